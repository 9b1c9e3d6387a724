package com.tf.calc.api;

import com.tf.calc.view.action.FileActions;
import com.tf.calc.view.action.PrintActions;
import com.tf.calc.view.CalcFrame;
import com.tf.calc.view.util.MessageDialogs;
import com.tf.common.api.ApiContext;
import com.tf.common.api.BookHandle;
import com.tf.cvcalc.doc.filter.DocumentLoader;
import com.tf.cvcalc.doc.CalcApplication;
import com.tf.cvcalc.doc.BookDocument;
import com.tf.cvcalc.doc.BookModel;
import com.tf.cvcalc.doc.WorkbookDocument;
import com.tf.cvcalc.doc.util.PathUtils;
import com.tf.cvcalc.view.BookFrame;
import com.tf.io.XFile;

import java.io.IOException;

/**
 * Workbook level API: creates book APIs, opens files and runs undo, redo and print actions
 */
public class WorkbookApi extends com.tf.cvcalc.api.BaseWorkbookApi{
	
	public WorkbookApi(ApiContext app, WorkbookDocument doc){
		super(app, doc);
	}

	@Override
	protected BookHandle createBookApi(BookDocument book) {
		return new BookApi(application, book);
	}

	/**
	 * Runs the default file action; the id is not used.
	 * @param id
	 * @throws IOException
	 */
	public void runAction(int id) throws IOException{
		// The action gets a null event, so it must not read from it.
		FileActions.DEFAULT_ACTION.actionPerformed(null);
	}
	
	/**
	 * opens file for now it reads on direct path 
	 * @param path
	 * @throws IOException
	 */
	public void openFile(String path, int encoding) throws IOException{
		CalcFrame frame = (CalcFrame)application;
		
		String normalizedPath = PathUtils.normalizePath(path);
		String previousPath = frame.getBookView().getPreferences().getString("String Path", null);
		CalcApplication calcApp = frame.getApplication();
		BookModel previousBook = calcApp.findBook(normalizedPath);
		// When the normalized path is already open in a different book, a message is shown and
		// nothing is loaded.
		if (previousBook != null && (previousBook.equals(frame.getBook()) == false) && calcApp.isBookOpen(normalizedPath) == true) {
			MessageDialogs.show("ID_MSG_SAVEAS_OPENED_FILENAME", 1);

			return;
		}
		// The comparison uses the path as passed, not the normalized one, and ignores case. When
		// no path is stored, the book is never reloaded.
		boolean confirmReload = previousPath == null ? false : previousPath.equalsIgnoreCase(path);
		if (confirmReload == true) {
			FileActions.reloadBook(frame.getBook(), path);
		}
		
		XFile file = new XFile(path);
		DocumentLoader docIO = new DocumentLoader(frame.getBook(), file);
		
		docIO.setEncoding(encoding);
		// The loader targets the current book. Whether it runs asynchronously comes from the
		// preferences and defaults to true.
		FileActions.loadDocument(frame, docIO, 0, false, frame.getBookView().getPreferences().getBoolean("boolean ASync", true));
	}

	/**
	 * runs a print related action.
	 * @param id
	 * @throws IOException
	 */
	public void runPrintAction(int id) throws IOException{
		PrintActions.PRINT.perform((BookFrame)application);
	}
	
	/**
	 * If a redo operation is possible at this moment.
	 * @return
	 */
	public boolean canRedo2() {
		return ((CalcFrame) application).getActiveUndoManager().canRedo();
	}
	
	/**
	 *  If an undo operation is possible at this moment.
	 * @return
	 */
	public boolean canUndo2() {
		return ((CalcFrame) application).getActiveUndoManager().canUndo();
	}

	/**
	 * Redoes to the given step
	 */
	public void redoSteps(int steps) {
		CalcFrame frame = (CalcFrame) application;
		// Stops early when nothing is left to redo, so a large count is harmless. A count of zero
		// or less redoes nothing, but the view is still repainted.
		for(int i=0; i<steps; i++) {
			if(!frame.getActiveUndoManager().canRedo()) {
				break;
			}
			frame.getActiveUndoManager().redo();
		}
		frame.getBookView().repaint();
	}

	/**
	 * Undoes to the given step
	 */
	public void undoSteps(int steps) {
		CalcFrame frame = (CalcFrame) application;
		for (int i = 0; i < steps; i++) 
		{
			// Same rule as redoSteps: stops once nothing is left to undo and always repaints
			// afterwards.
			if (!frame.getActiveUndoManager().canUndo()) {
				break;
			}
			frame.getActiveUndoManager().undo();
		}
		frame.getBookView().repaint();
	}

	public void firstPage() {
		getPrintSupport().getPreview().firstPage();
	}

	public void lastPage() {
		getPrintSupport().getPreview().lastPage();
	}

	public void nextPage() {
		getPrintSupport().getPreview().nextPage();
	}
}
