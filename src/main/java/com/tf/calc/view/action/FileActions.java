/*
 * Saves the book of the current frame to the path stored in its view preferences, clears a book
 * whose file can be read, and runs a document loader. After a successful load it records the file
 * path in the preferences and on the book, which is where the save action later reads it. Errors
 * become message dialogs.
 */
package com.tf.calc.view.action;

import com.tf.calc.doc.CalcBook;
import com.tf.calc.view.CalcFrame;
import com.tf.calc.view.util.ViewUtil;
import com.tf.cvcalc.doc.filter.DocumentLoader;
import com.tf.cvcalc.doc.util.PathUtils;
import com.tf.io.XFile;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.SwingUtilities;

/** Loading a file into a frame's book and saving it back. */
public class FileActions {
	/** Set by each new frame. */
	public static CalcFrame frame;

	/** Saves the frame's book back to its "String Path" file. */
	public static final Action DEFAULT_ACTION = new AbstractAction("Save") {
		public void actionPerformed(ActionEvent e) {
			// The path is the one loadDocument stored; before any load it is null and nothing is
			// saved.
			String path = frame.getBookView().getPreferences().getString("String Path", null);
			try {
				if (path == null) {
					ViewUtil.showMessage("ID_MSG_NO_FILE_TO_SAVE", 2);
				} else {
					new DocumentLoader(frame.getBook(), new XFile(path)).save();
				}
			} catch (Exception x) {
				frame.getBookView().getSheetController().showError(x);
			}
		}
	};

	/** Clears the book unless its file cannot be read */
	public static void reloadBook(CalcBook book, String path) {
		try {
			// The book is cleared only when the file can be read; a failure of the check shows its
			// message instead.
			if (new XFile(path).canRead()) {
				book.clear(null);
			}
		} catch (Exception e) {
			ViewUtil.showMessage(e.getMessage(), 2);
		}
	}

	/** Runs the loader (later when async), remembers the path and repaints. */
	public static void loadDocument(CalcFrame frame, DocumentLoader loader, int flags, boolean b, boolean async) {
		Runnable load = () -> {
			try {
				// The path is recorded only after load returns, so a failed load leaves the
				// previous path in place.
				loader.load();
				frame.getBookView().getPreferences().putString("String Path", loader.file.getPath());
				frame.getBook().setPath(PathUtils.normalizePath(loader.file.getPath()));
			} catch (IOException e) {
				ViewUtil.showMessage("ID_MSG_CANNOT_READ_FILE", 2);
			} catch (Exception e) {
				frame.getBookView().getSheetController().showError(e);
			}
			// The repaint runs whether or not the load succeeded.
			frame.getBookView().repaint();
		};
		// With async, loading is queued on the Swing event thread and this method returns before
		// it runs.
		if (async) {
			SwingUtilities.invokeLater(load);
		} else {
			load.run();
		}
	}
}
