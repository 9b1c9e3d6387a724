/*
 * Keeps a sheet's row heights sparsely, storing only heights that differ from the default, and
 * keeps its hidden rows as bits. shift remaps both when rows are inserted or deleted, and copy
 * gives an independent snapshot.
 */
package com.tf.calc.doc;

import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.CellRanges;
import com.tf.cvcalc.doc.Sheet;

import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Row heights and hidden rows of a sheet.
 */
public class RowInfo {
	public static final int DEFAULT_HEIGHT = 20;
	private Map<Integer, Integer> heights = new HashMap<Integer, Integer>();
	private BitSet hidden = new BitSet();

	public int getHeight(int row) { return heights.getOrDefault(row, DEFAULT_HEIGHT); }

	public void setHeight(int row, int height) {
		// Setting the default removes the entry, so the map holds only rows that differ.
		if (height == DEFAULT_HEIGHT) {
			heights.remove(row);
		} else {
			heights.put(row, height);
		}
	}

	public void clearHeights() { heights.clear(); }

	public boolean isHidden(int row) { return hidden.get(row); }

	public void setHidden(CellRanges ranges, boolean hide) {
		for (CellRange r : ranges.getRanges()) {
			// The end of BitSet.set is exclusive, hence the + 1.
			hidden.set(r.getFirstRow(), r.getLastRow() + 1, hide);
		}
	}

	/** Moves the heights and hidden flags of the rows from 'from' on by 'delta' rows. */
	public void shift(int from, int delta) {
		// where each row goes, -1 for a deleted row or one pushed past the last row
		java.util.function.IntUnaryOperator to = r -> r < from ? r : r >= from - delta && r + delta <= Sheet.MAX_ROW ? r + delta : -1;
		// Example: from = 5, delta = 2 moves row 5 to 7 and keeps row 4; delta = -2 drops rows 5
		// and 6 and moves row 7 to 5. New collections are filled so no moved row overwrites one
		// not yet read.
		Map<Integer, Integer> h = new HashMap<Integer, Integer>();
		BitSet b = new BitSet();
		heights.forEach((r, v) -> {
			int t = to.applyAsInt(r);
			if (t >= 0) {
				h.put(t, v);
			}
		});
		hidden.stream().map(to).filter(r -> r >= 0).forEach(b::set);
		heights = h;
		hidden = b;
	}

	public RowInfo copy() {
		RowInfo c = new RowInfo();
		// Fresh collections, so edits to the copy and to the original stay apart.
		c.heights = new HashMap<Integer, Integer>(heights);
		c.hidden = (BitSet) hidden.clone();
		return c;
	}
}
