package com.tf.cvcalc.doc.util;

/** PLACEHOLDER */
public class PathUtils {
	public static String normalizePath(String path) {
		throw new UnsupportedOperationException("Files");
	}
}
