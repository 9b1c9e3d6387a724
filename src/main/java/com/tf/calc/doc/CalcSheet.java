/*
 * Stores cells under the key row << 8 | column and computes their formulas on demand. setCellText
 * checks protection and formula syntax, then stores the text and, for plain text, its parsed
 * value. recalc asks valueAt for every cell; valueAt evaluates a formula once per pass, caches it
 * in computed and spots cycles through evaluating, while Formula's nodes call back into numberAt
 * and sum. getDisplayText turns values into shown text by the cell's format. Clearing, formatting
 * and column-width methods walk ranges through forEachCell and setSelectedColumnWidths, and
 * shiftCells moves cells and merges and rewrites every formula's references to match.
 */
package com.tf.calc.doc;

import com.tf.calc.doc.exception.EditException;
import com.tf.calc.doc.formula.Formula;
import com.tf.calc.doc.formula.FormulaParseException;
import com.tf.cvcalc.api.SheetRange;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.CellRanges;
import com.tf.cvcalc.doc.Selection;

import java.awt.font.FontRenderContext;
import java.math.BigDecimal;
import java.math.MathContext;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.regex.Matcher;

/**
 * A sheet that takes input, computes its formulas and edits its cells, formats and columns.
 * Methods with no range argument act on the sheet's selection.
 */
public class CalcSheet extends com.tf.cvcalc.doc.Sheet {
	/**
	 * Ascending steps that increaseFontSize and decreaseFontSize move between; both search it in
	 * order, so it has to stay sorted.
	 */
	private static final float[] FONT_SIZES = {8, 9, 10, 11, 12, 14, 16, 18, 20, 22, 24, 26, 28, 36, 48, 72};
	/**
	 * Identity transform with anti-aliasing and fractional metrics, so measured text widths do not
	 * depend on any screen.
	 */
	private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

	/** The autofilter range, the table ranges and the array formula ranges of the sheet. */
	public CellRange autoFilterRange;
	public final List<CellRange> tableRanges = new ArrayList<CellRange>();
	public final List<CellRange> arrayRanges = new ArrayList<CellRange>();
	/** The print area. */
	public CellRanges printArea;

	/**
	 * Formula results of the current recalculation under the cell key; recalc replaces the map,
	 * which is what makes every formula compute afresh.
	 */
	private Map<Integer, Object> computed = new HashMap<Integer, Object>();
	/**
	 * Keys of the formulas whose evaluation is in progress; meeting one of them again means a
	 * circular reference.
	 */
	private final Set<Integer> evaluating = new HashSet<Integer>();

	public CalcSheet(CalcBook book, String name) {
		super(book, name);
	}

	/**
	 * Puts the text into the active cell of the range (the top-left cell of its merged region).
	 * Text starting with "=" is a formula.
	 * @param recalc recalculate the book afterwards (when its auto-recalc is on)
	 */
	public void setCellText(Selection range, String text, boolean recalc, boolean rangeFinding, boolean formatting)
			throws FormulaParseException, EditException {
		// Input aimed at any cell of a merged region lands on its top-left cell.
		int[] cell = inputCell(range.getActiveRow(), range.getActiveColumn());
		int row = cell[0], column = cell[1];
		// Refused only when the sheet is protected, the cell is locked and no editable range of
		// the protection covers it.
		if (protection.isProtected() && getCellFormat(row, column).isLocked()
				&& !protection.isEditable(new CellRange[] {new CellRange(row, column, row, column)})) {
			throw new EditException("ID_MSG_NOT_INPUT_THE_CELL");
		}
		boolean formula = text != null && text.startsWith("=");
		// Parsing here only checks the syntax: a bad formula throws before the cell is touched,
		// and the result is computed later by valueAt.
		if (formula) {
			Formula.parse(text.substring(1));
		}
		Cell c = cellAt(row, column);
		// Empty text is stored as null, the same as no text.
		c.text = text == null || text.isEmpty() ? null : text;
		// A formula's value stays null until valueAt computes it; other text goes through
		// parseValue.
		c.value = c.text == null || formula ? null : parseValue(text);
		// A cell left with neither text nor format is removed, so cleared cells do not stay among
		// cellKeys.
		if (c.text == null && c.format == null) {
			removeCell(row, column);
		}
		if (recalc) {
			((CalcBook) getBook()).changed();
		}
	}

	/** The cell that input at the given one goes to: {row, column}, a merged region's top-left. */
	public int[] inputCell(int row, int column) {
		CellRange m = getMergeManager().find(row, column);
		return m == null ? new int[] {row, column} : new int[] {m.getFirstRow(), m.getFirstColumn()};
	}

	private static Object parseValue(String text) {
		String t = text.trim();
		// Plain decimal and exponent numbers become a Double after trimming: " 12 ", "-3.5", ".5",
		// "5." and "1e3" do, while "1,000" and "12abc" stay text, kept untrimmed.
		return t.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?") ? (Object) Double.valueOf(t) : text;
	}

	/** Computes every formula of the sheet. */
	public void recalc() {
		computed = new HashMap<Integer, Object>();
		// Key 770 is row 3, column 2 (3 << 8 = 768, plus 2). The order of the keys does not
		// matter, as valueAt computes any formula a cell depends on when it is first needed.
		for (int k : cellKeys()) {
			valueAt(k >> 8, k & 255);
		}
	}

	/** The cell's value, computing its formula once a recalculation; null for an empty cell. */
	public Object valueAt(int row, int column) {
		Cell c = getCell(row, column);
		// Empty cells give null, and non-formula cells give their stored value with no caching.
		if (c == null || c.text == null || !c.text.startsWith("=")) {
			return c == null ? null : c.value;
		}
		int k = row << 8 | column;
		// A formula read by many others is evaluated once per recalculation.
		if (computed.containsKey(k)) {
			return computed.get(k);
		}
		// add fails when the key is already being evaluated. Example: with A1 "=B1" and B1 "=A1",
		// evaluating A1 reaches B1, which reaches A1 again and throws #CIRC!. B1's catch stores
		// #CIRC!, and numberAt passes it on, so A1 gets #CIRC! too.
		if (!evaluating.add(k)) {
			throw new ArithmeticException("#CIRC!");
		}
		Object v;
		try {
			v = Formula.parse(c.text.substring(1)).eval(this);
		} catch (ArithmeticException | FormulaParseException e) {
			// An evaluation error's message is its error value, such as #DIV/0! or #REF!; a
			// formula that no longer parses shows #NAME?.
			v = e instanceof ArithmeticException ? e.getMessage() : "#NAME?";
		} finally {
			// Done even on failure, so a later read of this cell is not taken for a cycle.
			evaluating.remove(k);
		}
		computed.put(k, v);
		// The result is kept in the cell too, for readers of its stored value.
		c.value = v;
		return v;
	}

	private static boolean isError(Object v) {
		// Only strings starting with "#" and ending with "!" count, so #NAME? is read as text:
		// numberAt turns it into #VALUE! and sum skips it.
		return v instanceof String && ((String) v).startsWith("#") && ((String) v).endsWith("!");
	}

	/** The cell's number: 0 when empty; text gives #VALUE!, an error passes on. */
	public double numberAt(int row, int column) {
		Object v = valueAt(row, column);
		// An empty or missing cell counts as 0, so "=A1+1" over an empty A1 gives 1.
		if (v == null) {
			return 0;
		}
		if (v instanceof Double) {
			return (Double) v;
		}
		// Errors pass on unchanged; any other text, such as "abc", makes the formula #VALUE!.
		throw new ArithmeticException(isError(v) ? (String) v : "#VALUE!");
	}

	/** The sum of the numbers in the rectangle; text is skipped, an error passes on. */
	public double sum(int r1, int c1, int r2, int c2) {
		double total = 0;
		// Only cells that exist are visited, so a large rectangle costs no more than the sheet's
		// cell count. With several errors, the first one met in key order is thrown.
		for (int k : cellKeys()) {
			int r = k >> 8, c = k & 255;
			if (r1 <= r && r <= r2 && c1 <= c && c <= c2) {
				Object v = valueAt(r, c);
				if (v instanceof Double) {
					total += (Double) v;
				} else if (isError(v)) {
					throw new ArithmeticException((String) v);
				}
			}
		}
		return total;
	}

	/** The cell's value as the view shows it. */
	public String getDisplayText(int row, int column) {
		// Text and error values are shown as stored, and null as "".
		Object v = getCellValue(row, column);
		if (!(v instanceof Double)) {
			return v == null ? "" : v.toString();
		}
		double d = (Double) v;
		CellFormat f = getCellFormat(row, column);
		// DecimalFormat's % suffix multiplies by 100: 0.256 with one decimal place shows "25.6%".
		if (f.numberFormatCode == 2) {
			return new DecimalFormat("0" + (f.decimalPlaces > 0 ? "." + "0".repeat(f.decimalPlaces) : "") + "%").format(d);
		}
		// A separator of 1 groups thousands: 1234.5 with two decimal places shows "1,234.50". With
		// no decimal places, the pattern "0" rounds to a whole number.
		if (f.decimalPlaces > 0 || f.separator == 1 || f.numberFormatCode == 1) {
			return new DecimalFormat((f.separator == 1 ? "#,##0" : "0") + (f.decimalPlaces > 0 ? "." + "0".repeat(f.decimalPlaces) : "")).format(d);
		}
		// Checked before the BigDecimal step, which cannot take infinity or NaN.
		if (Double.isInfinite(d) || Double.isNaN(d)) {
			return "#NUM!";
		}
		// Rounded to 15 significant digits with no exponent: 0.1 + 0.2 (0.30000000000000004) shows
		// "0.3", and 1e20 shows "100000000000000000000".
		return new BigDecimal(d).round(new MathContext(15)).stripTrailingZeros().toPlainString();
	}

	/** The rectangle of the cells that exist, or null. */
	public CellRange getUsedRange() {
		if (cells.isEmpty()) {
			return null;
		}
		// Minimums start at the sheet's far corner and maximums at 0, so the first key sets all
		// four.
		int r1 = MAX_ROW, c1 = MAX_COLUMN, r2 = 0, c2 = 0;
		for (int k : cellKeys()) {
			r1 = Math.min(r1, k >> 8);
			r2 = Math.max(r2, k >> 8);
			c1 = Math.min(c1, k & 255);
			c2 = Math.max(c2, k & 255);
		}
		return new CellRange(r1, c1, r2, c2);
	}

	/**
	 * Calls the action once for each cell of the ranges: over whole rows or columns, or when asked,
	 * only for the cells that exist.
	 */
	public void forEachCell(CellRanges ranges, boolean existingOnly, BiConsumer<Integer, Integer> action) {
		// Keys already handed to the action, so a cell in several overlapping ranges is visited
		// once.
		Set<Integer> done = new HashSet<Integer>();
		for (CellRange r : ranges.getRanges()) {
			// Whole rows or columns span more than MAX_ROW rows or MAX_COLUMN columns, so they are
			// walked through the existing cells rather than cell by cell.
			if (existingOnly || r.getRowCount() > MAX_ROW || r.getColumnCount() > MAX_COLUMN) {
				for (int k : cellKeys()) {
					if (r.contains(k >> 8, k & 255) && done.add(k)) {
						action.accept(k >> 8, k & 255);
					}
				}
			} else {
				// Every cell of the rectangle is visited, existing or not, which lets formatting
				// reach empty cells.
				for (int row = r.getFirstRow(); row <= r.getLastRow(); row++) {
					for (int column = r.getFirstColumn(); column <= r.getLastColumn(); column++) {
						if (done.add(row << 8 | column)) {
							action.accept(row, column);
						}
					}
				}
			}
		}
	}

	private void formatSelection(Consumer<CellFormat> change) {
		// Formats reach every selected cell, empty ones included, except in whole rows or columns,
		// where only existing cells change.
		forEachCell(getSelection(), false, (r, c) -> change.accept(editFormat(r, c)));
	}

	/** Clears text and values, formats stay. */
	public void clearContents(CellRanges range, boolean recalc) {
		// Only existing cells can hold contents, so the walk skips empty ones.
		forEachCell(range, true, (r, c) -> {
			Cell cell = getCell(r, c);
			cell.text = null;
			cell.value = null;
			// A cell that still has a format is kept for it.
			if (cell.format == null) {
				removeCell(r, c);
			}
		});
		if (recalc) {
			((CalcBook) getBook()).changed();
		}
	}

	public void clearCells(CellRanges range) {
		// Always recalculates.
		clearContents(range, true);
	}

	/** Clears text, values and formats. */
	public void clearAll(CellRanges range) {
		// Whole cells are dropped, so formats go as well, and the book is then told of the change.
		forEachCell(range, true, this::removeCell);
		((CalcBook) getBook()).changed();
	}

	/** Clears every cell and merge of the sheet. */
	void clearAll() {
		// Does not recalculate; CalcBook.clear does that once for the whole book.
		cells.clear();
		getMergeManager().setMerges(new ArrayList<CellRange>());
	}

	/**
	 * Moves the cells and merges lying in b by dr rows, dc columns, over what they land on; the
	 * sheet's formulas follow the cells they refer to, a reference to a removed cell becomes #REF!.
	 */
	public void shiftCells(CellRange b, int dr, int dc) {
		// Example: b = A1:A3 with dr = 1 gives to = A2:A4. A2 moves to A3, while a cell at A4 lies
		// in to but not in b, so it is overwritten and dropped.
		CellRange to = moved(b, dr, dc);
		java.util.function.UnaryOperator<CellRange> place = g -> {
			// A range wholly inside b moves, one wholly inside the destination is dropped, and any
			// other stays. A moved range ending past the sheet is dropped as well.
			CellRange n = b.contains(g) ? moved(g, dr, dc) : to.contains(g) ? null : g;
			return n != null && n.getLastRow() <= MAX_ROW && n.getLastColumn() <= MAX_COLUMN ? n : null;
		};
		// Built into a new map and then swapped in, so no moved cell overwrites one not yet read.
		// Moved cells land only in the destination, which no staying cell occupies, so keys cannot
		// collide.
		Map<Integer, Cell> m = new HashMap<Integer, Cell>();
		cells.forEach((k, c) -> {
			CellRange n = place.apply(new CellRange(k >> 8, k & 255, k >> 8, k & 255));
			if (n != null) {
				m.put(n.getFirstRow() << 8 | n.getFirstColumn(), c);
			}
		});
		cells = m;
		// Every formula of the sheet is rewritten, moved or not, since any of them may refer to a
		// moved or removed cell.
		for (Cell c : m.values()) {
			if (c.text != null && c.text.startsWith("=")) {
				c.text = Formula.REFERENCE.matcher(c.text).replaceAll(x -> {
					int[] rc = Formula.cell(x);
					CellRange n = place.apply(new CellRange(rc[0], rc[1], rc[0], rc[1]));
					// The $ markers of groups 1 and 3 are kept and the column and 1-based row
					// replaced, absolute references included: "=$B$2*2" becomes "=$B$3*2" when B2
					// moves down one row. quoteReplacement keeps those $ signs from being read as
					// group references.
					return n == null ? "#REF!" : Matcher.quoteReplacement(x.group(1) + SheetRange.columnName(n.getFirstColumn()) + x.group(3) + (n.getFirstRow() + 1));
				});
			}
		}
		// Merges follow the same placement, and the dropped ones are removed.
		getMergeManager().setMerges(getMergeManager().getMerges().stream().map(place).filter(g -> g != null).toList());
	}

	private static CellRange moved(CellRange g, int dr, int dc) {
		// Both corners move, so the size stays.
		return new CellRange(g.getFirstRow() + dr, g.getFirstColumn() + dc, g.getLastRow() + dr, g.getLastColumn() + dc);
	}

	/** Moves the widths and hidden flags of the columns from 'from' on by 'delta'. */
	public void shiftColumns(int from, int delta) {
		// Copies of the old values, read while the originals are overwritten.
		int[] w = columnWidths.clone();
		java.util.BitSet h = (java.util.BitSet) hiddenColumns.clone();
		for (int c = from; c <= MAX_COLUMN; c++) {
			// Each column takes the old values of the column delta places before it. Example: from
			// = 2, delta = 1 leaves column 2 with width -1 (the value resetColumnWidth writes) and
			// not hidden, and column 3 takes the old column 2. With delta = -1, column 2 takes the
			// old column 3 and the last column gets -1.
			int s = c - delta;
			boolean in = s >= from && s <= MAX_COLUMN;
			columnWidths[c] = in ? w[s] : -1;
			hiddenColumns.set(c, in && h.get(s));
		}
	}

	public void setColumnsHidden(CellRanges range, boolean hide) {
		for (CellRange r : range.getRanges()) {
			// The end of BitSet.set is exclusive, hence the + 1.
			hiddenColumns.set(r.getFirstColumn(), r.getLastColumn() + 1, hide);
		}
	}

	private void setSelectedColumnWidths(java.util.function.IntUnaryOperator width) {
		// A set, so a column in several selected ranges is set once.
		Set<Integer> columns = new HashSet<Integer>();
		for (CellRange r : getSelection().getRanges()) {
			for (int c = r.getFirstColumn(); c <= r.getLastColumn(); c++) {
				columns.add(c);
			}
		}
		for (int c : columns) {
			int w = width.applyAsInt(c);
			// A negative width from the function leaves the column as it is.
			if (w >= 0) {
				columnWidths[c] = w;
			}
		}
	}

	/** The width the cell's text takes, or -1 for an empty cell. */
	public int getTextWidth(int row, int column) {
		String text = getDisplayText(row, column);
		// The display text is measured in the cell's font, rounded up, plus 6.
		return text.isEmpty() ? -1 : (int) Math.ceil(getFont(getCellFormat(row, column)).getStringBounds(text, FRC).getWidth()) + 6;
	}

	/** Fits each selected column to its widest cell. */
	public void autoFitColumnWidth() {
		setSelectedColumnWidths(c -> {
			int w = -1;
			// Looks at every existing cell of the column, selected or not; a column with no text
			// gets -1 and keeps its width.
			for (int k : cellKeys()) {
				if ((k & 255) == c) {
					w = Math.max(w, getTextWidth(k >> 8, c));
				}
			}
			return w;
		});
	}

	/** Fits each selected column to its widest selected cell. */
	public void fitColumnWidthToContent() {
		int[] widths = new int[MAX_COLUMN + 1];
		java.util.Arrays.fill(widths, -1);
		// Only existing cells inside the selection count, and the widest width is kept per column.
		forEachCell(getSelection(), true, (r, c) -> widths[c] = Math.max(widths[c], getTextWidth(r, c)));
		setSelectedColumnWidths(c -> widths[c]);
	}

	public void resetColumnWidth() {
		for (CellRange r : getSelection().getRanges()) {
			// Writes -1 on each column of each selected range; the end index of fill is exclusive.
			java.util.Arrays.fill(columnWidths, r.getFirstColumn(), r.getLastColumn() + 1, -1);
		}
	}

	/** Makes the active column's width the sheet's default. */
	public void setDefaultColumnWidth() {
		defaultColumnWidth = getColumnWidth(getSelection().getActiveColumn());
	}

	public void setStandardColumnWidth() {
		setSelectedColumnWidths(c -> STANDARD_COLUMN_WIDTH);
	}

	/** Gives every selected column the active column's width. */
	public void adjustColumnWidth() {
		// Read once, before any column changes.
		int w = getColumnWidth(getSelection().getActiveColumn());
		setSelectedColumnWidths(c -> w);
	}

	public void setHiddenColumnWidth() {
		// Hides by width 0; the hidden flags stay as they are.
		setSelectedColumnWidths(c -> 0);
	}

	/** Sets the horizontal alignment given in bits 23..25 (1 left, 2 center, 3 right). */
	public void setHorizontalAlignment(int value) {
		// Shift binds before &, so this is (value >> 23) & 7: a value of 2 << 23 sets 2, centered.
		formatSelection(f -> f.horizontalAlign = value >> 23 & 7);
	}

	public void increaseFontSize() {
		formatSelection(f -> {
			// Takes the first step above the current size: 13 becomes 14, and 72 or more stays
			// unchanged.
			for (float s : FONT_SIZES) {
				if (s > f.fontSize) {
					f.fontSize = s;
					return;
				}
			}
		});
	}

	public void decreaseFontSize() {
		formatSelection(f -> {
			// Takes the last step below the current size: 13 becomes 12, and 8 or less stays
			// unchanged.
			for (int i = FONT_SIZES.length - 1; i >= 0; i--) {
				if (FONT_SIZES[i] < f.fontSize) {
					f.fontSize = FONT_SIZES[i];
					return;
				}
			}
		});
	}

	public void setBold(boolean bold) {
		formatSelection(f -> {
			// The flag and the weight are written together so they agree: 700 is bold and 400
			// normal.
			f.bold = bold ? 1 : 0;
			f.fontWeight = (short) (bold ? 700 : 400);
		});
	}

	public void setItalic(boolean italic) {
		formatSelection(f -> f.italic = italic ? 1 : 0);
	}

	public void setUnderline(byte style) {
		formatSelection(f -> f.underline = style);
	}

	public void setTextColorIndex(byte index) {
		formatSelection(f -> f.textColor = index);
	}

	public void setFillColorIndex(byte index) {
		formatSelection(f -> f.fillColor = index);
	}

	/**
	 * Sets the print area.
	 * @throws EditException when two of the ranges overlap
	 */
	public void setPrintArea(CellRanges ranges) throws EditException {
		if (ranges.isIntersecting()) {
			throw new EditException("ID_MSG_PRINT_AREA_OVERLAP");
		}
		// The given object itself is kept, so later changes to it show in the print area.
		printArea = ranges;
	}
}
