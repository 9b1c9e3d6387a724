/*
 * Drives formatting commands through a fresh Ui for each test and reads the results back as the
 * CellFormat stored for single cells, addressed A1-style through f. Each command runs on a range
 * from ui.cells. The assertions then check the resulting fields, often summed so that one check
 * covers several cells. Undo is checked by expecting the shared CellFormat.DEFAULT instance back,
 * which shows that a fully reset cell no longer holds its own format object.
 */
package com.tf.calc.api;

import static org.junit.jupiter.api.Assertions.*;

import com.tf.calc.Ui;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.doc.CellRange;

import java.awt.Color;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class FormatTest {
	Ui ui = new Ui();

	@AfterEach
	void close() {
		ui.frame.dispose();
	}

	/**
	 * Turns an A1-style address into a zero-based row and column through SheetRange.parseCell and
	 * returns the format the sheet holds there, so B1 reads row 0, column 1.
	 */
	CellFormat f(String a) {
		int[] rc = com.tf.cvcalc.api.SheetRange.parseCell(a);
		return ui.sheet().getCellFormat(rc[0], rc[1]);
	}

	@Test
	void alignFontSizeTogglesColours() {
		ui.cells("A1:B1").alignRight();
		assertEquals(3, f("B1").horizontalAlign);
		var a = ui.cells("A1");
		// Three steps up from the starting size reach 14, and twenty steps down stop at 8, so the
		// size is bounded below rather than shrinking further.
		for (int i = 0; i < 3; i++) {
			a.increaseFontSize();
		}
		assertEquals(14, f("A1").fontSize);
		for (int i = 0; i < 20; i++) {
			a.decreaseFontSize();
		}
		assertEquals(8, f("A1").fontSize);
		var r = ui.cells("A1:B1");
		// A1 is bold before the range toggle, and that toggle then clears both cells; A1 is not
		// italic, and the italic toggle sets both. This fits a new state that is the inverse of
		// A1's, the first cell of the range.
		a.toggleBold();
		r.toggleBold();
		ui.cells("B1").toggleItalic();
		r.toggleItalic();
		r.toggleUnderline();
		assertEquals(0, f("A1").bold + f("B1").bold);
		assertEquals(4, f("A1").italic + f("B1").italic + f("A1").underline + f("B1").underline);
		// Colours are kept in integer fields, so the check compares their sum rather than Color
		// objects.
		a.setTextColor(Color.RED);
		a.setFillColor(new Color(250, 10, 0));
		assertEquals(6, f("A1").textColor + f("A1").fillColor);
	}

	@Test
	void borderOnOutline() {
		ui.cells("B2:C3").setBorder(2);
		CellFormat b = f("B2"), c = f("C3");
		// Only the outline is drawn: B2, the top-left corner, gets top and left, C3 gets right and
		// bottom, and the inner edges stay 0.
		assertArrayEquals(new int[] {2, 2, 0, 0, 0, 0, 2, 2}, new int[] {b.topBorder, b.leftBorder, b.rightBorder,
				b.bottomBorder, c.topBorder, c.leftBorder, c.rightBorder, c.bottomBorder});
		ui.wb.undoSteps(1);
		assertSame(CellFormat.DEFAULT, f("B2"));
	}

	@Test
	void mergeCellsBranches() {
		var m = ui.sheet().getMergeManager();
		// Two areas give two merges, and A1:B2 makes three; with B2 flagged merged the total is 4.
		// Merging the same range again unmerges it, leaving the first two merges and a flag of 0.
		ui.cells("D1:E1", "D4:E4").mergeCells();
		ui.cells("A1:B2").mergeCells();
		assertEquals(4, m.getCount() + f("B2").merged);
		ui.cells("A1:B2").mergeCells();
		assertEquals(2, m.getCount() + f("B2").merged);
		ui.wb.undoSteps(1);
		assertEquals(4, m.getCount() + f("A1").merged);
		// A cell flagged merged means at least one merge exists, so a total of 1 can only be a
		// count of 1 with both A1 and E1 no longer merged.
		ui.cells("B2:B3", "D1").mergeCells();
		assertEquals(1, m.getCount() + f("A1").merged + f("E1").merged);
		ui.cells("A1:B2", "B2:C3").mergeCells();
		assertEquals(2, f("C3").horizontalAlign);
		ui.cells("G5:H6").mergeCells();
		// Merging a single cell inside G5:H6 leaves that merge as it is. CellRange takes first
		// row, first column, last row and last column, all zero-based.
		ui.cells("H6").mergeCells();
		assertEquals(new CellRange(4, 6, 5, 7), m.find(5, 7));
		// H6:I7 overlaps the G5:H6 merge; I7 ends merged and G5 does not, so the new merge takes
		// the place of the old one.
		ui.cells("H6:I7").mergeCells();
		assertEquals(1, f("I7").merged - f("G5").merged);
		// Rows 5 to 6 of column 0 are A6:A7, so merging A6:B6 would cut into that array range and
		// is refused with a message naming it. Ui.answer clicks OK and returns the dialog's text.
		ui.sheet().arrayRanges.add(new CellRange(5, 0, 6, 0));
		assertTrue(Ui.answer("OK", null, () -> ui.cells("A6:B6").mergeCells()).contains("array"));
		ui.sheet().getProtection().protectedSheet = true;
		assertTrue(Ui.answer("OK", null, () -> ui.cells("A8:B8").mergeCells()).contains("protected"));
		assertEquals(2, m.getCount());
	}

	@Test
	void applySettingsChangedGroupsOneUndo() {
		// The setters only collect values, and nothing reaches the cells until applySettings; the
		// undo further down shows the whole apply is one step.
		CellFormatApi a = (CellFormatApi) ui.cells("A1:B2").newSelectionRange();
		a.setDecimalPlaces(2);
		a.setNumberFormatCode((byte) 2);
		a.setLeftBorder((byte) 2);
		a.setMerged(true);
		byte[] v = {1, 2, 3, 4, 5, 6, 2, 1, 7, 8, 9, 10, 11, 12, 13};
		a.setFillPattern(v[0]);
		a.setFillColor(v[1]);
		a.setPattern(v[2]);
		a.setPatternColor(v[3]);
		a.setFontFamily(v[4]);
		a.setFontCharset(v[5]);
		a.setHorizontalAlign(v[6]);
		a.setVerticalAlign(v[7]);
		a.setTextRotation(v[8]);
		a.setIndentVertical(v[9]);
		a.setBottomBorder(v[10]);
		a.setDiagonalBorder(v[11]);
		a.setIndent(v[12]);
		a.setRotation(v[13]);
		a.setBorderStyle(v[14]);
		a.setFontWeight((short) 700);
		a.setTextDirection(v[0]);
		a.setFontSize(12);
		a.setUnderline(v[1]);
		a.setLineSpacing(v[2]);
		a.setBold(true);
		a.setStrikethrough(true);
		// Grid and header switches act on the sheet, not on cells; turning the grid off clears
		// both gridVisible and gridlinesVisible.
		a.setGridVisible(false);
		a.setHeaderVisible(false);
		a.setAutoRecalc(false);
		a.applySettings();
		CellFormat g = f("B2");
		assertArrayEquals(new int[] {2, 2, 2, 1, 1, 2, 3, 4, 5, 6, 2, 1, 7, 8, 9, 10, 11, 12, 13, 700, 1, 12, 2, 3, 1, 1, 0},
				new int[] {g.decimalPlaces, g.numberFormatCode, g.leftBorder, g.merged,
						g.fillPattern, g.fillColor, g.pattern, g.patternColor, g.fontFamily, g.fontCharset, g.horizontalAlign,
						g.verticalAlign, g.textRotation, g.indentVertical, g.bottomBorder, g.diagonalBorder, g.indent, g.rotation,
						g.borderStyle, g.fontWeight, g.textDirection, (int) g.fontSize, g.underline, g.lineSpacing, g.bold,
						g.strikethrough, g.superscript});
		var s = ui.sheet();
		assertFalse(s.gridVisible || s.gridlinesVisible || s.headerVisible);
		// With automatic recalculation off, the formula is stored but not evaluated, so C5 shows
		// nothing.
		ui.cells("C5").pasteText("=1+1");
		assertEquals("", ui.text("C5"));
		// Two steps undo the paste and the whole apply, bringing back the shared default.
		ui.wb.undoSteps(2);
		assertSame(CellFormat.DEFAULT, f("B2"));
		a = (CellFormatApi) ui.cells("A1:B2").newSelectionRange();
		a.setBold(false);
		a.setDecimalPlaces(0);
		a.setLineSpacing(v[2]);
		a.applySettings();
		assertSame(CellFormat.DEFAULT, f("B2"));
		// An apply on a fresh selection that never set a size leaves fontSize at 10, not at the 12
		// of the undone apply.
		a.setUnderline((byte) 1);
		a.applySettings();
		assertEquals(10f, f("B2").fontSize);
		ui.cells("B2").toggleBold();
		a = (CellFormatApi) ui.cells("B2").newSelectionRange();
		a.setBold(false);
		a.applySettings();
		assertFalse(ui.sheet().getFont(f("B2")).isBold());
		// The total of 3 fits this directly written code 2 plus the underline of 1 from the apply
		// above, so setSeparator and the size change left both fields unchanged.
		ui.sheet().editFormat(1, 1).numberFormatCode = 2;
		a.setSeparator((byte) 1);
		a.setFontSize(14);
		a.applySettings();
		assertEquals(3, f("B2").numberFormatCode + f("B2").underline);
	}
}
