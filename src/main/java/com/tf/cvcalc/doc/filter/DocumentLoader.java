package com.tf.cvcalc.doc.filter;

import com.tf.calc.doc.CalcBook;
import com.tf.io.XFile;

/** PLACEHOLDER */
public class DocumentLoader {
	public DocumentLoader(CalcBook book, XFile file) {
	}

	public void setEncoding(int encoding) {
	}
}
