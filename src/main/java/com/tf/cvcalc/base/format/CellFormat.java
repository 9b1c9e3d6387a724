/*
 * Holds every formatting attribute of a cell in public mutable fields, with getters for reading
 * them. DEFAULT stands in for cells without a format of their own. copy gives a separate instance
 * to edit, so DEFAULT itself must not be changed. A cell counts as bold when either its bold flag
 * is set or its weight is 700 or more.
 */
package com.tf.cvcalc.base.format;

/**
 * The format of a cell: number format, alignment, borders, fill, font and protection. Flags that
 * the API compares are ints, 1 meaning set.
 */
public class CellFormat implements Cloneable {
	/**
	 * Sheet hands this one instance out for every unformatted cell, so writing to its fields would
	 * change all those cells at once.
	 */
	public static final CellFormat DEFAULT = new CellFormat();

	// number format
	public int decimalPlaces, leftIndent;
	public byte separator, numberFormatCode;
	/**
	 * Cells start locked (1), so sheet protection covers them unless a format clears the flag.
	 */
	public int shrinkToFit, wrapText, locked = 1;
	// borders
	public byte topBorder, leftBorder, rightBorder, bottomBorder, diagonalBorder, borderStyle;
	// overflow
	public int merged, shrinkOverflow;
	// alignment: horizontal 0 general, 1 left, 2 center, 3 right
	public int horizontalAlign;
	public byte verticalAlign, textDirection, indent, rotation, textRotation, indentVertical;
	// fill, colours are palette indexes (0 none)
	public byte fillPattern, fillColor, pattern, patternColor, textColor;
	// font
	public String fontName = "Dialog";
	/**
	 * A new format is 10-point Dialog at weight 400; isBold treats a weight of 700 and above as
	 * bold.
	 */
	public float fontSize = 10;
	public short fontWeight = 400;
	public int bold, italic, strikethrough, superscript;
	public byte underline, fontFamily, fontCharset, lineSpacing;

	/**
	 * clone is shallow. That is enough here because the only reference field is fontName, an
	 * immutable String.
	 */
	public CellFormat copy() {
		try {
			return (CellFormat) clone();
		} catch (CloneNotSupportedException e) {
			// The class implements Cloneable, so this branch cannot run.
			throw new InternalError(e);
		}
	}

	public boolean isLocked() { return locked == 1; }
	/**
	 * Either source counts: bold 0 with fontWeight 700 still reports bold.
	 */
	public boolean isBold() { return bold == 1 || fontWeight >= 700; }

	public int getHorizontalAlign() { return horizontalAlign; }
	public byte getVerticalAlign() { return verticalAlign; }
	public byte getTextDirection() { return textDirection; }
	public byte getIndent() { return indent; }
	public byte getRotation() { return rotation; }
	public byte getBorderStyle() { return borderStyle; }
	public byte getTopBorder() { return topBorder; }
	public byte getLeftBorder() { return leftBorder; }
	public byte getRightBorder() { return rightBorder; }
	public byte getBottomBorder() { return bottomBorder; }
	public byte getDiagonalBorder() { return diagonalBorder; }
	public short getFontWeight() { return fontWeight; }
	public int getDecimalPlaces() { return decimalPlaces; }
	public byte getSeparator() { return separator; }
	public int getShrinkOverflow() { return shrinkOverflow; }
	public int getBold() { return bold; }
	public int getItalic() { return italic; }
	public int getStrikethrough() { return strikethrough; }
	public int getSuperscript() { return superscript; }
	public byte getFillPattern() { return fillPattern; }
	public byte getFillColor() { return fillColor; }
	public int getMerged() { return merged; }
	public int getShrinkToFit() { return shrinkToFit; }
	public String getFontName() { return fontName; }
	public byte getFontFamily() { return fontFamily; }
	public byte getFontCharset() { return fontCharset; }
	public int getLocked() { return locked; }
	public float getFontSize() { return fontSize; }
	public byte getPattern() { return pattern; }
	public byte getPatternColor() { return patternColor; }
	public int getLeftIndent() { return leftIndent; }
	public byte getTextRotation() { return textRotation; }
	public byte getIndentVertical() { return indentVertical; }
	public int getWrapText() { return wrapText; }
}
