/*
 * Snapshots a shape list on open and again on close, and on post turns any difference into one
 * ShapeEdit that swaps the snapshots on undo and redo. Calls must go open, change, close, post,
 * and the supplier is asked for the list at open.
 */
package com.tf.drawing.undo;

import com.tf.drawing.IShapeList;
import com.tf.drawing.ShapeCollection;

import java.util.function.Supplier;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.UndoableEditSupport;

/**
 * Collects the shape changes made between open and close into one undoable edit, which post
 * hands to the undo support.
 */
public class UndoGroup {
	/** An undoable change of a shape list. */
	public static class ShapeEdit extends AbstractUndoableEdit {
		private final IShapeList list;
		private final ShapeCollection before, after;

		public ShapeEdit(IShapeList list, ShapeCollection before, ShapeCollection after) {
			this.list = list;
			this.before = before;
			this.after = after;
		}

		public void undo() {
			// super.undo throws when the edit cannot be undone, before the list is touched.
			super.undo();
			list.setShapes(before);
		}

		public void redo() {
			super.redo();
			list.setShapes(after);
		}
	}

	private final UndoableEditSupport support;
	private final Supplier<IShapeList> shapes;
	private IShapeList list;
	private ShapeCollection before, after;

	public UndoGroup(UndoableEditSupport support, Supplier<IShapeList> shapes) {
		this.support = support;
		this.shapes = shapes;
	}

	public void open() {
		list = shapes.get();
		before = list.getShapes();
	}

	public void close() {
		after = list.getShapes();
	}

	/** Posts the collected change, if the shapes changed. */
	public void post() {
		// Lists compare element by element with DrawingShape's equals, which is Object identity,
		// so only adding, removing or reordering shapes counts as a change.
		if (list != null && after != null && !before.asList().equals(after.asList())) {
			support.postEdit(new ShapeEdit(list, before, after));
		}
		// With list and after cleared, a second post without a new open and close posts nothing.
		list = null;
		after = null;
	}
}
