/*
 * Test helper that opens a frame with its workbook API and answers, from a second thread, the
 * modal dialogs an action shows. The action runs on the calling thread and waits while a dialog is
 * open; the helper thread finds the dialog, records its message, types the input and clicks the
 * named button on the Swing thread.
 */
package com.tf.calc;

import com.tf.calc.api.BookApi;
import com.tf.calc.api.SheetEditAction;
import com.tf.calc.api.WorkbookApi;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/** Test helper: a frame with its API, and a person answering the dialogs an action shows. */
public class Ui {
	public final CalcFrame frame = CalcFrame.open();
	public final WorkbookApi wb = new WorkbookApi(frame, frame.getApplication());

	public SheetEditAction cells(String... names) {
		BookApi book = (BookApi) wb.getActiveBook();
		// One name goes to the getSheet taking a single name and several to the overload taking
		// them all; either result is used as a SheetEditAction.
		return (SheetEditAction) (names.length == 1 ? book.getSheet(names[0]) : book.getSheet(names));
	}

	public CalcSheet sheet() {
		return (CalcSheet) frame.getBook().getActiveSheet();
	}

	/** The cell's text as the view shows it, by address. */
	public String text(String address) {
		int[] rc = com.tf.cvcalc.api.SheetRange.parseCell(address);
		return sheet().getDisplayText(rc[0], rc[1]);
	}

	/**
	 * Runs the action; each dialog it shows is answered by typing the input (when not null) and
	 * pressing the button. Returns the last dialog's message, or null when none showed.
	 */
	public static String answer(String button, String input, Runnable action) {
		AtomicReference<String> message = new AtomicReference<String>();
		// Polls every 50 ms until interrupted; the 300 ms pause after a click gives the dialog
		// time to close so it is not answered twice.
		Thread person = new Thread(() -> {
			while (!Thread.currentThread().isInterrupted()) {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing()) {
						JOptionPane pane = find(w, JOptionPane.class, null);
						// Each dialog overwrites the message, so the last one shown is returned.
						message.set(String.valueOf(pane.getMessage()));
						JTextComponent field = find(w, JTextComponent.class, null);
						AbstractButton b = find(w, AbstractButton.class, button);
						// Typing and clicking run on the Swing event thread, where Swing
						// components must be changed.
						SwingUtilities.invokeLater(() -> {
							if (input != null && field != null) {
								field.setText(input);
							}
							b.doClick();
						});
						sleep(300);
					}
				}
				sleep(50);
			}
		});
		person.start();
		try {
			action.run();
		} finally {
			// Stops the helper even when the action throws.
			person.interrupt();
		}
		return message.get();
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Restores the interrupt flag so the polling loop sees it and ends.
			Thread.currentThread().interrupt();
		}
	}

	private static <T> T find(Component c, Class<T> type, String text) {
		// Depth-first search returning the first match; the text is compared with a button's
		// label, so it is given only when looking for buttons.
		if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) {
			return type.cast(c);
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				T t = find(child, type, text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}
}
