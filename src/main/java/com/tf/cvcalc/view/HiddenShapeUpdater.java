/*
 * Recomputes every shape's hidden flag in a sheet from the current row and column hiding, whatever
 * flag the shape had before.
 */
package com.tf.cvcalc.view;

import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.Sheet;
import com.tf.drawing.DrawingShape;

import java.util.Iterator;
import java.util.stream.IntStream;

/**
 * Hides or shows the shapes anchored on hidden or shown cells.
 */
public class HiddenShapeUpdater {
	public static void update(Sheet sheet, CellRange range, boolean hidden) {
		for (Iterator<DrawingShape> i = sheet.getPatriarch().getShapes().shapeIterator(); i.hasNext();) {
			DrawingShape s = i.next();
			CellRange a = s.getAnchor();
			// A shape is hidden when all its anchor rows are hidden or all its anchor columns are;
			// anchored on rows 2..3 with only row 3 hidden and no hidden columns, it stays
			// visible.
			s.hidden = IntStream.rangeClosed(a.getFirstRow(), a.getLastRow()).allMatch(sheet.getRowInfo()::isHidden)
					|| IntStream.rangeClosed(a.getFirstColumn(), a.getLastColumn()).allMatch(sheet::isColumnHidden);
		}
	}
}
