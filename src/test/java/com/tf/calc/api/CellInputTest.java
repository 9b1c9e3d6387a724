/*
 * Tests cell input through the API: editing one cell through a dialog and pasting tab-separated
 * clipboard text, with their undo steps, merged cells, protection and refusal messages.
 */
package com.tf.calc.api;

import static org.junit.jupiter.api.Assertions.*;

import com.tf.calc.Ui;
import com.tf.cvcalc.ctrl.RuntimeMode;
import com.tf.cvcalc.doc.CellRange;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CellInputTest {
	/**
	 * JUnit makes a new instance per test, so each test opens its own frame.
	 */
	Ui ui = new Ui();

	@AfterEach
	void close() {
		// RuntimeMode.current is static, so it is reset to keep one test's mode out of the next.
		RuntimeMode.current = new RuntimeMode(false, true);
		ui.frame.dispose();
	}

	static void clipboard(String text) {
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
	}

	@Test
	void editCellContentAsksAndIsOneUndo() {
		ui.cells("B1").pasteText("5");
		// A1 gets =B1*2 with B1 at 5, so it shows 10.
		assertEquals("Content of A1:", Ui.answer("OK", "=B1*2", () -> ui.cells("A1").editCellContent()));
		assertEquals("10", ui.text("A1"));
		ui.wb.undoSteps(1);
		// One undo step takes back the edit and leaves B1's earlier paste.
		assertEquals("", ui.text("A1"));
		assertEquals("5", ui.text("B1"));
		ui.wb.redoSteps(1);
		// OK with nothing typed and Cancel with 7 typed both leave 10.
		Ui.answer("OK", null, () -> ui.cells("A1").editCellContent());
		Ui.answer("Cancel", "7", () -> ui.cells("A1").editCellContent());
		assertEquals("10", ui.text("A1"));
		ui.wb.undoSteps(1);
		Ui.answer("Cancel", null, () -> ui.cells("A1").editCellContent());
		// A cancelled dialog records no edit, so the redo step survives.
		assertTrue(ui.wb.canRedo2());
		ui.sheet().getMergeManager().merge(new CellRange(4, 4, 5, 5));
		ui.cells("E5").pasteText("top");
		// E5:F6 is merged, so editing F6 asks about E5 and leaves its text.
		assertEquals("Content of E5:", Ui.answer("OK", null, () -> ui.cells("F6").editCellContent()));
		assertEquals("top", ui.text("E5"));
	}

	@Test
	void viewerModeRefusesLockedCell() {
		RuntimeMode.current = new RuntimeMode(true, true);
		String msg = Ui.answer("OK", "1", () -> ui.cells("A1").editCellContent());
		assertEquals("The cell is protected and cannot be changed.", msg);
		assertEquals("", ui.text("A1"));
	}

	@Test
	void pasteCellsPastesTabbedRowsAsOneUndo() {
		ui.cells("A1").pasteText("4");
		clipboard("1\t2\n=A1*2\tx\n");
		ui.cells("B2:C2").pasteCells();
		// The two-row block fills B2:C3 from the selection's top-left; B3's formula sees A1 at 4
		// and shows 8.
		assertEquals("1 2 8 x", ui.text("B2") + " " + ui.text("C2") + " " + ui.text("B3") + " " + ui.text("C3"));
		ui.wb.undoSteps(1);
		assertEquals("", ui.text("B2") + ui.text("B3"));
		assertEquals("4", ui.text("A1"));
		ui.sheet().getMergeManager().merge(new CellRange(7, 1, 8, 2));
		clipboard("7");
		// Pasting into the whole merged B8:C9 puts the value in B8.
		Ui.answer("OK", null, () -> ui.cells("B8:C9").pasteCells());
		assertEquals("7", ui.text("B8"));
		ui.sheet().getProtection().protectedSheet = true;
		ui.sheet().getProtection().editableRanges.add(new CellRange(9, 0, 9, 0));
		// A10 is the protected sheet's editable range, so the paste goes through with no dialog.
		assertNull(Ui.answer("OK", null, () -> ui.cells("A10").pasteCells()));
		assertEquals("7", ui.text("A10"));
	}

	@Test
	void pasteCellsRefusals() {
		clipboard("1");
		ui.sheet().getProtection().protectedSheet = true;
		assertEquals("The cell is protected and cannot be changed.", Ui.answer("OK", null, () -> ui.cells("A1").pasteCells()));
		ui.sheet().getProtection().protectedSheet = false;
		ui.sheet().getMergeManager().merge(new CellRange(0, 0, 1, 1));
		assertEquals("This cannot be done to a part of a merged cell.", Ui.answer("OK", null, () -> ui.cells("B2:C2").pasteCells()));
		ui.sheet().getMergeManager().merge(new CellRange(0, 4, 1, 4));
		clipboard("1\t2\n3\t4");
		// The 2x2 block from D1 covers D1:E2, which takes in the merged E1:E2, and is refused.
		assertEquals("This cannot be done to a part of a merged cell.", Ui.answer("OK", null, () -> ui.cells("D1").pasteCells()));
		clipboard("");
		assertEquals("There is nothing to paste.", Ui.answer("OK", null, () -> ui.cells("D4").pasteCells()));
		assertEquals("", ui.text("A1") + ui.text("B2") + ui.text("D4") + ui.text("E1"));
		// None of the refused pastes changed a cell or recorded an undo step.
		assertFalse(ui.wb.canUndo2());
	}
}
