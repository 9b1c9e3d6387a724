/*
 * Keeps the book's calc sheets and drives their recalculation. Edits call changed, which
 * recalculates every sheet when auto-recalc is on, and recalculate tells the calc listeners once,
 * after the last sheet. clear checks every sheet's protection before it clears any sheet, and
 * recalculates through changed afterwards.
 */
package com.tf.calc.doc;

import com.tf.calc.doc.exception.BookEditException;
import com.tf.cvcalc.doc.BookDocument;
import com.tf.cvcalc.doc.RegionRef;
import com.tf.cvcalc.doc.Sheet;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * A book of calc sheets that recalculates its formulas and tells its calc listeners when done.
 */
public class CalcBook extends BookDocument {
	/** The listeners told when a recalculation has finished. */
	public static class CalcListeners {
		private final EventListenerList list = new EventListenerList();

		public void addListener(ChangeListener l) { list.add(ChangeListener.class, l); }
		public void removeListener(ChangeListener l) { list.remove(ChangeListener.class, l); }

		/**
		 * Each listener gets its own ChangeEvent whose source is the given object, here the book.
		 */
		void fire(Object source) {
			for (ChangeListener l : list.getListeners(ChangeListener.class)) {
				l.stateChanged(new ChangeEvent(source));
			}
		}
	}

	private final CalcListeners calcListeners = new CalcListeners();
	/**
	 * On by default, so each edit that asks for recalculation is computed at once until this is
	 * turned off.
	 */
	private boolean autoRecalc = true;

	public CalcSheet addSheet(String name) {
		CalcSheet s = new CalcSheet(this, name);
		// The new sheet joins the inherited sheet list, so recalculate and clear reach it.
		sheets.add(s);
		return s;
	}

	public CalcListeners getCalcListeners() { return calcListeners; }
	public void setAutoRecalc(boolean on) { autoRecalc = on; }

	/** Recalculates every formula of the book and tells the calc listeners. */
	public void recalculate() {
		for (Sheet s : sheets) {
			((CalcSheet) s).recalc();
		}
		// Listeners run only after every sheet's values are fresh.
		calcListeners.fire(this);
	}

	/** Recalculates when auto-recalc is on. */
	public void changed() {
		if (autoRecalc) {
			recalculate();
		}
	}

	/**
	 * Clears the cells and merges of every sheet (the region is null).
	 * @throws BookEditException when a sheet is protected; nothing is cleared then
	 */
	public void clear(RegionRef region) throws BookEditException {
		// The whole book is checked first, so one protected sheet leaves every sheet as it was.
		for (Sheet s : sheets) {
			if (s.getProtection().isProtected()) {
				throw new BookEditException("ID_MSG_PROTECTED_SHEET");
			}
		}
		for (Sheet s : sheets) {
			((CalcSheet) s).clearAll();
		}
		// One recalculation follows once all sheets are cleared, as a sheet's clearAll does not
		// recalculate.
		changed();
	}
}
