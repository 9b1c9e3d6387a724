/*
 * Shows a calc book's active sheet. One sheet view, wrapped in a scroll pane, serves as the sheet
 * controller, and an input handler works on that same view. The view and the handler are made in
 * field initializers, before the constructor body stores the book.
 */
package com.tf.calc.view;

import com.tf.calc.doc.CalcBook;
import com.tf.cvcalc.doc.Sheet;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JViewport;

/**
 * The book view of a calc book: the sheet view of its active sheet in a scroll pane.
 */
public class CalcBookView extends BookView {
	private final CalcBook book;
	private final CalcSheetView sheetView = new CalcSheetView(this);
	private final InputHandler inputHandler = new InputHandler(sheetView);

	public CalcBookView(CalcBook book) {
		super();
		this.book = book;
		setLayout(new BorderLayout());
		JScrollPane scroll = new JScrollPane(sheetView);
		// Simple scroll mode repaints the whole viewport on each scroll instead of copying the
		// shown area.
		scroll.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
		scroll.getVerticalScrollBar().setUnitIncrement(20);
		add(scroll);
	}

	public Sheet getActiveSheet() { return book.getActiveSheet(); }
	public CalcBook getBook() { return book; }
	/**
	 * The same sheet view is returned under three types.
	 */
	public SheetController getSheetController() { return sheetView; }
	public SheetController getSheetView() { return sheetView; }
	public CalcSheetView getCalcSheetView() { return sheetView; }
	public InputHandler getInputHandler() { return inputHandler; }
}
