/*
 * Paints the active sheet of the book view as a Swing component. paintComponent works out which
 * rows and columns the visible rectangle starts at, then draws in three layers: cells, then the
 * selection outline, then the headers on top. paintCells and paintHeaders are static and take
 * their origin and row and column bounds as arguments, so any caller can draw any block with them.
 * Rows and columns are placed by summing their sizes from the sheet. The update methods mark the
 * book changed and lay the view out again.
 */
package com.tf.calc.view;

import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.RowInfo;
import com.tf.calc.doc.exception.EditException;
import com.tf.calc.view.util.ViewUtil;
import com.tf.cvcalc.base.format.CellFont;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.CellRanges;
import com.tf.cvcalc.doc.Palette;
import com.tf.cvcalc.doc.RegionRef;
import com.tf.cvcalc.doc.Sheet;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.HashMap;
import java.util.Map;

/**
 * The view of the active sheet: headers, gridlines, fills, text and values, borders, merged
 * cells as one box; hidden rows and columns are left out.
 */
public class CalcSheetView extends SheetController {
	/**
	 * The row header's width and the column header's height in pixels; a header takes no space
	 * when it is turned off.
	 */
	public static final int HEADER_WIDTH = 40, HEADER_HEIGHT = 20;
	private static final Color GRID = new Color(218, 220, 224), HEADER = new Color(240, 240, 240);
	private final CalcBookView bookView;

	public CalcSheetView(CalcBookView bookView) {
		this.bookView = bookView;
		setOpaque(true);
		setFocusable(true);
	}

	private CalcSheet sheet() { return (CalcSheet) bookView.getActiveSheet(); }

	/**
	 * Both headers need the sheet's general header flag and their own flag; with either off the
	 * size is 0 and cells start at the edge.
	 */
	private int rowHeaderWidth() { return sheet().headerVisible && sheet().rowHeaderVisible ? HEADER_WIDTH : 0; }
	private int columnHeaderHeight() { return sheet().headerVisible && sheet().columnHeaderVisible ? HEADER_HEIGHT : 0; }

	/**
	 * Sums every column width and every row height of the sheet plus the header sizes; the height
	 * is capped at Integer.MAX_VALUE / 2 before the cast to int.
	 */
	public Dimension getPreferredSize() {
		Sheet s = sheet();
		long w = rowHeaderWidth(), h = columnHeaderHeight();
		for (int c = 0; c <= Sheet.MAX_COLUMN; c++) {
			w += s.getColumnWidth(c);
		}
		for (int r = 0; r <= Sheet.MAX_ROW; r++) {
			h += s.getRowHeight(r);
		}
		return new Dimension((int) w, (int) Math.min(h, Integer.MAX_VALUE / 2));
	}

	protected void paintComponent(Graphics g0) {
		Graphics2D g = (Graphics2D) g0;
		CalcSheet s = sheet();
		Rectangle clip = g.getClipBounds() != null ? g.getClipBounds() : new Rectangle(getSize());
		Rectangle visible = getVisibleRect();
		g.setColor(Color.WHITE);
		g.fill(clip);
		int x0 = rowHeaderWidth(), y0 = columnHeaderHeight();
		int r1 = 0, y = y0;
		// Skips the rows that lie wholly above the visible top, leaving y at the top edge of r1.
		// The header height is added on both sides because cell rows start below the column
		// header.
		while (r1 < Sheet.MAX_ROW && y + s.getRowHeight(r1) <= visible.y + y0) {
			y += s.getRowHeight(r1++);
		}
		int r2 = r1;
		// Moves r2 down from r1 until the summed heights reach the visible bottom, so r2 is the
		// first row after that point and is also painted.
		for (int yy = y; r2 < Sheet.MAX_ROW && yy < visible.y + visible.height; r2++) {
			yy += s.getRowHeight(r2);
		}
		int c1 = 0, x = x0;
		while (c1 < Sheet.MAX_COLUMN && x + s.getColumnWidth(c1) <= visible.x + x0) {
			x += s.getColumnWidth(c1++);
		}
		// Columns are drawn from c1 through the last column of the sheet, with no right bound
		// taken from the visible width.
		paintCells(g, s, r1, c1, r2, Sheet.MAX_COLUMN, x, y, s.gridVisible && s.gridlinesVisible);
		paintSelection(g, s, r1, c1, x, y);
		// The headers are placed at the visible rectangle's top-left, so they stay in view while
		// the cells scroll under them.
		paintHeaders(g, s, r1, c1, r2, Sheet.MAX_COLUMN, x, y, visible.x, visible.y, x0, y0);
	}

	/**
	 * Returns the running pixel edges of items first..last, with start as the left or top edge of
	 * first. For example, first 2, last 3, start 40 and sizes 64 and 80 give [40, 104, 184], one
	 * more entry than there are items.
	 */
	private static int[] edges(int first, int last, int start, java.util.function.IntUnaryOperator size) {
		int[] e = new int[last - first + 2];
		e[0] = start;
		for (int i = first; i <= last; i++) {
			e[i - first + 1] = e[i - first] + size.applyAsInt(i);
		}
		return e;
	}

	/**
	 * Draws the cells of rows r1..r2 and columns c1..c2 with the top-left cell at (x, y): fills,
	 * gridlines, text and values, borders; merged regions as one box. Printing draws with it too.
	 */
	public static void paintCells(Graphics2D g, CalcSheet s, int r1, int c1, int r2, int c2, int x, int y, boolean gridlines) {
		// xs[i] is the left edge of column c1 + i and ys[i] the top edge of row r1 + i; the last
		// entry is the far edge of the block.
		int[] xs = edges(c1, c2, x, s::getColumnWidth), ys = edges(r1, r2, y, s::getRowHeight);
		Palette palette = s.getBook().getPalette();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		// Gridlines span the whole block before any cell is drawn, so fills and merged boxes paint
		// over them.
		if (gridlines) {
			g.setColor(GRID);
			for (int i = 0; i < xs.length; i++) {
				g.drawLine(xs[i], ys[0], xs[i], ys[ys.length - 1]);
			}
			for (int i = 0; i < ys.length; i++) {
				g.drawLine(xs[0], ys[i], xs[xs.length - 1], ys[i]);
			}
		}
		CellRange view = new CellRange(r1, c1, r2, c2);
		Map<Integer, Rectangle> boxes = new HashMap<Integer, Rectangle>();
		// Each merge that touches the block is whited out inside and outlined, which hides the
		// gridlines that would cross it. Its box is kept under the key of its top-left cell for
		// the cell pass.
		for (CellRange m : s.getMergeManager().getMerges()) {
			if (m.intersects(view)) {
				Rectangle b = box(m.getFirstRow(), m.getFirstColumn(), m.getLastRow(), m.getLastColumn(), r1, c1, xs, ys, s);
				// The key packs the row above the low 8 bits and the column into them, the form
				// that cellKeys returns: row 3, column 2 gives 3 << 8 | 2 = 770.
				boxes.put(m.getFirstRow() << 8 | m.getFirstColumn(), b);
				g.setColor(Color.WHITE);
				g.fillRect(b.x + 1, b.y + 1, b.width - 1, b.height - 1);
				g.setColor(GRID);
				g.drawRect(b.x, b.y, b.width, b.height);
			}
		}
		for (int k : s.cellKeys()) {
			// Unpacks the key: 770 >> 8 = 3 and 770 & 255 = 2.
			int r = k >> 8, c = k & 255;
			CellRange m = s.getMergeManager().find(r, c);
			// Only a merge's top-left key is in boxes, so the other cells of a merged region get
			// null and are skipped. Unmerged cells outside the block are skipped too.
			Rectangle b = m != null ? boxes.get(k) : view.contains(r, c) ? box(r, c, r, c, r1, c1, xs, ys, s) : null;
			// Boxes of zero width or height are skipped, so no text or border is drawn for them.
			if (b == null || b.width <= 0 || b.height <= 0) {
				continue;
			}
			CellFormat f = s.getCellFormat(r, c);
			// A fill is painted only when the palette maps the format's fill index to a color; it
			// stays inside the gridlines by one pixel.
			if (palette.getColor(f.fillColor) != null) {
				g.setColor(palette.getColor(f.fillColor));
				g.fillRect(b.x + 1, b.y + 1, b.width - 1, b.height - 1);
			}
			paintText(g, s, r, c, f, b, palette);
			g.setColor(Color.BLACK);
			// Each border is a line along one side of the box, with the format's border value as
			// its stroke width. The diagonal runs from top-left to bottom-right.
			border(g, f.topBorder, b.x, b.y, b.x + b.width, b.y);
			border(g, f.bottomBorder, b.x, b.y + b.height, b.x + b.width, b.y + b.height);
			border(g, f.leftBorder, b.x, b.y, b.x, b.y + b.height);
			border(g, f.rightBorder, b.x + b.width, b.y, b.x + b.width, b.y + b.height);
			border(g, f.diagonalBorder, b.x, b.y, b.x + b.width, b.y + b.height);
			// Resets the stroke that border left behind, so the next cell's lines start at width
			// 1.
			g.setStroke(new BasicStroke(1));
		}
	}

	private static void border(Graphics2D g, int width, int x1, int y1, int x2, int y2) {
		if (width > 0) {
			g.setStroke(new BasicStroke(width));
			g.drawLine(x1, y1, x2, y2);
		}
	}

	/**
	 * Places the rectangle of rows r1..r2 and columns c1..c2 relative to cell (vr, vc), which sits
	 * at xs[0], ys[0]. It walks left or right to c1 and up or down to r1. For example, with vc 5
	 * and c1 3 it subtracts the widths of columns 4 and 3. The size is the sum of the covered
	 * widths and heights.
	 */
	private static Rectangle box(int r1, int c1, int r2, int c2, int vr, int vc, int[] xs, int[] ys, Sheet s) {
		int x = xs[0], y = ys[0];
		for (int c = vc; c > c1; c--) x -= s.getColumnWidth(c - 1);
		for (int c = vc; c < c1; c++) x += s.getColumnWidth(c);
		for (int r = vr; r > r1; r--) y -= s.getRowHeight(r - 1);
		for (int r = vr; r < r1; r++) y += s.getRowHeight(r);
		int w = 0, h = 0;
		for (int c = c1; c <= c2; c++) w += s.getColumnWidth(c);
		for (int r = r1; r <= r2; r++) h += s.getRowHeight(r);
		return new Rectangle(x, y, w, h);
	}

	/**
	 * An empty display text draws nothing, not even the font setup.
	 */
	private static void paintText(Graphics2D g, CalcSheet s, int r, int c, CellFormat f, Rectangle b, Palette palette) {
		String text = s.getDisplayText(r, c);
		if (text.isEmpty()) {
			return;
		}
		CellFont font = s.getFont(f);
		g.setFont(font);
		FontMetrics fm = g.getFontMetrics();
		int w = fm.stringWidth(text), align = f.horizontalAlign;
		// Alignment 0 picks right (3) for Double values and left (1) for everything else.
		if (align == 0) {
			align = s.getCellValue(r, c) instanceof Double ? 3 : 1;
		}
		// Left text starts 3 px in plus 8 px per indent level, centered text is split evenly, and
		// right text ends 3 px from the right edge. For example, box x 100, width 80 and text 30
		// wide give a right-aligned start of 147.
		int tx = align == 1 ? b.x + 3 + f.indent * 8 : align == 2 ? b.x + (b.width - w) / 2 : b.x + b.width - w - 3;
		// The baseline sits 2 px above the box bottom plus the font's descent, so text hugs the
		// bottom of the cell.
		int ty = b.y + b.height - fm.getDescent() - 2;
		Color color = palette.getColor(f.textColor);
		g.setColor(color == null ? Color.BLACK : color);
		// A copy of the graphics is clipped to the box so long text is cut at the cell edge
		// without changing the clip of g. It is disposed once drawing ends.
		Graphics2D clipped = (Graphics2D) g.create();
		clipped.clipRect(b.x + 1, b.y + 1, b.width - 1, b.height - 1);
		clipped.drawString(text, tx, ty);
		if (font.getUnderline() > 0) {
			clipped.drawLine(tx, ty + 2, tx + w, ty + 2);
		}
		// Underline is drawn 2 px under the baseline, and strikethrough a third of the ascent
		// above it, both as wide as the text.
		if (f.strikethrough == 1) {
			clipped.drawLine(tx, ty - fm.getAscent() / 3, tx + w, ty - fm.getAscent() / 3);
		}
		clipped.dispose();
	}

	private void paintSelection(Graphics2D g, CalcSheet s, int r1, int c1, int x, int y) {
		g.setColor(new Color(26, 115, 232));
		g.setStroke(new BasicStroke(2));
		for (CellRange r : s.getSelection().getRanges()) {
			// One-entry edge arrays are enough because box only reads the origin xs[0], ys[0] for
			// cell (r1, c1).
			Rectangle b = box(r.getFirstRow(), r.getFirstColumn(), r.getLastRow(), r.getLastColumn(), r1, c1, new int[] {x}, new int[] {y}, s);
			// A range is outlined only if it reaches at or below 0 and starts above the component
			// height plus the visible top.
			if (b.y + b.height >= 0 && b.y < getHeight() + getVisibleRect().y) {
				g.drawRect(b.x, b.y, b.width, b.height);
			}
		}
		g.setStroke(new BasicStroke(1));
	}

	/**
	 * Draws the column letters above and the row numbers left of the block drawn at (x, y), the
	 * headers standing at (hx, hy) with the given sizes; a size of 0 leaves that header out.
	 */
	public static void paintHeaders(Graphics2D g, Sheet s, int r1, int c1, int r2, int c2, int x, int y, int hx, int hy, int width, int height) {
		// The edges are computed from the cell origin (x, y), so the header cells line up with the
		// painted columns and rows.
		int[] xs = edges(c1, c2, x, s::getColumnWidth), ys = edges(r1, r2, y, s::getRowHeight);
		g.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		FontMetrics fm = g.getFontMetrics();
		if (height > 0) {
			g.setColor(HEADER);
			// The column strip runs from hx to the block's right edge at the top of the view; each
			// column that has width gets its name centered in a gray box.
			g.fillRect(hx, hy, xs[xs.length - 1] - hx, height);
			for (int c = c1; c <= c2; c++) {
				int w = xs[c - c1 + 1] - xs[c - c1];
				if (w > 0) {
					String name = com.tf.cvcalc.api.SheetRange.columnName(c);
					g.setColor(Color.GRAY);
					g.drawRect(xs[c - c1], hy, w, height);
					g.setColor(Color.BLACK);
					g.drawString(name, xs[c - c1] + (w - fm.stringWidth(name)) / 2, hy + height - 5);
				}
			}
		}
		if (width > 0) {
			g.setColor(HEADER);
			// The row strip starts below the column header and runs to the block's bottom edge;
			// row numbers are shown 1-based.
			g.fillRect(hx, hy + height, width, ys[ys.length - 1] - hy - height);
			for (int r = r1; r <= r2; r++) {
				int h = ys[r - r1 + 1] - ys[r - r1];
				if (h > 0) {
					g.setColor(Color.GRAY);
					g.drawRect(hx, ys[r - r1], width, h);
					g.setColor(Color.BLACK);
					String n = String.valueOf(r + 1);
					g.drawString(n, hx + (width - fm.stringWidth(n)) / 2, ys[r - r1] + h - 5);
				}
			}
		}
		// The corner where the two headers meet is filled last, covering any header boxes drawn
		// under it.
		g.setColor(HEADER);
		g.fillRect(hx, hy, width, height);
	}

	/** Repaints the view after the range's cells changed. */
	public void refreshRange(CellRanges range) {
		repaint();
	}

	/**
	 * Unlike refreshRange, this marks the book changed and revalidates, so a new preferred size is
	 * picked up before the repaint.
	 */
	public void updateRange(CellRanges range) {
		((CalcBook) sheet().getBook()).changed();
		revalidate();
		repaint();
	}

	public void updateRange(RegionRef region) {
		// The region is wrapped in a Selection so both overloads take the same path.
		updateRange(new com.tf.cvcalc.doc.Selection(region));
	}

	/** Shows the refused edit's message; the caller then undoes the edit. */
	public boolean handleException(EditException e) {
		ViewUtil.showMessage(e.getMessage(), 2);
		// Always returns true once the message is shown.
		return true;
	}

	/** Fits the height of each row with cells to its largest font. */
	public void refreshRowHeights() {
		CalcSheet s = sheet();
		Map<Integer, Integer> heights = new HashMap<Integer, Integer>();
		for (int k : s.cellKeys()) {
			// A row's height is the font size times 4/3 plus 7, at least the default: size 12
			// gives 16 + 7 = 23. The largest value per row wins.
			int h = Math.round(s.getCellFormat(k >> 8, k & 255).fontSize * 4 / 3) + 7;
			heights.merge(k >> 8, Math.max(h, RowInfo.DEFAULT_HEIGHT), Math::max);
		}
		// Existing heights are cleared first, then only rows that hold cells get a new height.
		s.getRowInfo().clearHeights();
		heights.forEach(s.getRowInfo()::setHeight);
		revalidate();
	}

	/** Lays the view out again after column widths changed. */
	public void refreshColumnWidths() {
		revalidate();
		repaint();
	}
}
