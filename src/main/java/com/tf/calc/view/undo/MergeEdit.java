/*
 * A merge snapshot edit that takes its before copy and ends when it is built, so it must be
 * created before the merge changes the sheet.
 */
package com.tf.calc.view.undo;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcBookView;
import com.tf.cvcalc.doc.Selection;

/**
 * The undoable merge or unmerge: the before copy is taken when the edit is made, the after copy
 * when it is first undone.
 */
public class MergeEdit extends CellDataEdit {
	public MergeEdit(String name, CalcBookView bookView, CalcSheet sheet, Selection range) {
		super(name, bookView.getCalcSheetView(), sheet, range);
		// Ending here makes the edit undoable without a saveNewState call.
		saveOldState();
		end();
	}

	public void undo() {
		// The after copy is taken on the first undo, while the sheet still shows the merge, so
		// redo can bring it back.
		if (after == null) {
			after = sheet.snapshot();
		}
		super.undo();
	}
}
