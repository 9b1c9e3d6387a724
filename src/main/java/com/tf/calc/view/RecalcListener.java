/*
 * Turns a Swing change event into a sheet property change named "recalculated", fired on the sheet
 * given at construction. The event's source is the new value and the old value is null, so the
 * sheet's own listeners learn that values changed.
 */
package com.tf.calc.view;

import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.base.SheetPropertyChangeEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Hears that a recalculation finished and tells the sheet's views that its values changed.
 */
public class RecalcListener implements ChangeListener {
	private final CalcSheet sheet;

	public RecalcListener(CalcSheet sheet) {
		this.sheet = sheet;
	}

	public void stateChanged(ChangeEvent e) {
		sheet.firePropertyChange(new SheetPropertyChangeEvent(sheet, "recalculated", null, e.getSource()));
	}
}
