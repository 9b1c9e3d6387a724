/*
 * Edits one cell through a modal input dialog and keeps an undo edit for the caller. The target is
 * the cell that the sheet maps the first range's top-left to. The dialog's text is written into
 * the sheet, and only a successful write leaves an edit for getEdit; cancelling or a refused input
 * leaves null.
 */
package com.tf.calc.view.edit;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.exception.EditException;
import com.tf.calc.doc.formula.FormulaParseException;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.undo.CellInputEdit;
import com.tf.calc.view.util.ViewUtil;
import com.tf.cvcalc.api.SheetRange;
import com.tf.cvcalc.ctrl.RuntimeMode;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.Selection;

import javax.swing.JOptionPane;
import javax.swing.undo.UndoableEdit;

/**
 * Edits the active cell's content (a merged region's top-left cell) in an input dialog prefilled
 * with the cell's text.
 */
public class DefaultCellEditor implements CellEditor {
	private UndoableEdit edit;

	/** true while the program lets cells be edited */
	public boolean prepare() {
		return RuntimeMode.current.isEditable();
	}

	public void edit(EditData data) {
		// Cleared first, so a cancelled or failed edit never hands back the edit from an earlier
		// call.
		edit = null;
		CalcBookView bookView = (CalcBookView) data.get("bookView");
		CalcSheetView view = bookView.getCalcSheetView();
		CalcSheet sheet = (CalcSheet) data.get("sheet");
		CellRange first = ((CellRange[]) data.get("ranges"))[0];
		int[] target = sheet.inputCell(first.getFirstRow(), first.getFirstColumn());
		int row = target[0], column = target[1];
		String old = sheet.getCellText(row, column);
		// The prompt names the cell by column name and 1-based row, and prefills the current text,
		// or an empty string if there is none.
		Object text = JOptionPane.showInputDialog(null, "Content of " + SheetRange.columnName(column) + (row + 1) + ":",
				"Calc", JOptionPane.QUESTION_MESSAGE, null, null, old == null ? "" : old);
		// A null result means the dialog was cancelled; the sheet is left untouched.
		if (text == null) {
			return;
		}
		Selection cell = new Selection(new CellRange(row, column, row, column));
		CellInputEdit input = new CellInputEdit(view, sheet, row, column, cell, 0, false, false);
		// The before snapshot must be taken before setCellText changes the sheet.
		input.saveOldState();
		try {
			sheet.setCellText(cell, (String) text, true, false, false);
			view.refreshRange(cell);
			input.saveNewState();
			// The edit is kept only after a successful write and repaint.
			edit = input;
		} catch (FormulaParseException e) {
			// Parse errors show the cause's message as type 1; refused edits go to the sheet view,
			// which shows a type 2 message.
			ViewUtil.showMessage(e.getCause().getMessage(), 1);
		} catch (EditException e) {
			view.handleException(e);
		}
	}

	public UndoableEdit getEdit() { return edit; }
}
