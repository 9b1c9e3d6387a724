/*
 * Sends the frame's print support as the page source of a system printer job; a missing printer or
 * a printer error becomes a message.
 */
package com.tf.calc.view.action;

import com.tf.calc.view.util.ViewUtil;
import com.tf.cvcalc.view.BookFrame;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

/**
 * Print actions on a book's window.
 */
public enum PrintActions {
	PRINT;

	/** Prints every page of the frame's print support; without a printer it says so. */
	public void perform(BookFrame frame) {
		PrinterJob job = PrinterJob.getPrinterJob();
		try {
			// Without a print service the user is told so and no job is started.
			if (job.getPrintService() == null) {
				ViewUtil.showMessage("ID_MSG_NO_PRINTER", 2);
				return;
			}
			job.setPageable(frame.getPrintSupport());
			job.print();
		} catch (PrinterException e) {
			ViewUtil.showMessage(e.getMessage(), 2);
		}
	}
}
