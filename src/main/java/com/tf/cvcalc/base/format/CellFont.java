/*
 * An AWT font that also carries the cell's underline style, which Font itself does not hold.
 */
package com.tf.cvcalc.base.format;

import java.awt.Font;

/**
 * The font a cell format draws with: a font that also knows its underline style.
 */
public class CellFont extends Font {
	private final byte underline;

	public CellFont(String name, int style, int size, byte underline) {
		super(name, style, size);
		this.underline = underline;
	}

	public byte getUnderline() { return underline; }
}
