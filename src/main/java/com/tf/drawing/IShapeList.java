/*
 * Reads a sheet's shapes, removes one of them, or replaces them all at once.
 */
package com.tf.drawing;

/**
 * A changeable list of shapes.
 */
public interface IShapeList {
	ShapeCollection getShapes();
	void remove(DrawingShape shape);
	void setShapes(ShapeCollection shapes);
}
