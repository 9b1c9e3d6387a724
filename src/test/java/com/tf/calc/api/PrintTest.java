/*
 * Checks print areas, printing and the preview on a sheet filled by pasting text, with dialogs
 * answered through Ui.answer. Printing writes to the PostScript file named by the
 * calc.printer.file system property, and pages are counted by their DSC page markers. The preview
 * numbers its pages from zero.
 */
package com.tf.calc.api;

import static org.junit.jupiter.api.Assertions.*;

import com.tf.calc.Ui;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.view.PrintPreview;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PrintTest {
	Ui ui = new Ui();

	@AfterEach
	void close() {
		ui.frame.dispose();
	}

	/** A1 and K50: 11 columns and 50 rows, two pages across and two down. */
	void fourPages() {
		ui.cells("A1").pasteText("1");
		ui.cells("K50").pasteText("2");
	}

	@Test
	void singleCellPrintAreaAsksFirst() {
		// Answering No keeps the print area unset; answering Yes stores B2 as the zero-based range
		// 1,1,1,1.
		assertEquals("The print area is a single cell. Set it anyway?", Ui.answer("No", null, () -> ui.cells("B2").setPrintArea()));
		assertNull(ui.sheet().printArea);
		Ui.answer("Yes", null, () -> ui.cells("B2").setPrintArea());
		assertEquals(new CellRange(1, 1, 1, 1), ui.sheet().printArea.getRange(0));
	}

	@Test
	void overlappingPrintAreaShowsMessage() {
		String msg = Ui.answer("OK", null, () -> ui.cells("A1:B2", "B2:C3").setPrintArea());
		assertEquals("The ranges of a print area must not overlap.", msg);
		assertNull(ui.sheet().printArea);
	}

	@Test
	void printWritesEveryPage(@TempDir Path dir) throws Exception {
		Path ps = dir.resolve("out.ps");
		System.setProperty("calc.printer.file", ps.toString());
		fourPages();
		ui.wb.runPrintAction(0);
		// Splitting on the page marker yields one more piece than there are markers, hence the
		// minus one.
		assertEquals(4, Files.readString(ps).split("\n%%Page:").length - 1);
		ui.cells("A1:C3").setPrintArea();
		ui.wb.runPrintAction(0);
		assertEquals(1, Files.readString(ps).split("\n%%Page:").length - 1);
		ui.cells("H40").pasteText("far");
		// Two separate ranges print as two pages, one for each, even though H40 lies far from
		// A1:B2.
		ui.cells("A1:B2", "H40").setPrintArea();
		ui.wb.runPrintAction(0);
		assertEquals(2, Files.readString(ps).split("\n%%Page:").length - 1);
	}

	@Test
	void previewMovesWithinPageCount() {
		fourPages();
		PrintPreview p = ui.wb.getPrintSupport().getPreview();
		assertTrue(p.isShowing());
		ui.wb.firstPage();
		ui.wb.nextPage();
		assertEquals(1, p.getPage());
		ui.wb.lastPage();
		assertEquals(3, p.getPage());
		// Stepping past the last page keeps the preview at 3, the last of four zero-based pages.
		ui.wb.nextPage();
		assertEquals(3, p.getPage());
		ui.wb.firstPage();
		assertEquals(0, p.getPage());
	}
}
