package com.tf.calc.view;

/**
 * The state of cell input in a book view: the text being typed into a cell, if any.
 */
public class InputHandler {
	private String text;

	/** Ends any input in progress. */
	public void reset() {
		text = null;
	}
}
