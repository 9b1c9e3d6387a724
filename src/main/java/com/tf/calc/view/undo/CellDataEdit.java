/*
 * Records a change as whole-sheet snapshots: saveOldState before the change, saveNewState after
 * it, and undo or redo restore one of them. They then mark the book changed and refresh the view.
 */
package com.tf.calc.view.undo;

import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcSheetView;
import com.tf.cvcalc.doc.Selection;
import com.tf.cvcalc.doc.Sheet;

import javax.swing.undo.CompoundEdit;

/**
 * An undoable change of a sheet: a copy of the sheet before and after the change. Undo restores
 * the before copy, redo the after copy. Saving the new state ends the edit.
 */
public class CellDataEdit extends CompoundEdit {
	private final String name;
	protected final CalcSheetView view;
	protected final CalcSheet sheet;
	protected final Selection range;
	/**
	 * Snapshots from the sheet; before is set by saveOldState and after by saveNewState, and apply
	 * restores whichever is asked for.
	 */
	protected Sheet.State before, after;

	public CellDataEdit(String name, CalcSheetView view, CalcSheet sheet, Selection range) {
		this.name = name;
		this.view = view;
		this.sheet = sheet;
		this.range = range;
	}

	public void saveOldState() {
		before = sheet.snapshot();
	}

	public void saveNewState() {
		after = sheet.snapshot();
		// Ends the compound edit only while it is still in progress; ending is what lets Swing's
		// undo and redo run.
		if (isInProgress()) {
			end();
		}
	}

	public void undo() {
		// The superclass call throws CannotUndoException if the edit has not ended, so
		// saveNewState or end must come first.
		super.undo();
		apply(before);
	}

	public void redo() {
		super.redo();
		apply(after);
	}

	private void apply(Sheet.State state) {
		sheet.restore(state);
		((CalcBook) sheet.getBook()).changed();
		// The view is optional; without one only the sheet and book are updated.
		if (view != null) {
			view.revalidate();
			view.repaint();
		}
	}

	/**
	 * Always significant, so the undo manager treats each such edit as its own step.
	 */
	public boolean isSignificant() { return true; }
	public String getPresentationName() { return name; }
}
