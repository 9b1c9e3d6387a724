package com.tf.cvcalc.view;

import javax.swing.JComponent;

/** PLACEHOLDER */
public class PrintPreview extends JComponent {
	public void firstPage() {}
	public void lastPage() {}
	public void nextPage() {}
}
