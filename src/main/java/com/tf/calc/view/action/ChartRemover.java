/*
 * Removes a chart shape from the sheet's patriarch and posts one undoable shape edit with the
 * shape collection read before and after the removal, then repaints the book view. The first read
 * must come before remove.
 */
package com.tf.calc.view.action;

import com.tf.calc.view.CalcBookView;
import com.tf.cvcalc.doc.Patriarch;
import com.tf.cvcalc.doc.Sheet;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.ShapeCollection;
import com.tf.drawing.undo.UndoGroup;

/**
 * Removes a chart from its sheet as an undoable edit.
 */
public class ChartRemover {
	public static final ChartRemover INSTANCE = new ChartRemover();

	public void removeChart(CalcBookView bookView, Sheet sheet, DrawingShape chart) {
		Patriarch p = sheet.getPatriarch();
		ShapeCollection before = p.getShapes();
		p.remove(chart);
		bookView.getUndoSupport().postEdit(new UndoGroup.ShapeEdit(p, before, p.getShapes()));
		bookView.repaint();
	}
}
