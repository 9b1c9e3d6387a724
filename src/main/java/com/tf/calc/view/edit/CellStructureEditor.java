package com.tf.calc.view.edit;

import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.CellRanges;
import com.tf.cvcalc.view.DocumentView;

/** PLACEHOLDER */
public class CellStructureEditor {
	public CellStructureEditor(DocumentView view, CalcSheet sheet) {
	}

	public void insertRows(CellRanges range) { throw new UnsupportedOperationException("Rows, columns and cells"); }
	public void insertColumns(CellRanges range) { throw new UnsupportedOperationException("Rows, columns and cells"); }
	public void deleteRows(CellRanges range) { throw new UnsupportedOperationException("Rows, columns and cells"); }
	public void deleteColumns(CellRanges range) { throw new UnsupportedOperationException("Rows, columns and cells"); }
	public void insertCellsDown(CellRanges range) { throw new UnsupportedOperationException("Rows, columns and cells"); }
	public void insertCellsRight(CellRanges range) { throw new UnsupportedOperationException("Rows, columns and cells"); }
	public void deleteCellsUp(CellRanges range) { throw new UnsupportedOperationException("Rows, columns and cells"); }
	public void deleteCellsLeft(CellRanges range) { throw new UnsupportedOperationException("Rows, columns and cells"); }
}
