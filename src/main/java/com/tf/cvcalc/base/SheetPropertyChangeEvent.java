/*
 * A PropertyChangeEvent subtype that adds no state, so listeners can tell sheet changes apart by
 * type.
 */
package com.tf.cvcalc.base;

import java.beans.PropertyChangeEvent;

/**
 * A change of a sheet's data or view state, sent to the document view.
 */
public class SheetPropertyChangeEvent extends PropertyChangeEvent {
	public SheetPropertyChangeEvent(Object source, String name, Object oldValue, Object newValue) {
		super(source, name, oldValue, newValue);
	}
}
