/*
 * Pastes clipboard text cell by cell from the top-left of the request's first range, inside one
 * snapshot edit. Cells that fail to take their text are skipped and only the last error is shown
 * once the paste ends.
 */
package com.tf.calc.view.edit;

import com.tf.calc.ctrl.edit.PasteChecker;
import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.undo.CellDataEdit;
import com.tf.calc.view.util.ViewUtil;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.Selection;
import com.tf.cvcalc.view.edit.EditHandler;
import com.tf.cvcalc.view.edit.EditRequest;

/**
 * Pastes the clipboard's text (rows on lines, cells separated by tabs) at the top-left cell of
 * the request's ranges, as one undoable edit.
 */
public class CellPasteHandler implements EditHandler {
	private final EditRequest request;

	public CellPasteHandler(EditRequest request) {
		this.request = request;
	}

	public void handle() {
		CalcBookView bookView = (CalcBookView) request.getAttribute("bookView");
		CalcSheet sheet = (CalcSheet) request.getAttribute("sheet");
		// Only the first range is used; the other selected ranges are ignored.
		CellRange first = ((CellRange[]) request.getAttribute("ranges"))[0];
		String text = PasteChecker.clipboardText();
		// With no text on the clipboard nothing is recorded or changed.
		if (text == null) {
			return;
		}
		CellDataEdit edit = new CellDataEdit("Paste", bookView.getCalcSheetView(), sheet, new Selection(first));
		edit.saveOldState();
		String error = null;
		String[][] rows = PasteChecker.cells(text);
		// rows[i][j] goes to the cell i rows down and j columns right of the top-left; with
		// top-left row 4, column 2, rows[1][2] goes to row 5, column 4.
		for (int i = 0; i < rows.length; i++) {
			String[] cells = rows[i];
			for (int j = 0; j < cells.length; j++) {
				int r = first.getFirstRow() + i, c = first.getFirstColumn() + j;
				try {
					// Cells past the last row or column are dropped without an error.
					if (r <= CalcSheet.MAX_ROW && c <= CalcSheet.MAX_COLUMN) {
						sheet.setCellText(new Selection(new CellRange(r, c, r, c)), cells[j], false, false, false);
					}
				} catch (Exception e) {
					// A failing cell does not stop the paste; its cause's message is kept if it
					// has one, and a later failure replaces an earlier one.
					error = e.getCause() != null ? e.getCause().getMessage() : e.getMessage();
				}
			}
		}
		((CalcBook) request.getAttribute("book")).changed();
		// The edit is posted even when some cells failed, so undo restores the sheet as it was
		// before the paste.
		edit.saveNewState();
		bookView.getUndoSupport().postEdit(edit);
		bookView.getCalcSheetView().refreshRange(new Selection(first));
		if (error != null) {
			// The message appears only after the edit is posted and the view is repainted.
			ViewUtil.showMessage(error, 1);
		}
	}
}
