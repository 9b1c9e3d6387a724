/*
 * A Swing panel whose subclasses name the sheet they currently show.
 */
package com.tf.cvcalc.view;

import com.tf.cvcalc.doc.Sheet;

import javax.swing.JPanel;

/**
 * The panel that shows a book's active sheet.
 */
public abstract class BookView extends JPanel {
	public abstract Sheet getActiveSheet();
}
