/*
 * Stores one alignment change as a function and runs it on the format of every cell in given
 * ranges. setAlignment must run before apply, and each call replaces the previous change.
 */
package com.tf.cvcalc.doc.util;

import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.doc.CellRanges;
import com.tf.cvcalc.doc.Sheet;

import java.util.function.Consumer;

/**
 * Gives the cells of ranges an alignment.
 */
public class AlignmentApplier {
	private final Sheet sheet;
	private Consumer<CellFormat> change;

	public AlignmentApplier(Sheet sheet) {
		this.sheet = sheet;
	}

	/** The horizontal alignment in bits 23..25, as CalcSheet.setHorizontalAlignment takes it. */
	public void setAlignment(boolean horizontalChanged, int horizontal, boolean verticalChanged, byte vertical,
			boolean indentChanged, int indent, boolean wrapChanged, boolean wrap, boolean shrinkChanged, boolean shrink,
			boolean mergeChanged, boolean merge) {
		change = f -> {
			// The shift comes before the mask, so a value of 2 << 23 gives 2.
			if (horizontalChanged) f.horizontalAlign = horizontal >> 23 & 7;
			if (verticalChanged) f.verticalAlign = vertical;
		};
	}

	/**
	 * The sheet must be a CalcSheet for the cast; editFormat hands each cell's format to the
	 * stored change.
	 */
	public void apply(CellRanges range) {
		((CalcSheet) sheet).forEachCell(range, false, (r, c) -> change.accept(sheet.editFormat(r, c)));
	}
}
