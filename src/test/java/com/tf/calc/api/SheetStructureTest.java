/*
 * Exercises insertion and deletion of rows, columns and cells, along with hiding, pane positions
 * and column widths, on a fresh sheet. It checks that contents, formats, heights, merges, formulas
 * and panes move with the cells and that undo restores them. The field s is the sheet of the same
 * Ui the actions run on, so direct reads and writes through it see the actions' results.
 */
package com.tf.calc.api;

import static org.junit.jupiter.api.Assertions.*;

import com.tf.calc.Ui;
import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.CellRange;
import com.tf.drawing.DrawingShape;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SheetStructureTest {
	Ui ui = new Ui();
	CalcSheet s = ui.sheet();

	@AfterEach
	void close() {
		ui.frame.dispose();
	}

	void at(String a, String t) {
		assertEquals(t, ui.text(a));
	}

	@Test
	void insertAndDelete() {
		ui.cells("A2").pasteText("b");
		ui.cells("A65536").pasteText("z");
		s.editFormat(1, 0).fillColor = 5;
		s.getRowInfo().setHeight(1, 30);
		s.getMergeManager().merge(new CellRange(1, 2, 2, 3));
		// Two rows, the height of C2:D3, are inserted above row 2. A2 therefore moves to A4 with
		// its fill and height, and the merge shifts down two rows. The text in A65536 is pushed
		// past the last row and lost.
		ui.cells("C2:D3", "F9").insertRows();
		at("A4", "b");
		assertTrue(s.getCellFormat(3, 0).fillColor == 5 && s.getRowHeight(3) == 30);
		assertEquals(new CellRange(3, 2, 4, 3), s.getMergeManager().find(3, 2));
		assertNull(s.getCell(65535, 0));
		// A single undo reverts both inserted areas.
		ui.wb.undoSteps(1);
		assertEquals(30, s.getRowHeight(1));
		// A range spanning every column, A1 to IV1, is deleted as a whole row, so b rises to A1
		// and the height of 30 follows it.
		ui.cells("A1:IV1").deleteCells(1);
		assertTrue(ui.text("A1").equals("b") && s.getRowHeight(0) == 30);
		// Direction 0 shifts cells vertically and 1 shifts them horizontally, as the moves of b
		// show.
		ui.cells("A1:B1").insertCells(0);
		at("A2", "b");
		ui.cells("A1").deleteCells(0);
		ui.cells("A1").insertCells(1);
		at("B1", "b");
		s.setColumnWidth(1, 100);
		ui.cells("C1").hideColumns();
		// A range covering all rows of column B inserts a whole column, moving B's width of 100 to
		// C and the hidden column from C to D.
		ui.cells("B1:B65536").insertCells(1);
		at("C1", "b");
		assertTrue(s.getColumnWidth(1) == 64 && s.getColumnWidth(2) == 100 && s.isColumnHidden(3));
		ui.cells("A1").deleteColumns();
		// Shifting a single cell left moves b but not the width, which stays on column 1.
		ui.cells("A1").deleteCells(1);
		at("A1", "b");
		assertEquals(100, s.getColumnWidth(1));
		ui.cells("H2").pasteText("5");
		ui.cells("H3").pasteText("3");
		ui.cells("I1").pasteText("=$H2*2");
		ui.cells("H5").pasteText("=SUM(H2:H3)+J9");
		// The inserted row moves every reference down one row, including the row of $H2, whose
		// column alone is absolute.
		ui.cells("A1").insertRows();
		assertEquals("=SUM(H3:H4)+J10", s.getCellText(5, 7));
		assertTrue(ui.text("I2").equals("10") && ui.text("H6").equals("8"));
		// Deleting row 3 removes the cell that $H3 and the start of H3:H4 point at, so both
		// formulas turn to #REF!; undo brings the reference text back.
		ui.cells("A3").deleteRows();
		assertEquals("=#REF!*2", s.getCellText(1, 8));
		assertTrue(ui.text("I2").equals("#REF!") && ui.text("H5").equals("#REF!"));
		ui.wb.undoSteps(1);
		assertEquals("=$H3*2", s.getCellText(1, 8));
	}

	@Test
	void panesMoveAsCommented() {
		s.setPaneRow(5);
		// Only the three rows inserted above the pane row move it, from 5 to 8; the rows at A8:A9
		// lie below it.
		ui.cells("A3:A5", "A8:A9").insertRows();
		assertEquals(8, s.getPaneRow());
		s.setPaneRow(5);
		ui.cells("A10").pasteText("x");
		// Four of the deleted rows lie above row 5, so the pane goes to 1, and x moves up seven
		// rows to A3.
		ui.cells("A1:A2", "A4:A8").deleteRows();
		assertEquals(1, s.getPaneRow());
		at("A3", "x");
		s.setPaneColumn(3);
		ui.cells("A1:B1").insertColumns();
		assertEquals(5, s.getPaneColumn());
		// Deleting all five columns left of the pane at 5 leaves it at 1, not 0.
		ui.cells("A1:E1").deleteColumns();
		assertEquals(1, s.getPaneColumn());
	}

	@Test
	void autoFilterRefusesShift() {
		s.autoFilterRange = new CellRange(4, 0, 8, 3);
		// Shifting A2:B3 down would move cells across the filter range A5:D9, so the command is
		// refused and nothing is recorded for undo.
		assertEquals("Cells cannot be shifted across a filtered range.", Ui.answer("OK", null, () -> ui.cells("A2:B3").insertCells(0)));
		assertFalse(ui.wb.canUndo2());
	}

	@Test
	void hideAndShow() {
		// The shape is anchored on D3:E3, so hiding row 3 or column E hides it too.
		DrawingShape d = new DrawingShape(new CellRange(2, 3, 2, 4), false);
		s.getPatriarch().add(d);
		int[] n = {0};
		ui.frame.addPropertyChangeListener("hiddenAttributeChanged", e -> n[0]++);
		ui.cells("A3").hideRows();
		assertTrue(s.getRowInfo().isHidden(2) && d.hidden);
		ui.wb.undoSteps(1);
		assertFalse(s.getRowInfo().isHidden(2) || d.hidden);
		ui.cells("D1:E1").hideColumns();
		assertTrue(s.isColumnHidden(4) && d.hidden);
		// While the column state is locked, the show call changes nothing.
		s.getColumnState().locked = true;
		ui.cells("D1:E1").showColumns();
		assertTrue(s.isColumnHidden(4));
		s.getColumnState().locked = false;
		ui.cells("E1").showColumns();
		assertFalse(s.isColumnHidden(4) || d.hidden);
		ui.cells("A2:A3").hideRows();
		ui.cells("A3").showRows();
		assertTrue(s.getRowInfo().isHidden(1) && !s.getRowInfo().isHidden(2));
		assertEquals(5, n[0]);
	}

	@Test
	void columnWidths() {
		SheetEditAction ab = ui.cells("A1:B1");
		ui.cells("A1").pasteText("x");
		ui.cells("A5").pasteText("a much wider text");
		ab.autoFitColumnWidth();
		int wide = s.getColumnWidth(0);
		// The empty column B keeps the default width of 64.
		assertTrue(wide > 80 && s.getColumnWidth(1) == 64);
		// The narrow result is consistent with measuring only the selected row, where A1 holds x,
		// while the auto fit widened the column for the long text in A5.
		ab.fitColumnWidthToContent();
		assertTrue(s.getColumnWidth(0) < 30);
		ui.wb.undoSteps(1);
		ab.adjustColumnWidth();
		assertEquals(wide, s.getColumnWidth(1));
		// The widened width becomes the sheet default, so the untouched column F reads it.
		ab.setDefaultColumnWidth();
		assertEquals(wide, s.getColumnWidth(5));
		ab.setHiddenColumnWidth();
		assertEquals(0, s.getColumnWidth(1));
		ab.resetColumnWidth();
		assertEquals(wide, s.getColumnWidth(1));
		ab.setStandardColumnWidth();
		assertEquals(64, s.getColumnWidth(0));
		// Six undos revert every width change back to 64.
		ui.wb.undoSteps(6);
		assertTrue(s.getColumnWidth(0) == 64 && s.getColumnWidth(5) == 64);
	}
}
