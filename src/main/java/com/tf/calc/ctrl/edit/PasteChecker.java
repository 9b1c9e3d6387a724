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
			return text == null || text.isEmpty() ? null : text;
		} catch (Exception e) {
			return null;
		}
	}

	/** A status PasteStatus.isPastable accepts, or why not: -8 a partly overlapped merged region, -1 nothing to paste. */
	public static int check(Sheet sheet, CellRange[] ranges) {
		if (clipboardText() == null) {
			return PasteStatus.EMPTY;
		}
		CellRanges target = new CellRanges();
		target.setRanges(ranges);
		return sheet.getMergedCells().findPartialIntersection(target) != null ? PasteStatus.PARTIAL_MERGE : PasteStatus.PASTABLE;
	}
}
