/*
 * Runs two checks before cell edits. canShiftCells stretches each range to the sheet's end in the
 * direction of the shift, and refuses when that area meets the autofilter range without spanning
 * it from side to side. prepareClear drops the array formula ranges that a clear will wholly
 * cover.
 */
package com.tf.calc.doc.util;

import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.CellRanges;
import com.tf.cvcalc.doc.Sheet;

/**
 * Checks and preparations that cell edits need.
 */
public class CellEditGuard {
	/**
	 * false when shifting the cells of the ranges (orientation 0 vertically, 1 horizontally) would
	 * cut the autofilter range: the filter lies in the shifted area but not wholly across it.
	 */
	public static boolean canShiftCells(CalcSheet sheet, int mode, int orientation, CellRanges ranges) {
		CellRange filter = sheet.autoFilterRange;
		// With no autofilter there is nothing to cut.
		if (filter == null) {
			return true;
		}
		for (CellRange r : ranges.getRanges()) {
			CellRange shifted = orientation == 0
					? new CellRange(r.getFirstRow(), r.getFirstColumn(), Sheet.MAX_ROW, r.getLastColumn())
					: new CellRange(r.getFirstRow(), r.getFirstColumn(), r.getLastRow(), Sheet.MAX_COLUMN);
			boolean across = orientation == 0
					? r.getFirstColumn() <= filter.getFirstColumn() && filter.getLastColumn() <= r.getLastColumn()
					: r.getFirstRow() <= filter.getFirstRow() && filter.getLastRow() <= r.getLastRow();
			// Example: shifting B5:D5 down stretches it to B5 through D at the last row. A filter
			// over A1:C10 meets that area but starts left of B, so the answer is false; shifting
			// A5:E5 spans the filter and is allowed.
			if (shifted.intersects(filter) && !across) {
				return false;
			}
		}
		return true;
	}

	/** Drops the array formulas that lie wholly inside the ranges about to be cleared. */
	public static void prepareClear(Sheet sheet, CellRanges ranges) {
		((CalcSheet) sheet).arrayRanges.removeIf(a -> {
			// Only array ranges lying wholly inside one cleared range go; partly covered ones
			// stay.
			for (CellRange r : ranges.getRanges()) {
				if (r.contains(a)) {
					return true;
				}
			}
			return false;
		});
	}
}
