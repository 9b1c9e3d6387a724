/*
 * Decides whether the system clipboard's text may be pasted at the given ranges, judging only by
 * the sheet's merged cells. The text becomes a grid of lines and tab-separated cells. When it
 * holds more than one cell, each range's top-left cell anchors a block of the grid's size, and
 * every single row and single column of that block joins the ranges. The merges are then searched
 * for one that this whole set only partly overlaps.
 */
package com.tf.calc.ctrl.edit;

import com.tf.cvcalc.ctrl.edit.PasteStatus;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.CellRanges;
import com.tf.cvcalc.doc.Sheet;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;

/**
 * Checks whether the system clipboard's text can be pasted at the ranges.
 */
public class PasteChecker {
	/** The clipboard's text, or null when it holds none. */
	public static String clipboardText() {
		try {
			String text = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
			// Empty text counts as nothing on the clipboard, so check answers EMPTY for it too.
			return text == null || text.isEmpty() ? null : text;
		} catch (Exception e) {
			return null;
		}
	}

	/** The text's rows (lines) of cells (separated by tabs). */
	public static String[][] cells(String text) {
		// Lines may end in \r\n or \n and trailing empty lines are dropped, while the -1 limit
		// keeps trailing empty cells: "1\t2\n3\t" gives [[1, 2], [3, ""]].
		return java.util.Arrays.stream(text.split("\r?\n")).map(row -> row.split("\t", -1)).toArray(String[][]::new);
	}

	/**
	 * A status PasteStatus.isPastable accepts, or why not: -8 a merged region partly overlapped by
	 * a range or, for text of several cells, by a row or column of it pasted from a range, -1 nothing to paste.
	 */
	public static int check(Sheet sheet, CellRange[] ranges) {
		String text = clipboardText();
		if (text == null) {
			return PasteStatus.EMPTY;
		}
		String[][] rows = cells(text);
		// The widest line sets the block's width, so ragged text is sized as a full rectangle.
		int columns = java.util.Arrays.stream(rows).mapToInt(row -> row.length).max().getAsInt();
		CellRanges target = new CellRanges();
		target.setRanges(ranges);
		// Text of one cell adds no strips, and only the ranges themselves are checked.
		for (CellRange r : rows.length * columns > 1 ? ranges : new CellRange[0]) {
			int r1 = r.getFirstRow(), c1 = r.getFirstColumn();
			// The block is cut at the sheet's last row and column. Example: 2 lines of 3 cells at
			// B2 (row 1, column 1) give r2 = 2, c2 = 3, so rows 2 and 3 over B:D and columns B, C,
			// D over rows 2 to 3 are added.
			int r2 = Math.min(r1 + rows.length - 1, Sheet.MAX_ROW), c2 = Math.min(c1 + columns - 1, Sheet.MAX_COLUMN);
			// Single rows and columns matter because the block alone may cover a merge lying
			// inside it wholly, while some one-row or one-column strip still cuts it.
			for (int i = r1; i <= r2; i++) {
				target.addRange(new CellRange(i, c1, i, c2));
			}
			for (int j = c1; j <= c2; j++) {
				target.addRange(new CellRange(r1, j, r2, j));
			}
		}
		return sheet.getMergedCells().findPartialIntersection(target) != null ? PasteStatus.PARTIAL_MERGE : PasteStatus.PASTABLE;
	}
}
