/*
 * Adds the active cell and a type code to the range list, and sorts the selection by shape: whole
 * rows, whole columns, one row, the same rows, or one cell. Nothing checks that the active cell
 * lies in the ranges.
 */
package com.tf.cvcalc.doc;

/**
 * The selected ranges with the active cell and the selection type.
 */
public class Selection extends CellRanges {
	private int activeRow, activeColumn, type;

	public Selection() {
	}

	public Selection(CellRegion r) {
		addRange(new CellRange(r.getFirstRow(), r.getFirstColumn(), r.getLastRow(), r.getLastColumn()));
		setActiveCell(r.getFirstRow(), r.getFirstColumn());
	}

	public Selection(Selection s) {
		// getRanges returns a new array, so the copy has its own list, while the immutable ranges
		// are shared.
		setRanges(s.getRanges());
		setActiveCell(s.activeRow, s.activeColumn);
		type = s.type;
	}

	public int getActiveRow() { return activeRow; }
	public int getActiveColumn() { return activeColumn; }
	public void setActiveCell(int row, int column) { activeRow = row; activeColumn = column; }
	public void setType(int type) { this.type = type; }

	/** true when every range spans whole columns */
	public boolean isColumnSelection() {
		// Whole columns means rows 0 through MAX_ROW. An empty selection counts as neither a row
		// nor a column selection.
		return getRangeCount() > 0 && ranges.stream().allMatch(r -> r.getFirstRow() == 0 && r.getLastRow() == Sheet.MAX_ROW);
	}

	/** true when every range spans whole rows */
	public boolean isRowSelection() {
		return getRangeCount() > 0 && ranges.stream().allMatch(r -> r.getFirstColumn() == 0 && r.getLastColumn() == Sheet.MAX_COLUMN);
	}

	public boolean isSingleRowSelection() {
		return getRangeCount() == 1 && getRange(0).getRowCount() == 1;
	}

	/** true when every range covers the same rows */
	public boolean isSameRowSelection() {
		// Each range is compared with the first: A1:B3 and D1:D3 both cover rows 0..2, so they
		// count as the same rows.
		return getRangeCount() > 0 && ranges.stream().allMatch(r -> r.getFirstRow() == getRange(0).getFirstRow()
				&& r.getLastRow() == getRange(0).getLastRow());
	}

	public boolean isSingleCell() {
		return getRangeCount() == 1 && getRange(0).getRowCount() == 1 && getRange(0).getColumnCount() == 1;
	}
}
