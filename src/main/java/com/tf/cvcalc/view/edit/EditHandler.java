/*
 * One edit action, run by EditDispatcher through handle.
 */
package com.tf.cvcalc.view.edit;

/** Carries out an edit request. */
public interface EditHandler {
	void handle();
}
