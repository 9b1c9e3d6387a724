/*
 * A selection tied to a sheet, so checks that need the sheet's merged regions can run on it.
 */
package com.tf.cvcalc.doc;

/**
 * A selection on a given sheet.
 */
public class RegionSelection extends Selection {
	private final Sheet sheet;

	public RegionSelection(Sheet sheet, CellRegion region) {
		super(region);
		this.sheet = sheet;
	}

	public RegionSelection(Sheet sheet, Selection selection) {
		super(selection);
		this.sheet = sheet;
	}

	public Sheet getSheet() { return sheet; }

	/** true when the selection is one range lying inside the merged region at its active cell */
	public boolean isSingleMergedCell() {
		// The merged region is looked up at the active cell. A lone range inside it, even just
		// that cell, counts as a single merged cell.
		CellRange m = sheet.getMergeManager().find(getActiveRow(), getActiveColumn());
		return getRangeCount() == 1 && m != null && m.contains(getRange(0));
	}
}
