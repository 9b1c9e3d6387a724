/*
 * Maps palette indexes to fixed colours and back. Index 0, and any index outside the table, gives
 * null; the reverse lookup picks the nearest colour.
 */
package com.tf.cvcalc.doc;

import java.awt.Color;

/**
 * The book's colours. Index 0 is automatic: no fill, black text.
 */
public class Palette {
	private static final Color[] COLORS = {null, Color.BLACK, Color.WHITE, Color.RED, Color.GREEN, Color.BLUE,
			Color.YELLOW, Color.MAGENTA, Color.CYAN, new Color(128, 0, 0), new Color(0, 128, 0), new Color(0, 0, 128),
			new Color(128, 128, 0), new Color(128, 0, 128), new Color(0, 128, 128), new Color(192, 192, 192),
			new Color(128, 128, 128), Color.ORANGE, Color.PINK};

	public Color getColor(int index) { return index > 0 && index < COLORS.length ? COLORS[index] : null; }

	/** The index of the colour, or of the nearest one. */
	public byte getColorIndex(Color c) {
		// Index 0 is skipped because its colour is null. The smallest squared RGB distance wins
		// and the first entry wins ties, so pure black gives 1. A null colour throws
		// NullPointerException.
		int best = 1;
		long bestDistance = Long.MAX_VALUE;
		for (int i = 1; i < COLORS.length; i++) {
			long dr = c.getRed() - COLORS[i].getRed(), dg = c.getGreen() - COLORS[i].getGreen(), db = c.getBlue() - COLORS[i].getBlue();
			long d = dr * dr + dg * dg + db * db;
			if (d < bestDistance) {
				best = i;
				bestDistance = d;
			}
		}
		return (byte) best;
	}
}
