/*
 * Inserts or deletes rows, columns or partial cell blocks by shifting the sheet's cells, all
 * inside one snapshot edit. The eight public methods only pick the direction, insert or delete,
 * and whole or partial; shift does the work.
 */
package com.tf.calc.view.edit;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.undo.CellDataEdit;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.CellRanges;
import com.tf.cvcalc.doc.Selection;
import com.tf.cvcalc.view.DocumentView;

/** Inserts and deletes rows, columns and cells as one undoable edit. */
public class CellStructureEditor {
	/** Past the last row and column. */
	private static final int END = 1 << 16;
	private final DocumentView view;
	private final CalcSheet sheet;

	public CellStructureEditor(DocumentView view, CalcSheet sheet) {
		this.view = view;
		this.sheet = sheet;
	}

	/**
	 * Flags: rows (vertical) or columns, insert or delete, whole lines or only the range's span.
	 */
	public void insertRows(CellRanges range) { shift(range, true, true, true); }
	public void insertColumns(CellRanges range) { shift(range, false, true, true); }
	public void deleteRows(CellRanges range) { shift(range, true, false, true); }
	public void deleteColumns(CellRanges range) { shift(range, false, false, true); }
	public void insertCellsDown(CellRanges range) { shift(range, true, true, false); }
	public void insertCellsRight(CellRanges range) { shift(range, false, true, false); }
	public void deleteCellsUp(CellRanges range) { shift(range, true, false, false); }
	public void deleteCellsLeft(CellRanges range) { shift(range, false, false, false); }

	/** Shifts down (rows) or right, whole rows or columns or the range's; the last range first. */
	private void shift(CellRanges ranges, boolean rows, boolean insert, boolean whole) {
		CalcBookView bv = (CalcBookView) view.getBookView();
		// The before snapshot is taken before any shifting; the edit holds a clone of the ranges.
		CellDataEdit edit = new CellDataEdit(insert ? "Insert" : "Delete", bv.getCalcSheetView(), sheet, (Selection) ranges.clone());
		edit.saveOldState();
		CellRange[] list = ranges.getRanges();
		// Ranges are handled from the lowest down (or rightmost left), so shifting one never moves
		// a range still waiting to be handled.
		java.util.Arrays.sort(list, (x, y) -> rows ? y.getFirstRow() - x.getFirstRow() : y.getFirstColumn() - x.getFirstColumn());
		for (CellRange r : list) {
			// s is the first line that moves. For rows 3..5, an insert moves rows from 3 down by d
			// = 3, and a delete moves rows from 6 up by d = 3 - 5 - 1 = -3 onto rows 3..5.
			int f = rows ? r.getFirstRow() : r.getFirstColumn(), l = rows ? r.getLastRow() : r.getLastColumn(), s = insert ? f : l + 1;
			// The cross span a..b runs from 0 to END for whole lines, and otherwise covers only
			// the range's columns (for rows) or rows (for columns).
			int a = whole ? 0 : rows ? r.getFirstColumn() : r.getFirstRow(), b = whole ? END : rows ? r.getLastColumn() : r.getLastRow();
			int d = insert ? l - f + 1 : f - l - 1;
			sheet.shiftCells(rows ? new CellRange(s, a, END, b) : new CellRange(a, s, b, END), rows ? d : 0, rows ? 0 : d);
			// Row heights or column widths shift with the cells only for whole lines; partial
			// shifts leave line sizes alone.
			if (whole && rows) {
				sheet.getRowInfo().shift(f, d);
			} else if (whole) {
				sheet.shiftColumns(f, d);
			}
		}
		// The view update marks the book changed and revalidates before the after snapshot is
		// taken and the edit is posted.
		bv.getCalcSheetView().updateRange(ranges);
		edit.saveNewState();
		bv.getUndoSupport().postEdit(edit);
	}
}
