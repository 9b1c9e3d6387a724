/*
 * Signals a document edit that is refused, carrying a message key or readable text.
 */
package com.tf.calc.doc.exception;

/**
 * An edit the document refuses; the message is a message key or a readable text.
 */
public class EditException extends Exception {
	public EditException(String message) {
		super(message);
	}
}
