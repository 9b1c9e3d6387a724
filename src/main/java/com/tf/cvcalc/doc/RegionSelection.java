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

	/** true when the selection is exactly one merged region of its sheet */
	public boolean isSingleMergedCell() {
		return getRangeCount() == 1 && getRange(0).equals(sheet.getMergeManager().find(getActiveRow(), getActiveColumn()));
	}
}
