/*
 * Keeps the sheet view component and, on reset, asks Swing to give it keyboard focus again within
 * its window.
 */
package com.tf.calc.view;

import javax.swing.JComponent;

/**
 * The keyboard input of a book view, which goes to its sheet view.
 */
public class InputHandler {
	private final JComponent view;

	public InputHandler(JComponent view) {
		this.view = view;
	}

	/** Gives the keyboard back to the sheet view, after a dialog took it. */
	public void reset() {
		view.requestFocusInWindow();
	}
}
