/*
 * Records hiding or showing rows as a cell-data edit named "Row Visibility", over the given sheet
 * and selection.
 */
package com.tf.calc.view.undo;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcSheetView;
import com.tf.cvcalc.doc.Selection;

/** The undoable hiding or showing of rows. */
public class RowVisibilityEdit extends CellDataEdit {
	public RowVisibilityEdit(CalcSheetView view, CalcSheet sheet, Selection range, int firstRow, int lastRow) {
		super("Row Visibility", view, sheet, range);
	}
}
