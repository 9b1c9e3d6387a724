/*
 * Turns a relative or dotted path into an absolute one; from /work, a/../b.csv gives /work/b.csv.
 */
package com.tf.cvcalc.doc.util;

import java.nio.file.Paths;

/** Helpers of file paths. */
public class PathUtils {
	/** The absolute, normalized path. */
	public static String normalizePath(String path) {
		return Paths.get(path).toAbsolutePath().normalize().toString();
	}
}
