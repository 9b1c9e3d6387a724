package com.tf.calc.view.action;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcDocumentView;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.MergeManager;
import com.tf.cvcalc.doc.Selection;

/** PLACEHOLDER */
public class MergeCellsAction {
	public static boolean canMerge(CalcDocumentView view, MergeManager merges, CellRange[] ranges) {
		throw new UnsupportedOperationException("Formatting");
	}

	public static void merge(CalcDocumentView view, CalcSheet sheet, Selection range, MergeManager merges, CellRange[] ranges) {
		throw new UnsupportedOperationException("Formatting");
	}

	public static void unmerge(CalcSheet sheet, Selection range, MergeManager merges) {
		throw new UnsupportedOperationException("Formatting");
	}
}
