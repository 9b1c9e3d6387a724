/*
 * A cell rectangle tied to its sheet; CellRange copies and orders the bounds.
 */
package com.tf.cvcalc.doc;

/**
 * A region on a sheet.
 */
public class RegionRef extends CellRange {
	private final Sheet sheet;

	public RegionRef(Sheet sheet, CellRegion r) {
		super(r.getFirstRow(), r.getFirstColumn(), r.getLastRow(), r.getLastColumn());
		this.sheet = sheet;
	}

	public Sheet getSheet() { return sheet; }
}
