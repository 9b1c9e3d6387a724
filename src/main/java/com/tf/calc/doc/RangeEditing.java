/*
 * Pastes a text expression into the range the implementing object stands for.
 */
package com.tf.calc.doc;

/** Editing of a range of cells. */
public interface RangeEditing {
	void pasteText(String expression);
}
