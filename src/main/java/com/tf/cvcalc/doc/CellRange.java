/*
 * An immutable rectangle of cells that orders its corners so first is never after last, and
 * answers containment and overlap tests. The absolute flags are stored but take no part in
 * equality or hashing.
 */
package com.tf.cvcalc.doc;

/**
 * An unchangeable rectangle of cells, with an absolute flag on each corner coordinate.
 */
public class CellRange implements CellRegion {
	private final int firstRow, firstColumn, lastRow, lastColumn;
	private final boolean[] absolute;

	public CellRange(int firstRow, int firstColumn, int lastRow, int lastColumn) {
		this(false, firstRow, false, firstColumn, false, lastRow, false, lastColumn);
	}

	public CellRange(boolean absFirstRow, int firstRow, boolean absFirstColumn, int firstColumn,
			boolean absLastRow, int lastRow, boolean absLastColumn, int lastColumn) {
		// new CellRange(5, 3, 2, 1) gives rows 2..5 and columns 1..3, so callers may pass the ends
		// in either order. The absolute flags stay in their argument positions and are not
		// swapped.
		this.firstRow = Math.min(firstRow, lastRow);
		this.lastRow = Math.max(firstRow, lastRow);
		this.firstColumn = Math.min(firstColumn, lastColumn);
		this.lastColumn = Math.max(firstColumn, lastColumn);
		this.absolute = new boolean[] {absFirstRow, absFirstColumn, absLastRow, absLastColumn};
	}

	public int getFirstRow() { return firstRow; }
	public int getFirstColumn() { return firstColumn; }
	public int getLastRow() { return lastRow; }
	public int getLastColumn() { return lastColumn; }
	/**
	 * Both ends count: rows 2..5 give 4.
	 */
	public int getRowCount() { return lastRow - firstRow + 1; }
	public int getColumnCount() { return lastColumn - firstColumn + 1; }

	public boolean contains(int row, int column) {
		return firstRow <= row && row <= lastRow && firstColumn <= column && column <= lastColumn;
	}

	public boolean contains(CellRegion r) {
		return contains(r.getFirstRow(), r.getFirstColumn()) && contains(r.getLastRow(), r.getLastColumn());
	}

	public boolean intersects(CellRegion r) {
		// The overlap test is inclusive on both axes: rows 0..2 and 2..4 share row 2, so they
		// intersect.
		return firstRow <= r.getLastRow() && r.getFirstRow() <= lastRow
				&& firstColumn <= r.getLastColumn() && r.getFirstColumn() <= lastColumn;
	}

	public static CellRange[] copyOf(CellRange[] ranges) {
		// The array is copied but its ranges are shared, which holds because CellRange is
		// immutable.
		return ranges.clone();
	}

	public boolean equals(Object o) {
		// Only the four bounds are compared, so a RegionRef equals a CellRange with the same
		// bounds, whatever the sheet or flags.
		return o instanceof CellRange && ((CellRange) o).firstRow == firstRow && ((CellRange) o).lastRow == lastRow
				&& ((CellRange) o).firstColumn == firstColumn && ((CellRange) o).lastColumn == lastColumn;
	}

	public int hashCode() {
		return (firstRow * 31 + firstColumn) * 31 + lastRow * 7 + lastColumn;
	}
}
