/*
 * Contract for cell editors: the caller checks prepare first, then runs edit with the named
 * inputs, and then fetches the resulting undo edit from getEdit.
 */
package com.tf.calc.view.edit;

import javax.swing.undo.UndoableEdit;

/** An editor of a cell's content. */
public interface CellEditor {
	/** true when the editor can edit */
	boolean prepare();

	void edit(EditData data) throws Exception;

	/** The undo edit of the last edit, or null when nothing changed. */
	UndoableEdit getEdit();
}
