/*
 * Covers the start state, formula input and recalculation, address parsing, and undo and redo
 * through the Ui helper. Cells are filled by pasting text and read back as displayed text, so the
 * checks see evaluated values rather than formulas.
 */
package com.tf.calc.api;

import static org.junit.jupiter.api.Assertions.*;

import com.tf.calc.Ui;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.RegionSelection;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class WorkbookApiTest {
	Ui ui = new Ui();

	@AfterEach
	void close() {
		ui.frame.dispose();
	}

	@Test
	void startShowsSheet1() {
		assertTrue(ui.frame.isShowing());
		assertEquals("Sheet1", ui.frame.getBook().getActiveSheet().getName());
		assertSame(ui.frame.getBook(), ui.frame.getApplication().getActiveBook());
	}

	@Test
	void inputRecalculatesDependentCells() {
		ui.cells("A1").pasteText("2");
		ui.cells("B1").pasteText("3");
		// 2 times 3 plus 1 gives 7; once A1 becomes 4, C1 shows 13 without being re-entered.
		ui.cells("C1").pasteText("=A1*B1+1");
		assertEquals("7", ui.text("C1"));
		ui.cells("A1").pasteText("4");
		assertEquals("13", ui.text("C1"));
	}

	@Test
	void badFormulaShowsMessageAndChangesNothing() {
		ui.cells("A1").pasteText("5");
		// The rejected formula leaves A1 at 5, and one undo empties the history, so the failed
		// paste added no step.
		String msg = Ui.answer("OK", null, () -> ui.cells("A1").pasteText("=1+"));
		assertTrue(msg.contains("=1+"), msg);
		assertEquals("5", ui.text("A1"));
		assertTrue(ui.wb.canUndo2());
		ui.wb.undoSteps(1);
		assertFalse(ui.wb.canUndo2());
	}

	@Test
	void formulaRules() {
		// 1 + 6 - 2/2 gives 6. A2 reads the empty B9 as 0, giving 1. B2 adds 6 and 1 and then 6
		// again, for 13.
		ui.cells("A1").pasteText("=1+2*3-(4-2)/2");
		ui.cells("A2").pasteText("=B9*2+1");
		ui.cells("B1").pasteText("x");
		ui.cells("B2").pasteText("=SUM(A1:A2)+SUM($A$1)");
		ui.cells("B3").pasteText("=B1+1");
		ui.cells("B4").pasteText("=1/0");
		assertEquals("6", ui.text("A1"));
		assertEquals("1", ui.text("A2"));
		assertEquals("13", ui.text("B2"));
		assertEquals("#VALUE!", ui.text("B3"));
		assertEquals("#DIV/0!", ui.text("B4"));
		// The long integer shows in full, and 0.1 + 0.2 displays as 0.3.
		ui.cells("C1").pasteText("123456789012");
		ui.cells("C2").pasteText("=0.1+0.2");
		assertEquals("123456789012 0.3", ui.text("C1") + " " + ui.text("C2"));
	}

	@Test
	void addressesSelectTheRightRegions() {
		BookApi book = (BookApi) ui.wb.getActiveBook();
		// Lower-case and absolute addresses are accepted, and several areas act together: rows 2,
		// 4 and 5 are hidden, and the text goes to the first cell.
		SheetEditAction multi = ui.cells("B2", "d4:$E$5");
		multi.hideRows();
		multi.pasteText("x");
		assertEquals("x", ui.text("B2"));
		for (int row = 0; row < 6; row++) {
			assertEquals(row == 1 || row == 3 || row == 4, ui.sheet().getRowInfo().isHidden(row));
		}
		// IW lies past the last column, IV, and row 0 does not exist, so both addresses throw.
		assertThrows(IllegalArgumentException.class, () -> ui.cells("IW1"));
		assertThrows(IllegalArgumentException.class, () -> ui.cells("A0"));
		SheetEditAction bySel = (SheetEditAction) book.getSheet(new RegionSelection(ui.sheet(), new CellRange(2, 1, 2, 1)));
		bySel.pasteText("7");
		assertEquals("7", ui.text("B3"));
		ui.cells("C3").pasteText("8");
		CellFormatApi fmt = (CellFormatApi) ui.cells("C3:D4").newSelectionRange();
		fmt.setBold(true);
		fmt.applySettings();
		assertEquals(1, ui.sheet().getCellFormat(2, 2).getBold());
		assertEquals(0, ui.sheet().getCellFormat(2, 1).getBold());
	}

	@Test
	void undoAndRedoSteps() {
		ui.cells("A1").pasteText("1");
		ui.cells("A1").pasteText("2");
		ui.wb.undoSteps(0);
		assertEquals("2", ui.text("A1"));
		// Asking for more steps than were recorded stops once the history is empty.
		ui.wb.undoSteps(5);
		assertEquals("", ui.text("A1"));
		assertFalse(ui.wb.canUndo2());
		ui.wb.redoSteps(1);
		assertEquals("1", ui.text("A1"));
		assertTrue(ui.wb.canRedo2() && ui.wb.canUndo2());
	}
}
