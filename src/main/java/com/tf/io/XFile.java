/*
 * A java.io.File made from a path string, as the loader reads and writes.
 */
package com.tf.io;

import java.io.File;

/** A file of the program. */
public class XFile extends File {
	public XFile(String path) {
		super(path);
	}
}
