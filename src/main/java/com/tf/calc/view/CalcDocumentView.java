/*
 * Gives a calc book's document view an undo manager and a way to start undo edits over the active
 * sheet's selection.
 */
package com.tf.calc.view;

import com.tf.calc.view.undo.CellDataEdit;
import com.tf.cvcalc.view.DocumentView;

import javax.swing.undo.UndoManager;

/**
 * The document view of a calc book: its undo manager and undo edits.
 */
public interface CalcDocumentView extends DocumentView {
	UndoManager getActiveUndoManager();

	/** A new undo edit over the active sheet's selection. */
	CellDataEdit createUndoEdit(String name);
}
