/*
 * A Swing component that paints one page of a PrintSupport on white, sized to the page format, and
 * moves between pages by index.
 */
package com.tf.cvcalc.view;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.print.PageFormat;

import javax.swing.JComponent;

/**
 * Shows one page of the print support at a time.
 */
public class PrintPreview extends JComponent {
	private final PrintSupport support;
	/**
	 * Zero-based page index, kept between 0 and the page count minus one by go.
	 */
	private int page;

	PrintPreview(PrintSupport support) {
		this.support = support;
	}

	public int getPage() { return page; }

	public Dimension getPreferredSize() {
		PageFormat f = support.getPageFormat(page);
		return new Dimension((int) f.getWidth(), (int) f.getHeight());
	}

	protected void paintComponent(Graphics g) {
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, getWidth(), getHeight());
		support.print(g, support.getPageFormat(page), page);
	}

	/** Goes to the page, kept within the page count. */
	private void go(int p) {
		// The count is read afresh on each call; with 3 pages, nextPage from page 2 stays on 2,
		// and with no pages the index falls to 0.
		page = Math.max(0, Math.min(p, support.getNumberOfPages() - 1));
		repaint();
	}

	public void firstPage() { go(0); }
	public void lastPage() { go(support.getNumberOfPages() - 1); }
	public void nextPage() { go(page + 1); }
}
