/*
 * Sets a border of the given style on the outer edge cells of each range and records the whole
 * change as one snapshot edit posted to the book view's undo support.
 */
package com.tf.calc.view.action;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcDocumentView;
import com.tf.calc.view.undo.CellDataEdit;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.CellRanges;
import com.tf.cvcalc.doc.Selection;
import com.tf.cvcalc.doc.Sheet;

/**
 * Puts a border around the outline of each range, as one undoable edit.
 */
public class BorderAction {
	public static void applyBorder(CalcDocumentView view, Sheet sheet, CellRanges range, int outlineStyle) {
		CalcBookView bv = (CalcBookView) view.getBookView();
		CalcSheet s = (CalcSheet) sheet;
		// The before snapshot must be taken before any format changes, or undo would restore the
		// bordered state.
		CellDataEdit edit = view.createUndoEdit("Border");
		edit.saveOldState();
		// The style becomes the border value that the sheet view draws as the stroke width; 0
		// draws no line.
		byte w = (byte) outlineStyle;
		for (CellRange r : range.getRanges()) {
			// Only edge cells get borders. For rows 2..4 and columns 1..3, cell (2, 1) gets top
			// and left, and cell (3, 2) gets none.
			s.forEachCell(new Selection(r), false, (row, c) -> {
				if (row == r.getFirstRow()) s.editFormat(row, c).topBorder = w;
				if (row == r.getLastRow()) s.editFormat(row, c).bottomBorder = w;
				if (c == r.getFirstColumn()) s.editFormat(row, c).leftBorder = w;
				if (c == r.getLastColumn()) s.editFormat(row, c).rightBorder = w;
			});
		}
		// The after snapshot is taken once all ranges are done, so undo removes every range's
		// borders at once.
		edit.saveNewState();
		bv.getUndoSupport().postEdit(edit);
		bv.repaint();
	}
}
