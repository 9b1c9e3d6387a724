/*
 * Signals a formula that cannot be read, its message saying where.
 */
package com.tf.calc.doc.exception;

/** A formula that cannot be read; the message says why. */
public class InvalidFormulaException extends EditException {
	public InvalidFormulaException(String message) {
		super(message);
	}
}
