/*
 * Queues format changes as functions and, on apply, runs them in order on the format of every cell
 * in a region of the sheet that was active when the editor was made. The queue is never emptied,
 * so a second apply replays every change queued so far, and a later change overwrites an earlier
 * one on the same field. The view setters act on that sheet and its book straight away, without
 * apply.
 */
package com.tf.cvcalc.doc.util;

import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.doc.BookDocument;
import com.tf.cvcalc.doc.CellRegion;
import com.tf.cvcalc.doc.Selection;

import java.util.ArrayList;
import java.util.function.Consumer;

/**
 * Writes collected format changes to a region of the active sheet; a changed flag covers the
 * values after it. View settings are set at once.
 */
public class CellFormatEditor {
	/**
	 * Fixed at construction, so switching the active sheet afterwards does not move the editor.
	 */
	private final CalcSheet sheet;
	/**
	 * Order counts: applyFontWeight followed by applyFont with boldSet ends at 700 or 400, while
	 * the other order keeps the explicit weight.
	 */
	private final ArrayList<Consumer<CellFormat>> changes = new ArrayList<>();

	public CellFormatEditor(BookDocument book) { sheet = (CalcSheet) book.getActiveSheet(); }

	/**
	 * The format keeps yes/no settings as 1 or 0.
	 */
	private static int flag(boolean on) { return on ? 1 : 0; }

	public void applyNumberFormat(boolean decimalChanged, int decimalPlaces, boolean separatorChanged, byte separator,
			boolean leftIndentChanged, int leftIndent, boolean shrinkChanged, boolean shrinkToFit, boolean wrapChanged,
			boolean wrapText, boolean lockedChanged, boolean locked) {
		changes.add(f -> {
			if (decimalChanged) f.decimalPlaces = decimalPlaces;
			if (separatorChanged) f.separator = separator;
			if (leftIndentChanged) f.leftIndent = leftIndent;
			if (shrinkChanged) f.shrinkToFit = flag(shrinkToFit);
			if (wrapChanged) f.wrapText = flag(wrapText);
			if (lockedChanged) f.locked = flag(locked);
		});
	}

	public void applyNumberFormatCode(byte code) { changes.add(f -> f.numberFormatCode = code); }

	public void applyBorders(boolean topChanged, byte top, boolean leftChanged, byte left, boolean rightChanged, byte right) {
		changes.add(f -> {
			if (topChanged) f.topBorder = top;
			if (leftChanged) f.leftBorder = left;
			if (rightChanged) f.rightBorder = right;
		});
	}

	public void applyOverflow(boolean mergedChanged, boolean merged, boolean shrinkOverflowChanged, boolean shrinkOverflow) {
		changes.add(f -> {
			if (mergedChanged) f.merged = flag(merged);
			if (shrinkOverflowChanged) f.shrinkOverflow = flag(shrinkOverflow);
		});
	}

	public void applyAlignment(boolean fillChanged, byte fillPattern, byte fillColor, boolean patternChanged, byte pattern,
			byte patternColor, boolean fontChanged, byte fontFamily, byte fontCharset, boolean horizontalChanged,
			byte horizontalAlign, byte verticalAlign, boolean textRotationChanged, byte textRotation,
			byte indentVertical, boolean bottomDiagonalChanged, byte bottomBorder, byte diagonalBorder,
			boolean indentChanged, byte indent, byte borderStyle, boolean borderStyleChanged, byte rotation) {
		changes.add(f -> {
			if (fillChanged) { f.fillPattern = fillPattern; f.fillColor = fillColor; }
			if (patternChanged) { f.pattern = pattern; f.patternColor = patternColor; }
			if (fontChanged) { f.fontFamily = fontFamily; f.fontCharset = fontCharset; }
			// horizontalChanged also covers verticalAlign; each flag here covers the values that
			// follow it up to the next flag.
			if (horizontalChanged) { f.horizontalAlign = horizontalAlign; f.verticalAlign = verticalAlign; }
			if (textRotationChanged) { f.textRotation = textRotation; f.indentVertical = indentVertical; }
			if (bottomDiagonalChanged) { f.bottomBorder = bottomBorder; f.diagonalBorder = diagonalBorder; }
			// indentChanged covers indent and rotation, while borderStyleChanged covers
			// borderStyle, which comes before it.
			if (indentChanged) { f.indent = indent; f.rotation = rotation; }
			if (borderStyleChanged) f.borderStyle = borderStyle;
		});
	}

	public void applyFontWeight(short weight) { changes.add(f -> f.fontWeight = weight); }

	/** boldChanged, italicChanged and strikeChanged are never raised. */
	public void applyFont(boolean textDirectionChanged, byte textDirection, boolean fontNameChanged, String fontName,
			boolean fontSizeChanged, float fontSize, boolean boldChanged, byte lineSpacing, boolean italicChanged,
			boolean strikeChanged, boolean boldSet, boolean bold, boolean italicSet, boolean italic,
			boolean scriptChanged, boolean superscript, boolean strikethrough) {
		changes.add(f -> {
			if (textDirectionChanged) f.textDirection = textDirection;
			if (fontNameChanged) f.fontName = fontName;
			// A size of zero or less is ignored even when flagged.
			if (fontSizeChanged && fontSize > 0) f.fontSize = fontSize;
			// Line spacing is written on every call, whatever the flags.
			f.lineSpacing = lineSpacing;
			// Bold also sets the weight: 700 when bold, 400 when not.
			if (boldSet) { f.bold = flag(bold); f.fontWeight = (short) (bold ? 700 : 400); }
			if (italicSet) f.italic = flag(italic);
			if (scriptChanged) { f.superscript = flag(superscript); f.strikethrough = flag(strikethrough); }
		});
	}

	public void applyUnderline(byte underline) { changes.add(f -> f.underline = underline); }

	public void setGridVisible(boolean v) { sheet.gridVisible = v; }
	public void setGridlinesVisible(boolean v) { sheet.gridlinesVisible = v; }
	/**
	 * Recalculation is switched on the book, not on the sheet.
	 */
	public void setAutoRecalc(boolean on) { ((CalcBook) sheet.getBook()).setAutoRecalc(on); }
	public void setHeaderVisible(boolean v) { sheet.headerVisible = v; }
	public void setColumnHeaderVisible(boolean v) { sheet.columnHeaderVisible = v; }
	public void setRowHeaderVisible(boolean v) { sheet.rowHeaderVisible = v; }

	public void apply(CellRegion region) {
		// With nothing queued, the cells are not visited.
		if (!changes.isEmpty()) {
			sheet.forEachCell(new Selection(region), false, (r, c) -> changes.forEach(change -> change.accept(sheet.editFormat(r, c))));
		}
	}
}
