/*
 * Records hiding or showing columns as a whole-sheet snapshot edit named "Column Visibility",
 * undone and redone through CellDataEdit.
 */
package com.tf.calc.view.undo;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcSheetView;
import com.tf.cvcalc.doc.Selection;

/** The undoable hiding or showing of columns. */
public class ColumnVisibilityEdit extends CellDataEdit {
	public ColumnVisibilityEdit(CalcSheetView view, CalcSheet sheet, Selection range, int firstColumn, int lastColumn) {
		super("Column Visibility", view, sheet, range);
	}
}
