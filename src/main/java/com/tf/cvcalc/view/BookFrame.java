/*
 * A Swing frame that creates its PrintSupport once, at construction; printing needs the frame to
 * also be a DocumentView, since PrintSupport casts it.
 */
package com.tf.cvcalc.view;

import javax.swing.JFrame;

/**
 * The window of a book; it owns the print support.
 */
public class BookFrame extends JFrame {
	protected final PrintSupport printSupport = new PrintSupport(this);

	public BookFrame(String title) {
		super(title);
	}

	public PrintSupport getPrintSupport() { return printSupport; }
}
