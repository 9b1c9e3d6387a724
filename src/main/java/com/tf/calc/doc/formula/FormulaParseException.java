package com.tf.calc.doc.formula;

/** A formula that failed to parse; the cause tells why. */
public class FormulaParseException extends Exception {
	public FormulaParseException(String message, Throwable cause) {
		super(message, cause);
	}
}
