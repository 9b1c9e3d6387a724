/*
 * Keeps a sheet's merged regions in a list. It answers which region holds a cell, whether given
 * ranges are exactly merged regions, and which region a selection cuts partly. merge and unmerge
 * drop every region the given range touches, so no two regions overlap.
 */
package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.List;

/**
 * The merged regions of a sheet.
 */
public class MergeManager {
	private List<CellRange> merges = new ArrayList<CellRange>();
	/** Row-merge flags: a single-row (or same-rows) selection merges whole rows. */
	public boolean rowMergeSingle, rowMergeSame;

	public int getCount() { return merges.size(); }
	/**
	 * Both methods copy the list, so the regions change only through merge, unmerge or setMerges.
	 */
	public List<CellRange> getMerges() { return new ArrayList<CellRange>(merges); }
	public void setMerges(List<CellRange> m) { merges = new ArrayList<CellRange>(m); }
	public boolean isRowMergeSingle() { return rowMergeSingle; }
	public boolean isRowMergeSame() { return rowMergeSame; }

	/** The merged region holding the cell, or null. */
	public CellRange find(int row, int column) {
		for (CellRange m : merges) {
			if (m.contains(row, column)) {
				return m;
			}
		}
		return null;
	}

	/** true when every range is a merged region */
	public boolean isMerged(CellRange[] ranges) {
		for (CellRange r : ranges) {
			// The match uses CellRange equality, so each range must have exactly a region's
			// bounds. An empty array gives false.
			if (!merges.contains(r)) {
				return false;
			}
		}
		return ranges.length > 0;
	}

	/** A merged region that overlaps one of the ranges without lying wholly inside it, or null. */
	public CellRange findPartialIntersection(CellRanges ranges) {
		return ranges.findPartlyCovered(merges);
	}

	/** Merges the range, dropping the merged regions it covers. */
	public void merge(CellRange r) {
		// Every intersecting region goes, even one that only shares a corner: merging A1:B2
		// removes a region B2:C3 entirely.
		merges.removeIf(m -> r.intersects(m));
		merges.add(r);
	}

	/** Removes every merged region that overlaps the range. */
	public void unmerge(CellRegion r) {
		merges.removeIf(m -> m.intersects(r));
	}
}
