/*
 * Base Swing component for sheet views. Errors are shown through ViewUtil with message type 0, and
 * a region repaint redraws the whole component whatever region is given. Subclasses supply
 * updateRange.
 */
package com.tf.calc.view;

import com.tf.calc.view.util.ViewUtil;
import com.tf.cvcalc.doc.RegionRef;

import javax.swing.JComponent;

/**
 * The component that shows a sheet and takes its repaint and error requests.
 */
public abstract class SheetController extends JComponent {
	/** Shows the error's message (a message key or a text) in an error dialog. */
	public void showError(Exception e) {
		ViewUtil.showMessage(e.getMessage(), 0);
	}

	public void repaintRange(RegionRef region) {
		repaint();
	}

	/** Recalculates and repaints after a change of values or formats. */
	public abstract void updateRange(RegionRef region);
}
