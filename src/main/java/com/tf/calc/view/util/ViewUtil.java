/*
 * Gives the views dialog helpers that pass straight to MessageDialogs, a protection check that
 * warns before refusing, and a helper that replaces a sheet's selection and repaints.
 */
package com.tf.calc.view.util;

import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.Selection;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.SheetProtection;

import javax.swing.JComponent;

/**
 * Helpers of the views: messages, edit checks and selecting.
 */
public class ViewUtil {
	public static void showMessage(String key, int type) {
		MessageDialogs.show(key, type);
	}

	public static int showConfirm(String key, int type) {
		return MessageDialogs.confirm(key, type);
	}

	/** false, with a warning, when the protection keeps the ranges from being edited */
	public static boolean canEdit(SheetProtection protection, CellRange[] ranges) {
		if (!protection.isEditable(ranges)) {
			// Type 2 is the JOptionPane warning type. The dialog shows before false is returned,
			// so callers only need to stop.
			showMessage("ID_MSG_NOT_INPUT_THE_CELL", 2);
			return false;
		}
		return true;
	}

	/** Makes the ranges the sheet's selection, the first cell active, and repaints the view. */
	public static void selectRanges(JComponent view, Sheet sheet, CellRange[] ranges) {
		Selection s = new Selection();
		s.setRanges(ranges);
		// The ranges must hold at least one range, or this throws before the sheet's selection is
		// replaced.
		s.setActiveCell(ranges[0].getFirstRow(), ranges[0].getFirstColumn());
		sheet.setSelection(s);
		view.repaint();
	}
}
