/*
 * Keeps the path a book was loaded from; it is null until setPath is called.
 */
package com.tf.cvcalc.doc;

/**
 * A book as the application keeps it: known by the path it was loaded from.
 */
public class BookModel {
	private String path;

	public String getPath() { return path; }
	public void setPath(String path) { this.path = path; }
}
