package com.tf.calc.doc;

import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.CellRanges;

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
			hidden.set(r.getFirstRow(), r.getLastRow() + 1, hide);
		}
	}

	/** Moves the heights and hidden flags of the rows from 'from' on by 'delta' rows. */
	public void shift(int from, int delta) {
		Map<Integer, Integer> h = new HashMap<Integer, Integer>();
		BitSet b = new BitSet();
		heights.forEach((r, v) -> {
			int to = r < from ? r : r + delta;
			if ((r < from || r >= from - delta) && to >= 0 && to <= 65535) {
				h.put(to, v);
			}
		});
		hidden.stream().forEach(r -> {
			int to = r < from ? r : r + delta;
			if ((r < from || r >= from - delta) && to >= 0 && to <= 65535) {
				b.set(to);
			}
		});
		heights = h;
		hidden = b;
	}

	public RowInfo copy() {
		RowInfo c = new RowInfo();
		c.heights = new HashMap<Integer, Integer>(heights);
		c.hidden = (BitSet) hidden.clone();
		return c;
	}
}
