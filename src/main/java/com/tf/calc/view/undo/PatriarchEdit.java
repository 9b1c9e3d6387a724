/*
 * Turns every change of a patriarch's shapes into one undoable edit. The constructor takes the
 * current shape collection as the baseline. Each stateChanged pairs that baseline with the new
 * collection, posts the pair as a shape edit, and keeps the new collection as the next baseline.
 */
package com.tf.calc.view.undo;

import com.tf.cvcalc.doc.Patriarch;
import com.tf.drawing.ShapeCollection;
import com.tf.drawing.undo.UndoGroup;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.undo.UndoableEditSupport;

/**
 * Listens to a patriarch and posts each change of its shapes as an undoable edit.
 */
public class PatriarchEdit implements ChangeListener {
	private final Patriarch patriarch;
	private final UndoableEditSupport support;
	private ShapeCollection shapes;

	public PatriarchEdit(Patriarch patriarch, UndoableEditSupport support) {
		this.patriarch = patriarch;
		this.support = support;
		shapes = patriarch.getShapes();
	}

	public void stateChanged(ChangeEvent e) {
		ShapeCollection before = shapes;
		shapes = patriarch.getShapes();
		support.postEdit(new UndoGroup.ShapeEdit(patriarch, before, shapes));
	}
}
