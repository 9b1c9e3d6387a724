/*
 * Builds sheet handles and clears a book, as a subclass of the base book API. All three sheet
 * factories wrap the book's active sheet in a SheetEditAction, given either a region selection,
 * one name or an array of names. clearBook works only when the application is a CalcFrame and the
 * book is a CalcBook.
 */
package com.tf.calc.api;

import com.tf.calc.doc.CalcBook;
import com.tf.calc.view.BookView;
import com.tf.calc.view.SheetController;
import com.tf.calc.view.CalcFrame;
import com.tf.common.api.ApiContext;
import com.tf.common.api.SheetHandle;
import com.tf.cvcalc.doc.BookDocument;
import com.tf.cvcalc.doc.RegionRef;
import com.tf.cvcalc.doc.RegionSelection;

/**
 * This class edits a book and creates the API objects for its sheets
 */
public class BookApi extends com.tf.cvcalc.api.BaseBookApi{
	
	public BookApi(ApiContext app, BookDocument book){
		super(app, book);
	}

	/**
	 * The selection is passed on together with the active sheet.
	 */
	@Override
	protected SheetHandle createSheet(BookDocument book, RegionSelection sheet) {
		return new SheetEditAction(application, book.getActiveSheet(), sheet);
	}

	@Override
	protected SheetHandle createSheetByName(BookDocument book, String name) {
		return new SheetEditAction(application, book.getActiveSheet(), name);
	}

	@Override
	protected SheetHandle createSheetByNames(BookDocument book, String[] names) {
		return new SheetEditAction(application, book.getActiveSheet(), names);
	}
	
	/**
	 * Clears the book and repaints the view.
	 */
	public void clearBook(){
		// Casting the application to CalcFrame throws ClassCastException if it is any other
		// context type.
		BookView bookView = ((CalcFrame)application).getBookView();
		SheetController viewController = bookView.getSheetController();
		// A BookEditException from clear is shown through the sheet controller and not rethrown.
		try {
			((CalcBook)book).clear((RegionRef)null);
		} catch (com.tf.calc.doc.exception.BookEditException e) {
			viewController.showError(e);
		}
		// Repaint runs after both success and a shown error.
		bookView.repaint();
	}

}
