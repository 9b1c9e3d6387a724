/*
 * Extends the drawing bean with a second undo group, built from the same edit support and shape
 * supplier that the superclass receives, and reports the cell input options, which are always 0.
 */
package com.tf.calc.view;

import com.tf.drawing.DrawingBean;
import com.tf.drawing.IShapeList;
import com.tf.drawing.undo.UndoGroup;

import java.util.function.Supplier;

import javax.swing.undo.UndoableEditSupport;

/**
 * The drawing bean of a calc window: its undo groups and the input options.
 */
public class CalcMainBean extends DrawingBean {
	private final UndoGroup shapeUndoGroup;

	public CalcMainBean(UndoableEditSupport support, Supplier<IShapeList> shapes) {
		super(support, shapes);
		shapeUndoGroup = new UndoGroup(support, shapes);
	}

	public UndoGroup getShapeUndoGroup() { return shapeUndoGroup; }

	/** The options of cell input (none are set). */
	public int getInputOptions() { return 0; }
}
