/*
 * Runs a handler at once on the caller's thread; DEFAULT is a shared instance.
 */
package com.tf.cvcalc.view.edit;

/**
 * Runs edit handlers.
 */
public class EditDispatcher {
	public static final EditDispatcher DEFAULT = new EditDispatcher();

	public void dispatch(EditHandler handler) {
		handler.handle();
	}
}
