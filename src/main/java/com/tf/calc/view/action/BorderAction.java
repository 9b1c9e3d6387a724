package com.tf.calc.view.action;

import com.tf.calc.view.CalcDocumentView;
import com.tf.cvcalc.doc.CellRanges;
import com.tf.cvcalc.doc.Sheet;

/** PLACEHOLDER */
public class BorderAction {
	public static void applyBorder(CalcDocumentView view, Sheet sheet, CellRanges range, int outlineStyle) {
		throw new UnsupportedOperationException("Formatting");
	}
}
