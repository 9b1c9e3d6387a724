/*
 * Creates the undo group for a window's shapes from an edit support and a supplier, so the shape
 * list is fetched when the group opens, not here.
 */
package com.tf.drawing;

import com.tf.drawing.undo.UndoGroup;

import java.util.function.Supplier;

import javax.swing.undo.UndoableEditSupport;

/**
 * The drawing side of a window: the undo group that shape changes are collected in.
 */
public class DrawingBean {
	private final UndoGroup drawingUndoGroup;

	public DrawingBean(UndoableEditSupport support, Supplier<IShapeList> shapes) {
		drawingUndoGroup = new UndoGroup(support, shapes);
	}

	public UndoGroup getDrawingUndoGroup() { return drawingUndoGroup; }
}
