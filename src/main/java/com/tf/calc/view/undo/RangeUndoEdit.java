/*
 * Wraps a format change of a region as a cell-data edit. The caller calls captureBefore before
 * touching the cells and captureAfter once done, so the edit holds both states. The view and the
 * region's sheet must be the calc types, or the casts throw.
 */
package com.tf.calc.view.undo;

import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.SheetController;
import com.tf.cvcalc.doc.RegionSelection;

/** The undoable change of a region's format. */
public class RangeUndoEdit extends CellDataEdit {
	private final boolean significant;

	public RangeUndoEdit(String name, SheetController view, CalcBook book, RegionSelection region, boolean significant) {
		super(name, (CalcSheetView) view, (CalcSheet) region.getSheet(), region);
		this.significant = significant;
	}

	public void captureBefore() {
		saveOldState();
	}

	public void captureAfter() {
		saveNewState();
	}

	public boolean isSignificant() { return significant; }
}
