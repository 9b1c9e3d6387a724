/*
 * Records a cell input as a whole-sheet snapshot edit named "Input", undone and redone through
 * CellDataEdit.
 */
package com.tf.calc.view.undo;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcSheetView;
import com.tf.cvcalc.doc.Selection;

/** The undoable input of a text into a cell. */
public class CellInputEdit extends CellDataEdit {
	public CellInputEdit(CalcSheetView view, CalcSheet sheet, int row, int column, Selection range, int inputOptions,
			boolean rangeFinding, boolean formatting) {
		super("Input", view, sheet, range);
	}
}
