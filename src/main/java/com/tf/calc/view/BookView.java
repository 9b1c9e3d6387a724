/*
 * Adds to the base book view an undo support whose events name this view as their source, and view
 * preferences. Subclasses supply the sheet controller, which also serves as the active view.
 */
package com.tf.calc.view;

import javax.swing.JComponent;
import javax.swing.undo.UndoableEditSupport;

/**
 * A book view with a sheet controller, an undo support and preferences.
 */
public abstract class BookView extends com.tf.cvcalc.view.BookView {
	private final UndoableEditSupport undoSupport = new UndoableEditSupport(this);
	private final ViewPreferences preferences = new ViewPreferences();

	public abstract SheetController getSheetController();

	public JComponent getActiveView() { return getSheetController(); }
	public UndoableEditSupport getUndoSupport() { return undoSupport; }
	public ViewPreferences getPreferences() { return preferences; }
}
