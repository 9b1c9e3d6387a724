/*
 * Tells whether the ranges leave each of the sheet's array formula ranges either wholly covered or
 * untouched, by asking them for one they cover only partly.
 */
package com.tf.calc.doc;

import com.tf.cvcalc.doc.CellRanges;

/**
 * Checks ranges against the array formulas of a sheet.
 */
public class ArrayChecker {
	/** false when a range takes only a part of an array formula's range */
	public static boolean canModify(CalcSheet sheet, CellRanges ranges) {
		return ranges.findPartlyCovered(sheet.arrayRanges) == null;
	}
}
