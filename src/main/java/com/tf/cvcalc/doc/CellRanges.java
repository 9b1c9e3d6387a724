/*
 * An ordered, changeable list of ranges, with queries over all of them: whether a cell lies in any
 * range, whether any two ranges overlap, which outside region a range cuts partly, and the
 * bounding box. Ranges may overlap or repeat, and nothing here merges them.
 */
package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of cell ranges.
 */
public class CellRanges implements Cloneable {
	protected List<CellRange> ranges = new ArrayList<CellRange>();

	public void addRange(CellRange r) { ranges.add(r); }
	public CellRange getRange(int i) { return ranges.get(i); }
	public void setRange(int i, CellRange r) { ranges.set(i, r); }
	public int getRangeCount() { return ranges.size(); }
	public CellRange[] getRanges() { return ranges.toArray(new CellRange[0]); }

	public void setRanges(CellRange[] rgs) {
		// The array is copied into a new list, so later changes to the array do not reach here.
		// List.of throws NullPointerException on a null array or a null element.
		ranges = new ArrayList<CellRange>(List.of(rgs));
	}

	public boolean contains(int row, int column) {
		for (CellRange r : ranges) {
			if (r.contains(row, column)) {
				return true;
			}
		}
		return false;
	}

	public boolean isMultiRange() { return ranges.size() > 1; }

	/** true when two of the ranges overlap */
	public boolean isIntersecting() {
		for (int i = 0; i < ranges.size(); i++) {
			// j starts past i, so each pair is tested once: n ranges take n(n-1)/2 tests.
			for (int j = i + 1; j < ranges.size(); j++) {
				if (ranges.get(i).intersects(ranges.get(j))) {
					return true;
				}
			}
		}
		return false;
	}

	/** A region of the list that one of the ranges overlaps without holding it wholly, or null. */
	public CellRange findPartlyCovered(List<CellRange> regions) {
		for (CellRange m : regions) {
			for (CellRange r : ranges) {
				// Range A1:B2 meets region B2:C3 without holding it all, so that region is
				// returned.
				if (r.intersects(m) && !r.contains(m)) {
					return m;
				}
			}
		}
		return null;
	}

	/**
	 * An empty list gives 0 for each bound rather than failing.
	 */
	public int getMinRow() { return ranges.stream().mapToInt(CellRange::getFirstRow).min().orElse(0); }
	public int getMaxRow() { return ranges.stream().mapToInt(CellRange::getLastRow).max().orElse(0); }
	public int getMinColumn() { return ranges.stream().mapToInt(CellRange::getFirstColumn).min().orElse(0); }
	public int getMaxColumn() { return ranges.stream().mapToInt(CellRange::getLastColumn).max().orElse(0); }

	public Object clone() {
		try {
			CellRanges c = (CellRanges) super.clone();
			// The clone gets its own list, so it can add or drop ranges apart from this one; the
			// immutable ranges are shared.
			c.ranges = new ArrayList<CellRange>(ranges);
			return c;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e);
		}
	}
}
