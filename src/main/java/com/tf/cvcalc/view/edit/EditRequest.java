/*
 * Keeps an edit's attributes by name in the map itself; an unset name reads as null.
 */
package com.tf.cvcalc.view.edit;

import java.util.HashMap;

/**
 * An edit request: its named attributes.
 */
public class EditRequest extends HashMap<String, Object> {
	public EditRequest(int type, int status) {
	}

	public void setAttribute(String name, Object value) { put(name, value); }
	public Object getAttribute(String name) { return get(name); }
}
