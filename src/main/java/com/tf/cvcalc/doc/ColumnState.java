/*
 * Holds one public flag, written directly and read through isLocked.
 */
package com.tf.cvcalc.doc;

/**
 * The column state of a sheet; a locked one keeps hidden columns hidden.
 */
public class ColumnState {
	public boolean locked;

	public boolean isLocked() { return locked; }
}
