/*
 * Gives out sheet handles for one book and leaves it to subclasses to build them, through three
 * factory methods. Each public getSheet passes the kept book, with its own argument, to the
 * matching factory. The application handle is kept for subclasses.
 */
package com.tf.cvcalc.api;

import com.tf.common.api.ApiContext;
import com.tf.common.api.BookHandle;
import com.tf.common.api.SheetHandle;
import com.tf.cvcalc.doc.BookDocument;
import com.tf.cvcalc.doc.RegionSelection;

/**
 * The base of the book API: gives sheet handles by selection, by name or by names. A name is an
 * A1 address on the active sheet.
 */
public abstract class BaseBookApi implements BookHandle {
	protected final ApiContext application;
	protected final BookDocument book;

	public BaseBookApi(ApiContext app, BookDocument book) {
		this.application = app;
		this.book = book;
	}

	protected abstract SheetHandle createSheet(BookDocument book, RegionSelection selection);
	protected abstract SheetHandle createSheetByName(BookDocument book, String name);
	protected abstract SheetHandle createSheetByNames(BookDocument book, String[] names);

	public SheetHandle getSheet(RegionSelection selection) {
		return createSheet(book, selection);
	}

	public SheetHandle getSheet(String name) {
		return createSheetByName(book, name);
	}

	public SheetHandle getSheet(String[] names) {
		return createSheetByNames(book, names);
	}
}
