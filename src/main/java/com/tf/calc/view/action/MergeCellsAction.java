/*
 * Merges and unmerges ranges in the sheet's merge manager and keeps each cell's merged flag in its
 * format in step with them. Merging first unmerges anything the new range overlaps, so no two
 * merges overlap and no stale flags stay behind.
 */
package com.tf.calc.view.action;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcDocumentView;
import com.tf.calc.view.util.ViewUtil;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.MergeManager;
import com.tf.cvcalc.doc.Selection;

/**
 * Merges and unmerges ranges; the cells of a merged region are marked merged.
 */
public class MergeCellsAction {
	public static boolean canMerge(CalcDocumentView view, MergeManager merges, CellRange[] ranges) {
		// Whether merging is allowed depends only on the active sheet's protection for the given
		// ranges.
		return ViewUtil.canEdit(view.getBookView().getActiveSheet().getProtection(), ranges);
	}

	public static void merge(CalcDocumentView view, CalcSheet sheet, Selection range, MergeManager merges, CellRange[] ranges) {
		for (CellRange r : ranges) {
			// Old merges touching the range are removed and their cells marked 0 before the new
			// merge marks its cells 1.
			unmerge(sheet, new Selection(r), merges);
			merges.merge(r);
			mark(sheet, r, 1);
		}
	}

	/** Removes the merged regions the ranges overlap. */
	public static void unmerge(CalcSheet sheet, Selection range, MergeManager merges) {
		for (CellRange r : range.getRanges()) {
			for (CellRange m : merges.getMerges()) {
				if (m.intersects(r)) {
					// The whole old merged region is marked unmerged, including cells outside r,
					// because the merge manager drops it as a whole.
					mark(sheet, m, 0);
				}
			}
			merges.unmerge(r);
		}
	}

	private static void mark(CalcSheet sheet, CellRange r, int merged) {
		// Every cell of the region has its format edited, setting the merged flag to the given 0
		// or 1.
		sheet.forEachCell(new Selection(r), false, (row, c) -> sheet.editFormat(row, c).merged = merged);
	}
}
