package com.tf.cvcalc.view.edit;

import java.util.HashMap;

/**
 * An edit request: its type, its status and its named attributes.
 */
public class EditRequest extends HashMap<String, Object> {
	private final int type, status;

	public EditRequest(int type, int status) {
		this.type = type;
		this.status = status;
	}

	public int getType() { return type; }
	public int getStatus() { return status; }
	public void setAttribute(String name, Object value) { put(name, value); }
	public Object getAttribute(String name) { return get(name); }
}
