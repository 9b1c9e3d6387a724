/*
 * Holds the paste-check codes. isPastable looks only at the sign, so any positive status also
 * counts as pastable.
 */
package com.tf.cvcalc.ctrl.edit;

/**
 * The status of a paste check: 0 or more can be pasted, a negative status tells why not
 * (-8 a partly overlapped merged region, -1 nothing to paste).
 */
public class PasteStatus {
	public static final int PASTABLE = 0, EMPTY = -1, PARTIAL_MERGE = -8;

	public static boolean isPastable(int status) {
		return status >= 0;
	}
}
