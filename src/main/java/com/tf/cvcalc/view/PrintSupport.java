package com.tf.cvcalc.view;

/** PLACEHOLDER */
public class PrintSupport {
	public PrintSupport(BookFrame frame) {
	}

	public PrintPreview getPreview() {
		throw new UnsupportedOperationException("Printing");
	}
}
