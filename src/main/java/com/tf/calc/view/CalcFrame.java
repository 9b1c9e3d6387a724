/*
 * Opens a window over one book of an application and ties undo, sheet events and the API together.
 * Significant edits posted to the book view's undo support reach the frame's undo manager. The
 * frame listens to every sheet the book holds at construction, passes their property changes on to
 * its own listeners and repaints. createUndoEdit starts an edit over the active sheet's current
 * selection. open builds a new application, book and sheet and shows them, and main does so on the
 * event thread, opening a file named as the first argument through the API.
 */
package com.tf.calc.view;

import com.tf.calc.api.WorkbookApi;
import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.action.FileActions;
import com.tf.calc.view.undo.CellDataEdit;
import com.tf.cvcalc.doc.CalcApplication;
import com.tf.cvcalc.doc.Selection;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.BookFrame;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.undo.UndoManager;

/**
 * The main window: shows a book of the application and is the API's application handle.
 */
public class CalcFrame extends BookFrame implements CalcDocumentView {
	private final CalcApplication application;
	private final CalcBook book;
	private final CalcBookView bookView;
	private final UndoManager undoManager = new UndoManager();
	private final CalcMainBean mainBean;

	public CalcFrame(CalcApplication application, CalcBook book) {
		// The title takes the active sheet's name once, here.
		super("Calc - " + book.getActiveSheet().getName());
		this.application = application;
		this.book = book;
		bookView = new CalcBookView(book);
		bookView.getUndoSupport().addUndoableEditListener(e -> {
			// Insignificant edits are dropped and never reach the undo manager.
			if (e.getEdit().isSignificant()) {
				undoManager.undoableEditHappened(e);
			}
		});
		// The supplier reads the active sheet at each call, so it follows a change of sheet.
		mainBean = new CalcMainBean(bookView.getUndoSupport(), () -> book.getActiveSheet().getPatriarch());
		// Sheets added after construction are not registered here.
		for (Sheet s : book.getSheets()) {
			s.addPropertyChangeListener(this);
		}
		setContentPane(bookView);
		setSize(900, 600);
		// Closing disposes only this window; main switches it to exiting the program.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// A static field, so the frame built last replaces any earlier one.
		FileActions.frame = this;
	}

	public CalcApplication getApplication() { return application; }
	public CalcBook getBook() { return book; }
	public CalcBookView getBookView() { return bookView; }
	public Object getMainBean() { return mainBean; }
	public UndoManager getActiveUndoManager() { return undoManager; }

	public CellDataEdit createUndoEdit(String name) {
		Sheet s = book.getActiveSheet();
		// The edit gets a new Selection built from the selection as it stands now.
		return new CellDataEdit(name, bookView.getCalcSheetView(), (CalcSheet) s, new Selection(s.getSelection()));
	}

	/** Repaints for a sheet change and passes the event on to the frame's listeners of that name. */
	public void propertyChange(PropertyChangeEvent evt) {
		// Only listeners registered for the event's property name receive it.
		for (PropertyChangeListener l : getPropertyChangeListeners(evt.getPropertyName())) {
			l.propertyChange(evt);
		}
		bookView.repaint();
	}

	/** A new application with one book of one sheet "Sheet1", shown in a new frame. */
	public static CalcFrame open() {
		CalcApplication app = new CalcApplication();
		CalcBook book = new CalcBook();
		// The book needs a sheet before the frame is built, since the frame's constructor reads
		// the active sheet's name.
		book.addSheet("Sheet1");
		app.addBook(book);
		CalcFrame frame = new CalcFrame(app, book);
		frame.setVisible(true);
		return frame;
	}

	/** Starts the program; a file argument is opened through the API. */
	public static void main(String[] args) throws Exception {
		// Builds the window on the event thread and waits. An exception other than IOException
		// reaches the caller wrapped by invokeAndWait.
		SwingUtilities.invokeAndWait(() -> {
			CalcFrame frame = open();
			frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
			if (args.length > 0) {
				try {
					new WorkbookApi(frame, frame.getApplication()).openFile(args[0], 0);
				} catch (java.io.IOException e) {
					// A failed open is shown as an error, and the new book stays open.
					frame.getBookView().getSheetController().showError(e);
				}
			}
		});
	}
}
