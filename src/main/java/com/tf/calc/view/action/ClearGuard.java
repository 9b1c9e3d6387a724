/*
 * Decides whether clearing ranges would partly cover the sheet's autofilter range or one of its
 * table ranges; with no autofilter set that check never blocks.
 */
package com.tf.calc.view.action;

import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.CellRanges;

/**
 * Refuses to clear ranges that cut an autofilter or a table range.
 */
public class ClearGuard {
	public static boolean isBlockedByAutoFilter(CalcSheet sheet, CellRanges ranges) {
		return sheet.autoFilterRange != null && cuts(sheet.autoFilterRange, ranges);
	}

	public static boolean isBlockedByTable(CalcSheet sheet, CellRanges ranges) {
		return sheet.tableRanges.stream().anyMatch(t -> cuts(t, ranges));
	}

	/**
	 * An area is cut when a range overlaps it but neither contains the other. For example, area
	 * A1:C5 is cut by B2:D3, while A1:C5 itself or a range inside it is not.
	 */
	private static boolean cuts(CellRange area, CellRanges ranges) {
		for (CellRange r : ranges.getRanges()) {
			if (r.intersects(area) && !r.contains(area) && !area.contains(r)) {
				return true;
			}
		}
		return false;
	}
}
