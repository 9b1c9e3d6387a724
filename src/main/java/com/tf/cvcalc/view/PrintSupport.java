/*
 * Splits what is to be printed into page-sized blocks of cells and draws them, serving both a
 * printer job and the PrintPreview. The page list is rebuilt from the sheet on every
 * getNumberOfPages and print call, so it follows edits made between calls. Every page uses the one
 * page format fetched on first use. The sheet is reached through the frame, which must be a
 * DocumentView.
 */
package com.tf.cvcalc.view;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcSheetView;
import com.tf.cvcalc.doc.CellRange;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntUnaryOperator;

import javax.swing.JDialog;
import javax.swing.JScrollPane;

/**
 * Prints the ranges of the active sheet's print area (else its used range) in pages cut by column
 * widths and row heights to the page format, across then down, drawn as the view draws cells.
 */
public class PrintSupport implements Pageable, Printable {
	private final BookFrame frame;
	private PageFormat format;
	private PrintPreview preview;

	public PrintSupport(BookFrame frame) {
		this.frame = frame;
	}

	private CalcSheet sheet() {
		return (CalcSheet) ((DocumentView) frame).getBookView().getActiveSheet();
	}

	/** The pages as {first row, first column, last row, last column}, range after range. */
	private List<int[]> pages() {
		CalcSheet s = sheet();
		CellRange used = s.getUsedRange();
		// A print area wins over the used range; with neither there are no pages.
		CellRange[] areas = s.printArea != null ? s.printArea.getRanges() : used != null ? new CellRange[] {used} : new CellRange[0];
		List<int[]> pages = new ArrayList<int[]>();
		PageFormat f = getPageFormat(0);
		for (CellRange a : areas) {
			// Rows form the outer loop, so all column blocks of one row block come before the next
			// row block.
			for (int[] rows : cut(a.getFirstRow(), a.getLastRow(), (int) f.getImageableHeight(), s::getRowHeight)) {
				for (int[] cols : cut(a.getFirstColumn(), a.getLastColumn(), (int) f.getImageableWidth(), s::getColumnWidth)) {
					pages.add(new int[] {rows[0], cols[0], rows[1], cols[1]});
				}
			}
		}
		return pages;
	}

	/** Cuts first..last into runs that fit the size; a run holds at least one. */
	private static List<int[]> cut(int first, int last, int size, IntUnaryOperator length) {
		List<int[]> runs = new ArrayList<int[]>();
		int start = first, used = 0;
		for (int i = first; i <= last; i++) {
			int l = length.applyAsInt(i);
			// Greedy: an index starts a new run once it would push the run past the size, but
			// never when it is the run's first index, so a cell larger than the page gets a run to
			// itself. With heights 20, 20, 30 and size 50, the runs are 0..1 and 2..2.
			if (used + l > size && i > start) {
				runs.add(new int[] {start, i - 1});
				start = i;
				used = 0;
			}
			used += l;
		}
		// The last run is always added, even when it holds a single index.
		runs.add(new int[] {start, last});
		return runs;
	}

	public int getNumberOfPages() {
		return pages().size();
	}

	public PageFormat getPageFormat(int page) {
		if (format == null) {
			// Fetched once from the default printer job and then reused for every page index.
			format = PrinterJob.getPrinterJob().defaultPage();
		}
		return format;
	}

	public Printable getPrintable(int page) {
		return this;
	}

	public int print(Graphics g0, PageFormat f, int page) {
		List<int[]> pages = pages();
		if (page >= pages.size()) {
			return NO_SUCH_PAGE;
		}
		int[] p = pages.get(page);
		CalcSheet s = sheet();
		// Drawing on a copy moved to the imageable origin keeps the translation off the caller's
		// graphics; dispose then frees the copy.
		Graphics2D g = (Graphics2D) g0.create();
		g.translate(f.getImageableX(), f.getImageableY());
		CalcSheetView.paintCells(g, s, p[0], p[1], p[2], p[3], 0, 0, false);
		g.dispose();
		return PAGE_EXISTS;
	}

	/** The preview, shown in a window the first time. */
	public PrintPreview getPreview() {
		// The dialog is built and shown only on the first call; later calls return the same
		// preview without showing it again.
		if (preview == null) {
			preview = new PrintPreview(this);
			JDialog d = new JDialog(frame, "Print Preview");
			d.add(new JScrollPane(preview));
			d.pack();
			d.setVisible(true);
		}
		return preview;
	}
}
