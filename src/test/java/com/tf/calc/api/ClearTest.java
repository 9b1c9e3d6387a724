/*
 * Tests the clear actions clearContents, clearCells, clearAll and clearBook on a sheet where A1
 * holds a bold 2 and B1 holds =A1+1. It checks what each clear keeps, how shapes go with cleared
 * cells, which events fire, the undo steps, and the refusals for merged parts and protection.
 */
package com.tf.calc.api;

import static org.junit.jupiter.api.Assertions.*;

import com.tf.calc.Ui;
import com.tf.calc.view.action.w;
import com.tf.cvcalc.ctrl.RuntimeMode;
import com.tf.cvcalc.doc.CellRange;
import com.tf.drawing.DrawingShape;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ClearTest {
	Ui ui = new Ui();
	/**
	 * Records each cellData and cellContent event as its name and source.
	 */
	List<Object> events = new ArrayList<Object>();

	@BeforeEach
	void fill() {
		for (String name : new String[] {"cellData", "cellContent"}) {
			ui.frame.addPropertyChangeListener(name, e -> events.add(name + ":" + e.getSource()));
		}
		ui.cells("A1").pasteText("2");
		ui.cells("B1").pasteText("=A1+1");
		ui.sheet().editFormat(0, 0).bold = 1;
	}

	@AfterEach
	void close() {
		RuntimeMode.current = new RuntimeMode(false, true);
		ui.frame.dispose();
	}

	@Test
	void clearContentsKeepsFormatsRemovesShapesAndRecalculates() {
		ui.sheet().getPatriarch().add(new DrawingShape(new CellRange(0, 0, 0, 0), false));
		ui.sheet().getPatriarch().add(new DrawingShape(new CellRange(7, 5, 8, 6), true));
		ui.cells("A1").clearContents();
		// With A1 emptied, B1 recalculates to 1 and A1 shows nothing, while A1's bold format
		// stays.
		assertEquals("1", ui.text("B1") + ui.text("A1"));
		assertEquals(1, ui.sheet().getCellFormat(0, 0).getBold());
		// The shape on A1 goes; the chart on F8:G9 stays.
		assertEquals(1, ui.sheet().getPatriarch().getShapes().getCount());
		assertTrue(events.contains("cellData:" + w.class) && events.contains("cellContent:" + ui.sheet()), events.toString());
		// The clear takes two undo steps, and undoing both restores the text and the shape.
		ui.wb.undoSteps(2);
		assertEquals("2", ui.text("A1"));
		assertEquals(2, ui.sheet().getPatriarch().getShapes().getCount());
	}

	@Test
	void clearContentsRemovesALoneChartUndoably() {
		ui.sheet().getPatriarch().add(new DrawingShape(new CellRange(2, 2, 2, 2), true));
		ui.cells("C3").clearContents();
		assertEquals(0, ui.sheet().getPatriarch().getShapes().getCount());
		ui.wb.undoSteps(2);
		assertEquals(1, ui.sheet().getPatriarch().getShapes().getCount());
	}

	@Test
	void clearRefusals() {
		ui.sheet().getMergeManager().merge(new CellRange(0, 0, 1, 1));
		assertEquals("This cannot be done to a part of a merged cell.", Ui.answer("OK", null, () -> ui.cells("A1").clearContents()));
		RuntimeMode.current = new RuntimeMode(true, true);
		// In this mode both clears of A1:B2 are refused.
		assertEquals("The cell is protected and cannot be changed.", Ui.answer("OK", null, () -> ui.cells("A1:B2").clearContents()));
		assertEquals("The cell is protected and cannot be changed.", Ui.answer("OK", null, () -> ui.cells("A1:B2").clearAll()));
		ui.sheet().editFormat(0, 0).locked = 0;
		RuntimeMode.current = new RuntimeMode(true, false);
		// Unlocking A1 alone does not make A1:B2 clearable in this mode.
		assertEquals("The cell is protected and cannot be changed.", Ui.answer("OK", null, () -> ui.cells("A1:B2").clearContents()));
		RuntimeMode.current = new RuntimeMode(false, true);
		ui.sheet().autoFilterRange = new CellRange(1, 0, 9, 1);
		// Clearing inside the autofilter range shows no dialog.
		assertNull(Ui.answer("OK", null, () -> ui.cells("A1:A2").clearCells()));
		assertNull(Ui.answer("OK", null, () -> ui.cells("A1:A2").clearAll()));
		ui.sheet().autoFilterRange = null;
		ui.sheet().tableRanges.add(new CellRange(0, 1, 3, 1));
		ui.cells("B1:C1").clearCells();
		ui.sheet().getProtection().protectedSheet = true;
		assertEquals("The cell is protected and cannot be changed.", Ui.answer("OK", null, () -> ui.cells("A1").clearCells()));
		// After the refusals, A1 and B1 still hold 2 and 3.
		assertEquals("23", ui.text("A1") + ui.text("B1"));
		// One protected sheet is enough to refuse clearBook.
		assertEquals("The book has a protected sheet and cannot be cleared.",
				Ui.answer("OK", null, () -> ((BookApi) ui.wb.getActiveBook()).clearBook()));
		assertEquals("23", ui.text("A1") + ui.text("B1"));
	}

	@Test
	void clearCellsAndClearAll() {
		ui.cells("A1").clearCells();
		// clearCells empties A1's value, so B1 drops to 1, but A1 stays bold.
		assertEquals("1", ui.text("A1") + ui.text("B1"));
		assertEquals(1, ui.sheet().getCellFormat(0, 0).getBold());
		ui.cells("A1:B1").clearAll();
		assertEquals(0, ui.sheet().getCellFormat(0, 0).getBold());
		assertEquals("", ui.text("B1"));
		// clearAll was one undo step: the bold format and B1's value both come back.
		ui.wb.undoSteps(1);
		assertEquals(1, ui.sheet().getCellFormat(0, 0).getBold());
		assertEquals("1", ui.text("B1"));
	}

	@Test
	void clearBookClearsEverySheet() {
		ui.frame.getBook().addSheet("Sheet2").editFormat(3, 3).italic = 1;
		((BookApi) ui.wb.getActiveBook()).clearBook();
		// clearBook empties the cell keys of every sheet, including Sheet2, whose only entry was a
		// format.
		assertTrue(ui.sheet().cellKeys().isEmpty());
		assertTrue(ui.frame.getBook().getSheets().get(1).cellKeys().isEmpty());
	}
}
