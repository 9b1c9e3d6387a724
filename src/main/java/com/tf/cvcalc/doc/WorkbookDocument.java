/*
 * Gives access to the book currently active among the application's open books.
 */
package com.tf.cvcalc.doc;

/**
 * The open books of an application.
 */
public interface WorkbookDocument {
	BookDocument getActiveBook();
}
