/*
 * Holds one sheet's data and view state. Cells are kept in a map keyed by packed row and column,
 * row heights in RowInfo, column widths in an array, and hidden columns in a bit set. The sheet
 * also owns its merge manager, shapes, protection, panes and selection. Reads fall back to
 * defaults for anything unset, and editFormat gives a cell its own format the first time it is
 * changed. snapshot and restore give undo a deep copy of what edits change and put it back.
 */
package com.tf.cvcalc.doc;

import com.tf.calc.doc.RowInfo;
import com.tf.cvcalc.base.format.CellFont;
import com.tf.cvcalc.base.format.CellFormat;

import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A sheet of 65536 rows by 256 columns: its cells, their formats, row heights, column widths,
 * hidden rows and columns, merged regions, shapes, panes and the selection.
 */
public class Sheet {
	/**
	 * The last zero-based row and column, used by selections to spot whole-row and whole-column
	 * ranges. The standard width is in pixels.
	 */
	public static final int MAX_ROW = 65535, MAX_COLUMN = 255, STANDARD_COLUMN_WIDTH = 64;

	/** A cell: its text as typed, its value (Double, String or an error text) and its format. */
	public static class Cell implements Cloneable {
		public String text;
		public Object value;
		public CellFormat format;

		public Cell copy() {
			Cell c = new Cell();
			c.text = text;
			c.value = value;
			// The format is copied so a snapshot never shares a format with a live cell. The text
			// and value are shared.
			c.format = format == null ? null : format.copy();
			return c;
		}
	}

	/** A copy of everything an edit of the sheet can change, for undo. */
	public static class State {
		Map<Integer, Cell> cells = new HashMap<Integer, Cell>();
		RowInfo rowInfo;
		int[] columnWidths;
		int defaultColumnWidth;
		BitSet hiddenColumns;
		List<CellRange> merges;
		List<com.tf.drawing.DrawingShape> hiddenShapes;
		boolean[] viewFlags;
	}

	private final BookDocument book;
	private final String name;
	protected Map<Integer, Cell> cells = new HashMap<Integer, Cell>();
	protected RowInfo rowInfo = new RowInfo();
	/**
	 * -1 marks a column with no width of its own, and getColumnWidth then uses defaultColumnWidth;
	 * the constructor fills the array with it.
	 */
	protected int[] columnWidths = new int[MAX_COLUMN + 1];
	protected int defaultColumnWidth = STANDARD_COLUMN_WIDTH;
	protected BitSet hiddenColumns = new BitSet();
	protected final MergeManager mergeManager = new MergeManager();
	protected final Patriarch patriarch = new Patriarch();
	protected final SheetProtection protection = new SheetProtection();
	protected final ColumnState columnState = new ColumnState();
	/**
	 * A new sheet selects A1, with the active cell at row 0, column 0.
	 */
	protected Selection selection = new Selection(new CellRange(0, 0, 0, 0));
	protected int paneRow, paneColumn, paneTopRow, paneLeftColumn;
	public boolean gridVisible = true, gridlinesVisible = true, headerVisible = true,
			columnHeaderVisible = true, rowHeaderVisible = true;
	private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

	public Sheet(BookDocument book, String name) {
		this.book = book;
		this.name = name;
		Arrays.fill(columnWidths, -1);
	}

	public BookDocument getBook() { return book; }
	public String getName() { return name; }

	/**
	 * The row goes in the high bits and the column in the low 8 bits, which fit columns 0..255.
	 * Row 2, column 3 gives 2*256+3 = 515. Row 65535 keeps the key below 2^24, so it cannot
	 * overflow.
	 */
	static int key(int row, int column) { return row << 8 | column; }

	public Cell getCell(int row, int column) { return cells.get(key(row, column)); }

	/** The cell, created when missing. */
	public Cell cellAt(int row, int column) {
		// getCell leaves the map unchanged; this adds an empty cell, so use it only when writing.
		return cells.computeIfAbsent(key(row, column), k -> new Cell());
	}

	public void removeCell(int row, int column) { cells.remove(key(row, column)); }

	/** The keys (row << 8 | column) of the cells that exist. */
	public List<Integer> cellKeys() { return new ArrayList<Integer>(cells.keySet()); }

	public String getCellText(int row, int column) {
		Cell c = getCell(row, column);
		return c == null ? null : c.text;
	}

	public Object getCellValue(int row, int column) {
		Cell c = getCell(row, column);
		return c == null ? null : c.value;
	}

	/** The cell's format, or the default one; callers must not change it. */
	public CellFormat getCellFormat(int row, int column) {
		Cell c = getCell(row, column);
		// Every unformatted cell gets the same DEFAULT object; changing it would restyle them all.
		return c == null || c.format == null ? CellFormat.DEFAULT : c.format;
	}

	/** The cell's own format, created when missing, to be changed. */
	public CellFormat editFormat(int row, int column) {
		Cell c = cellAt(row, column);
		if (c.format == null) {
			// The first edit gives the cell its own copy of the defaults, so the change stays with
			// this cell.
			c.format = CellFormat.DEFAULT.copy();
		}
		return c.format;
	}

	public CellFont getFont(CellFormat f) {
		// The bold and italic flags become AWT style bits. The float size is rounded, so 10.5
		// gives 11.
		int style = (f.isBold() ? Font.BOLD : 0) | (f.getItalic() == 1 ? Font.ITALIC : 0);
		return new CellFont(f.getFontName(), style, Math.round(f.getFontSize()), f.underline);
	}

	public RowInfo getRowInfo() { return rowInfo; }

	/**
	 * A hidden row reports height 0, whatever RowInfo holds for it.
	 */
	public int getRowHeight(int row) { return rowInfo.isHidden(row) ? 0 : rowInfo.getHeight(row); }

	/** The column's width in pixels, 0 when hidden. */
	public int getColumnWidth(int column) {
		// Hidden comes first, then -1 falls back to the default: on a new sheet a shown column
		// with no width of its own gives 64.
		return hiddenColumns.get(column) ? 0 : columnWidths[column] < 0 ? defaultColumnWidth : columnWidths[column];
	}

	public void setColumnWidth(int column, int width) { columnWidths[column] = width; }
	public boolean isColumnHidden(int column) { return hiddenColumns.get(column); }

	public MergeManager getMergeManager() { return mergeManager; }
	public MergeManager getMergedCells() { return mergeManager; }
	public Patriarch getPatriarch() { return patriarch; }
	public Patriarch getShapeList() { return patriarch; }
	public Patriarch getChartHandler() { return patriarch; }
	public SheetProtection getProtection() { return protection; }
	public ColumnState getColumnState() { return columnState; }

	public Selection getSelection() { return selection; }
	public void setSelection(Selection s) { selection = s; }
	public boolean isSingleCellSelection() { return selection.isSingleCell(); }

	public boolean hasPanes() { return paneRow > 0 || paneColumn > 0; }
	public int getPaneRow() { return paneRow; }
	public int getPaneColumn() { return paneColumn; }
	public void setPaneRow(int row) { paneRow = row; }
	public void setPaneColumn(int column) { paneColumn = column; }
	public void setPaneTopRow(int row) { paneTopRow = row; }
	public void setPaneLeftColumn(int column) { paneLeftColumn = column; }

	public void addPropertyChangeListener(PropertyChangeListener l) { changes.addPropertyChangeListener(l); }
	public void firePropertyChange(PropertyChangeEvent e) { changes.firePropertyChange(e); }

	public State snapshot() {
		State s = new State();
		cells.forEach((k, c) -> s.cells.put(k, c.copy()));
		s.rowInfo = rowInfo.copy();
		s.columnWidths = columnWidths.clone();
		s.defaultColumnWidth = defaultColumnWidth;
		s.hiddenColumns = (BitSet) hiddenColumns.clone();
		s.merges = mergeManager.getMerges();
		// Only which shapes are hidden is saved, not the shapes themselves. restore applies this
		// to whatever shapes the patriarch holds then, matching by contains.
		s.hiddenShapes = patriarch.getShapes().asList().stream().filter(d -> d.hidden).toList();
		// The order here must match the indexes restore reads.
		s.viewFlags = new boolean[] {gridVisible, gridlinesVisible, headerVisible, columnHeaderVisible, rowHeaderVisible};
		return s;
	}

	public void restore(State s) {
		cells = new HashMap<Integer, Cell>();
		// Cells are copied again so the State itself stays unchanged and can be restored more than
		// once.
		s.cells.forEach((k, c) -> cells.put(k, c.copy()));
		rowInfo = s.rowInfo.copy();
		columnWidths = s.columnWidths.clone();
		defaultColumnWidth = s.defaultColumnWidth;
		hiddenColumns = (BitSet) s.hiddenColumns.clone();
		mergeManager.setMerges(s.merges);
		// The hidden flags are set on each shape directly rather than through the patriarch's
		// methods, so no change event fires.
		patriarch.getShapes().asList().forEach(d -> d.hidden = s.hiddenShapes.contains(d));
		boolean[] f = s.viewFlags;
		gridVisible = f[0];
		gridlinesVisible = f[1];
		headerVisible = f[2];
		columnHeaderVisible = f[3];
		rowHeaderVisible = f[4];
	}
}
