package com.tf.calc.view.action;

import com.tf.calc.doc.CalcBook;
import com.tf.calc.view.CalcFrame;
import com.tf.cvcalc.doc.filter.DocumentLoader;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/** PLACEHOLDER */
public class FileActions {
	public static final Action DEFAULT_ACTION = new AbstractAction("Save") {
		public void actionPerformed(ActionEvent e) {
			throw new UnsupportedOperationException("Files");
		}
	};

	public static void reloadBook(CalcBook book, String path) {
		throw new UnsupportedOperationException("Files");
	}

	public static void loadDocument(CalcFrame frame, DocumentLoader loader, int flags, boolean b, boolean async) {
		throw new UnsupportedOperationException("Files");
	}
}
