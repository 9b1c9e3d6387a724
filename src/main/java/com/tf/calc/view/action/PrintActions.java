package com.tf.calc.view.action;

import com.tf.cvcalc.view.BookFrame;

/** PLACEHOLDER */
public enum PrintActions {
	PRINT;

	public void perform(BookFrame frame) {
		throw new UnsupportedOperationException("Printing");
	}
}
