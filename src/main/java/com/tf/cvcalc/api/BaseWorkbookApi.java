/*
 * Base of the workbook API: builds a book API for the document's active book through a subclass
 * factory, and reaches print support through the application window.
 */
package com.tf.cvcalc.api;

import com.tf.common.api.ApiContext;
import com.tf.common.api.BookHandle;
import com.tf.cvcalc.doc.BookDocument;
import com.tf.cvcalc.doc.WorkbookDocument;
import com.tf.cvcalc.view.BookFrame;
import com.tf.cvcalc.view.PrintSupport;

/**
 * The base of the workbook API: the application handle and its workbook document.
 */
public abstract class BaseWorkbookApi {
	protected final ApiContext application;
	protected final WorkbookDocument document;

	public BaseWorkbookApi(ApiContext app, WorkbookDocument doc) {
		this.application = app;
		this.document = doc;
	}

	protected abstract BookHandle createBookApi(BookDocument book);

	/** The API of the application's active book. */
	public BookHandle getActiveBook() {
		return createBookApi(document.getActiveBook());
	}

	/** The print support of the application's window. */
	public PrintSupport getPrintSupport() {
		// The application handle must be a BookFrame; any other ApiContext throws
		// ClassCastException here.
		return ((BookFrame) application).getPrintSupport();
	}
}
