/*
 * A book that holds its sheets in order, the index of the active one, and its palette. activeIndex
 * starts at 0, so getActiveSheet throws on a book with no sheets.
 */
package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.List;

/**
 * A book: its sheets, the active sheet and the colour palette.
 */
public class BookDocument extends BookModel {
	protected final List<Sheet> sheets = new ArrayList<Sheet>();
	private int activeIndex;
	private final Palette palette = new Palette();

	public List<Sheet> getSheets() { return sheets; }
	public Sheet getActiveSheet() { return sheets.get(activeIndex); }
	public Palette getPalette() { return palette; }
}
