/*
 * A shape with a fixed cell anchor and chart flag; only the hidden flag can change, and
 * HiddenShapeUpdater recomputes it.
 */
package com.tf.drawing;

import com.tf.cvcalc.doc.CellRange;

/**
 * A shape anchored on a range of cells; a chart is a shape too.
 */
public class DrawingShape {
	private final CellRange anchor;
	private final boolean chart;
	public boolean hidden;

	public DrawingShape(CellRange anchor, boolean chart) {
		this.anchor = anchor;
		this.chart = chart;
	}

	public CellRange getAnchor() { return anchor; }
	public boolean isChart() { return chart; }
}
