/*
 * Base of a region's format API; at construction it copies the format of the region's top-left
 * cell on the book's active sheet.
 */
package com.tf.cvcalc.api;

import com.tf.common.api.ApiContext;
import com.tf.common.api.Range;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.doc.BookDocument;
import com.tf.cvcalc.doc.CellRegion;

/**
 * The base of the format API of a region: the format of the region's first cell on the book's
 * active sheet, as it was when the API was made.
 */
public abstract class BaseCellFormatApi implements Range {
	protected final ApiContext application;
	protected final BookDocument book;
	protected final CellFormat format;

	public BaseCellFormatApi(ApiContext app, BookDocument book, CellRegion region) {
		this.application = app;
		this.book = book;
		// getCellFormat may return the shared default, so a copy is taken before anything can
		// change it. The format kept here does not follow later edits of the cell.
		this.format = book.getActiveSheet().getCellFormat(region.getFirstRow(), region.getFirstColumn()).copy();
	}
}
