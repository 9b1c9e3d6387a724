/*
 * Holds a sheet's shapes in a list, gives out collections of them, and tells each change listener
 * after every add, remove or replacement. PatriarchEdit builds its undo steps from these events,
 * so a new method that changes the list should also call fireChanged.
 */
package com.tf.cvcalc.doc;

import com.tf.drawing.DrawingShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.ShapeCollection;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * The shapes and charts of a sheet. Listeners hear of every change.
 */
public class Patriarch implements IShapeList {
	private List<DrawingShape> shapes = new ArrayList<DrawingShape>();
	private final EventListenerList listeners = new EventListenerList();

	public ShapeCollection getShapes() { return new ShapeCollection(shapes); }

	public void add(DrawingShape shape) {
		shapes.add(shape);
		fireChanged();
	}

	public void remove(DrawingShape shape) {
		shapes.remove(shape);
		fireChanged();
	}

	public void setShapes(ShapeCollection c) {
		// The shapes are copied into a new list, so later changes to the given collection do not
		// reach the sheet.
		shapes = new ArrayList<DrawingShape>(c.asList());
		fireChanged();
	}

	/** The shape as a chart, or null when it is not one. */
	public DrawingShape getChart(DrawingShape shape) { return shape.isChart() ? shape : null; }

	/** Shapes are not drawn (see the README), so they hold no graphics to dispose. */
	public void disposeGraphics(Sheet sheet) {
	}

	public void addChangeListener(ChangeListener l) { listeners.add(ChangeListener.class, l); }
	public void removeChangeListener(ChangeListener l) { listeners.remove(ChangeListener.class, l); }

	private void fireChanged() {
		// getListeners returns an array taken before the loop, so a listener that adds or removes
		// listeners does not change this round. Each listener gets its own event.
		for (ChangeListener l : listeners.getListeners(ChangeListener.class)) {
			l.stateChanged(new ChangeEvent(this));
		}
	}
}
