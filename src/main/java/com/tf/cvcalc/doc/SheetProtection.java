/*
 * Holds a sheet's protection state and answers whether given ranges may be edited: when
 * protectedSheet is off everything is editable, otherwise each range needs an editable range that
 * contains it.
 */
package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.List;

/**
 * The protection of a sheet: when on, only the editable ranges may change.
 */
public class SheetProtection {
	public boolean protectedSheet, partialEdit;
	public final List<CellRange> editableRanges = new ArrayList<CellRange>();

	public boolean isProtected() { return protectedSheet; }
	public boolean allowsPartialEdit() { return partialEdit; }
	public boolean allowsRangeEdit() { return !editableRanges.isEmpty(); }

	/** true when every range lies inside an editable range (always when not protected) */
	public boolean isEditable(CellRange[] ranges) {
		if (!protectedSheet) {
			return true;
		}
		for (CellRange r : ranges) {
			// Each range must be contained by a single editable range, so a range spread over two
			// editable ranges fails, and with no editable ranges any range fails.
			if (editableRanges.stream().noneMatch(e -> e.contains(r))) {
				return false;
			}
		}
		return true;
	}
}
