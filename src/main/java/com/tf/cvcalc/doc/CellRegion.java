/*
 * The four inclusive, zero-based bounds of a cell rectangle.
 */
package com.tf.cvcalc.doc;

/**
 * A rectangle of cells.
 */
public interface CellRegion {
	int getFirstRow();
	int getFirstColumn();
	int getLastRow();
	int getLastColumn();
}
