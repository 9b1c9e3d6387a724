/*
 * Holds the program-wide run mode in a mutable static. By default it is not the viewer mode and is
 * editable, and callers can replace the instance.
 */
package com.tf.cvcalc.ctrl;

/**
 * The mode the program runs in: the viewer mode keeps locked cells from being changed.
 */
public class RuntimeMode {
	public static RuntimeMode current = new RuntimeMode(false, true);
	private final boolean viewerMode, editable;

	public RuntimeMode(boolean viewerMode, boolean editable) {
		this.viewerMode = viewerMode;
		this.editable = editable;
	}

	public boolean isViewerMode() { return viewerMode; }
	public boolean isEditable() { return editable; }
}
