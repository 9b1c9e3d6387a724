package com.tf.cvcalc.doc.util;

import com.tf.cvcalc.doc.CellRanges;
import com.tf.cvcalc.doc.Sheet;

/** PLACEHOLDER */
public class AlignmentApplier {
	public AlignmentApplier(Sheet sheet) {
	}

	public void setAlignment(boolean horizontalChanged, int horizontal, boolean verticalChanged, byte vertical, boolean a, int b,
			boolean c, boolean d, boolean e, boolean f, boolean g, boolean h) {
		throw new UnsupportedOperationException("Formatting");
	}

	public void apply(CellRanges range) {
		throw new UnsupportedOperationException("Formatting");
	}
}
