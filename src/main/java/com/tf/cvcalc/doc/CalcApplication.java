/*
 * Keeps the open books in opening order, and adding a book also makes it the active one. findBook
 * compares the path with equals against each book's path, and a null path never matches.
 */
package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.List;

/**
 * The application document: the open books and the active one.
 */
public class CalcApplication implements WorkbookDocument {
	private final List<BookDocument> books = new ArrayList<BookDocument>();
	private BookDocument activeBook;

	public void addBook(BookDocument book) {
		books.add(book);
		activeBook = book;
	}

	public BookDocument getActiveBook() { return activeBook; }

	/** The open book loaded from the path, or null. */
	public BookModel findBook(String path) {
		for (BookDocument b : books) {
			if (path != null && path.equals(b.getPath())) {
				return b;
			}
		}
		return null;
	}

	public boolean isBookOpen(String path) { return findBook(path) != null; }
}
