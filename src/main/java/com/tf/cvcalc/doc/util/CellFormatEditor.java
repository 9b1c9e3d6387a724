package com.tf.cvcalc.doc.util;

import com.tf.cvcalc.doc.BookDocument;
import com.tf.cvcalc.doc.CellRegion;

/** PLACEHOLDER */
public class CellFormatEditor {
	public CellFormatEditor(BookDocument book) {
	}
	public void applyNumberFormat(boolean a, int b, boolean c, byte d, boolean e, int f, boolean g, boolean h, boolean i, boolean j, boolean k, boolean l) {}
	public void applyNumberFormatCode(byte code) {}
	public void applyBorders(boolean a, byte b, boolean c, byte d, boolean e, byte f) {}
	public void applyOverflow(boolean a, boolean b, boolean c, boolean d) {}
	public void applyAlignment(boolean a, byte b, byte c, boolean d, byte e, byte f, boolean g, byte h, byte i, boolean j, byte k, byte l,
			boolean m, byte n, byte o, boolean p, byte q, byte r, boolean s, byte t, byte u, boolean v, byte w) {}
	public void applyFontWeight(short weight) {}
	public void applyFont(boolean a, byte b, boolean c, String d, boolean e, float f, boolean g, byte h, boolean i, boolean j, boolean k,
			boolean l, boolean m, boolean n, boolean o, boolean p, boolean q) {}
	public void applyUnderline(byte u) {}
	public void setGridVisible(boolean v) {}
	public void setGridlinesVisible(boolean v) {}
	public void setAutoRecalc(boolean v) {}
	public void setHeaderVisible(boolean v) {}
	public void setColumnHeaderVisible(boolean v) {}
	public void setRowHeaderVisible(boolean v) {}
	public void apply(CellRegion region) { throw new UnsupportedOperationException("Formatting"); }
}
