/*
 * Builds a region selection on a sheet, either from a ready selection or by parsing A1 address
 * strings. Every constructor ends in the selection constructor, which ties the selection to the
 * sheet as a RegionSelection. parseCell and columnName convert between column letters and
 * zero-based indexes.
 */
package com.tf.cvcalc.api;

import com.tf.common.api.ApiContext;
import com.tf.common.api.SheetHandle;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.RegionSelection;
import com.tf.cvcalc.doc.Selection;
import com.tf.cvcalc.doc.Sheet;

/**
 * A handle on ranges of a sheet, given by a selection or by A1 addresses ("B2", "A1:C3");
 * several addresses make a multi-range selection whose active cell is the first range's top-left.
 */
public class SheetRange implements SheetHandle {
	protected final ApiContext view;
	protected final Sheet sheet;
	protected final RegionSelection range;
	/** The range of the selection that newSelectionRange wraps. */
	protected int index = 0;

	public SheetRange(ApiContext context, Sheet sheet, Selection leadRange) {
		this.view = context;
		this.sheet = sheet;
		// Selection's copy constructor builds its own range list from getRanges, so later changes
		// to leadRange do not reach this handle.
		this.range = new RegionSelection(sheet, leadRange);
	}

	public SheetRange(ApiContext context, Sheet sheet, String address) {
		this(context, sheet, new String[] {address});
	}

	public SheetRange(ApiContext context, Sheet sheet, String[] names) {
		this(context, sheet, parse(names));
	}

	private static Selection parse(String[] names) {
		Selection s = new Selection();
		for (String name : names) {
			// One end makes a one-cell range and two ends make a rectangle; "A1:B2:C3" is refused.
			// For "B2" the split gives {"B2"}, so the first and last end are the same and the
			// range is that one cell.
			String[] ends = name.trim().split(":");
			if (ends.length > 2) {
				throw new IllegalArgumentException("Not a cell address: " + name);
			}
			int[] a = parseCell(ends[0]), b = parseCell(ends[ends.length - 1]);
			s.addRange(new CellRange(a[0], a[1], b[0], b[1]));
		}
		// An empty names array leaves no range, and getRange(0) then throws
		// IndexOutOfBoundsException.
		CellRange first = s.getRange(0);
		s.setActiveCell(first.getFirstRow(), first.getFirstColumn());
		return s;
	}

	/** Reads an address such as "B2" or "$B$2" into {row, column}. */
	public static int[] parseCell(String address) {
		String a = address.trim().toUpperCase().replace("$", "");
		int i = 0, column = 0;
		// At most two letters are read, in bijective base 26: "IV" gives 9*26+22 = 256. The check
		// below then rejects anything past MAX_COLUMN+1, which is 256.
		while (i < a.length() && i < 2 && a.charAt(i) >= 'A' && a.charAt(i) <= 'Z') {
			column = column * 26 + a.charAt(i++) - 'A' + 1;
		}
		// The row must be 1 to 65536 with no leading zero, so "A0" and "A01" fail. "B2" returns
		// {1, 1}.
		if (i == 0 || !a.substring(i).matches("[1-9][0-9]{0,4}") || column > Sheet.MAX_COLUMN + 1
				|| Integer.parseInt(a.substring(i)) > Sheet.MAX_ROW + 1) {
			throw new IllegalArgumentException("Not a cell address: " + address);
		}
		return new int[] {Integer.parseInt(a.substring(i)) - 1, column - 1};
	}

	/** The column's letters: 0 is A, 255 is IV. */
	public static String columnName(int column) {
		return column < 26 ? String.valueOf((char) ('A' + column))
				: String.valueOf((char) ('A' + column / 26 - 1)) + (char) ('A' + column % 26);
	}
}
