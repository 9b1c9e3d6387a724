/*
 * Keeps view preferences in an in-memory map from key to value, typed only by the getter and
 * setter used.
 */
package com.tf.calc.view;

import java.util.HashMap;
import java.util.Map;

/**
 * The preferences of a book view, such as "String Path" and "boolean ASync".
 */
public class ViewPreferences {
	private final Map<String, Object> values = new HashMap<String, Object>();

	/**
	 * Both getters cast the stored value, so a key has to be read with the same type it was put
	 * with. A missing key yields the default.
	 */
	public String getString(String key, String def) { return (String) values.getOrDefault(key, def); }
	public void putString(String key, String value) { values.put(key, value); }
	public boolean getBoolean(String key, boolean def) { return (Boolean) values.getOrDefault(key, def); }
	public void putBoolean(String key, boolean value) { values.put(key, value); }
}
