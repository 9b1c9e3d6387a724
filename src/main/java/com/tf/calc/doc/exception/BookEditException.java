/*
 * A refused edit of a whole book, such as CalcBook.clear meeting a protected sheet.
 */
package com.tf.calc.doc.exception;

/** An edit of a whole book that the book refuses. */
public class BookEditException extends EditException {
	public BookEditException(String message) {
		super(message);
	}
}
