/*
 * A snapshot of shapes: the constructor copies the given list, so later changes to that list do
 * not reach it.
 */
package com.tf.drawing;

import com.tf.cvcalc.doc.CellRanges;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * A fixed copy of a shape list.
 */
public class ShapeCollection {
	private final List<DrawingShape> shapes;

	public ShapeCollection(List<DrawingShape> shapes) { this.shapes = new ArrayList<DrawingShape>(shapes); }

	public int getCount() { return shapes.size(); }
	public DrawingShape getShape(int i) { return shapes.get(i); }
	public Iterator<DrawingShape> shapeIterator() { return shapes.iterator(); }
	/**
	 * Returns the held list itself, not another copy.
	 */
	public List<DrawingShape> asList() { return shapes; }

	/** The shapes that one of the ranges holds wholly. */
	public ShapeCollection within(CellRanges ranges) {
		// A shape is kept when at least one range contains its whole anchor, so a shape lying
		// across two ranges is dropped.
		return new ShapeCollection(shapes.stream().filter(s -> Arrays.stream(ranges.getRanges()).anyMatch(r -> r.contains(s.getAnchor()))).toList());
	}
}
