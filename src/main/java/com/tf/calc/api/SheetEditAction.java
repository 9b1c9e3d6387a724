/*
 * Applies user edits to the cells, rows, columns, shapes and formatting of one sheet selection,
 * and records most of them for undo. Most methods follow one sequence. They build an undo edit
 * over a clone of the inherited range, save its old state, and run the sheet operation, sometimes
 * after making range the sheet's selection for the call. They then save the new state, restore the
 * old selection, post the edit to the book view's UndoableEditSupport and repaint. Guard checks
 * for viewer mode, protection, autofilter, tables, partial merges and arrays run first and return
 * before any change or undo record is made. Row and column insert and delete also move the frozen
 * pane split, and several methods fire SheetPropertyChangeEvents to the document view after
 * posting.
 */
package com.tf.calc.api;

import com.tf.calc.ctrl.edit.PasteChecker;
import com.tf.calc.doc.ArrayChecker;
import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.RangeEditing;
import com.tf.calc.doc.exception.EditException;
import com.tf.calc.doc.exception.InvalidFormulaException;
import com.tf.calc.doc.formula.FormulaParseException;
import com.tf.calc.doc.util.CellEditGuard;
import com.tf.calc.view.action.BorderAction;
import com.tf.calc.view.action.ChartRemover;
import com.tf.calc.view.action.ClearGuard;
import com.tf.calc.view.action.MergeCellsAction;
import com.tf.calc.view.edit.CellEditor;
import com.tf.calc.view.edit.CellPasteHandler;
import com.tf.calc.view.edit.CellStructureEditor;
import com.tf.calc.view.edit.DefaultCellEditor;
import com.tf.calc.view.edit.EditData;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.RecalcListener;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.CalcDocumentView;
import com.tf.calc.view.CalcMainBean;
import com.tf.calc.view.undo.ColumnVisibilityEdit;
import com.tf.calc.view.undo.RowVisibilityEdit;
import com.tf.calc.view.undo.CellInputEdit;
import com.tf.calc.view.undo.CellDataEdit;
import com.tf.calc.view.undo.MergeEdit;
import com.tf.calc.view.undo.PatriarchEdit;
import com.tf.calc.view.util.ViewUtil;
import com.tf.cvcalc.api.SheetRange;
import com.tf.cvcalc.base.SheetPropertyChangeEvent;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.ctrl.RuntimeMode;
import com.tf.cvcalc.ctrl.edit.PasteStatus;
import com.tf.cvcalc.doc.CellRanges;
import com.tf.cvcalc.doc.ColumnState;
import com.tf.cvcalc.doc.MergeManager;
import com.tf.cvcalc.doc.Patriarch;
import com.tf.cvcalc.doc.Selection;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.SheetProtection;
import com.tf.cvcalc.doc.util.AlignmentApplier;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.DocumentView;
import com.tf.cvcalc.view.HiddenShapeUpdater;
import com.tf.cvcalc.view.edit.EditDispatcher;
import com.tf.cvcalc.view.edit.EditHandler;
import com.tf.cvcalc.view.edit.EditRequest;
import com.tf.drawing.DrawingBean;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.ShapeCollection;
import com.tf.drawing.undo.UndoGroup;

import java.awt.Color;
import java.util.Iterator;

import javax.swing.undo.UndoableEditSupport;

/**
 *
 * The action class that include editing methods
 */
public class SheetEditAction extends SheetRange implements RangeEditing {
    /**
     * Each constructor only forwards the context, the sheet and one form of the selection to
     * SheetRange. The fields view, sheet, range and index used throughout this class are inherited
     * rather than declared here.
     */
    public SheetEditAction(com.tf.common.api.ApiContext context, Sheet sheet, Selection leadRange) {
        super(context, sheet, leadRange);
    }

    public SheetEditAction(com.tf.common.api.ApiContext context, Sheet sheet, String address) {
        super(context, sheet, address);
    }

    public SheetEditAction(com.tf.common.api.ApiContext context, Sheet sheet, String[] names) {
        super(context, sheet, names);
    }

    /**
     * Getter for range.
     * @return range
     */
    public com.tf.common.api.Range newSelectionRange() {
        // Each call builds a new CellFormatApi over the single CellRange at position index of the
        // selection, bound to this view and to the sheet's book.
        return new CellFormatApi(view, sheet.getBook(), range.getRange(index));
    }
    
    public com.tf.common.api.Range createCellRange(int row, int col) {
        // Builds a one-cell range whose first and last corners are both (row, col), so
        // createCellRange(3, 5) covers exactly row 3, column 5.
        return new CellFormatApi(view, sheet.getBook(), new com.tf.cvcalc.doc.CellRange(row, col, row, col));
    }

    /**
     * Sets expression to cell.(Support Merge Cell)
     * @param expression
     */
    public void pasteText(String expression) {
        // Plain text entry, with range finding and formatting both turned off.
        pasteTextWithFlags(expression, false, false);
    }
    
    /**
     * Writes the expression into the selection through CalcSheet.setCellText and records a
     * CellInputEdit anchored at the active cell. Both flags go to the undo edit and to
     * setCellText, so the recorded edit and the applied change are made with the same options.
     */
    public void pasteTextWithFlags(String expression, boolean isRangeFinding, boolean isFormatting) {
        CalcDocumentView v = (CalcDocumentView)view;
        CalcBookView bv = (CalcBookView)v.getBookView();
        CalcSheetView bs = (CalcSheetView) bv.getSheetView();

        // The undo edit is created and its old state saved before setCellText runs, so the
        // snapshot holds the cell contents as they were before the input.
        CellInputEdit inputEdit = new CellInputEdit(bs, (CalcSheet) sheet, range.getActiveRow(),
                range.getActiveColumn(), range, ((CalcMainBean)v.getMainBean()).getInputOptions(), isRangeFinding, isFormatting);
        inputEdit.saveOldState();
        try {
            // The listener is scoped to this sheet and attached to the book's calc listeners, so
            // it sees recalculation that setCellText triggers across the book.
            CalcBook book = (CalcBook)sheet.getBook();
            // temporary register a finished event listener
            RecalcListener listener = new RecalcListener((CalcSheet) sheet);
            // The recalculation listener is registered only for the duration of setCellText. It is
            // removed again when the call returns, normally or not.
            book.getCalcListeners().addListener(listener);
            try {
                ((CalcSheet) sheet).setCellText(range, expression, true, isRangeFinding, isFormatting);
            } finally {
                book.getCalcListeners().removeListener(listener);
            }
            
            // The view is refreshed and updated for the edited range before the new undo state is
            // taken, so the snapshot is taken after the redraw.
            bs.refreshRange(range);
            bs.updateRange(range);

            // The new state is saved only after a successful write, and the edit is posted so undo
            // and redo have both snapshots.
            inputEdit.saveNewState();
            bv.getUndoSupport().postEdit(inputEdit);
        } catch (FormulaParseException ex) { // Display Formula Parsing error dialog.
            // Only a parse error caused by InvalidFormulaException shows a message; any other
            // cause is dropped silently. In this branch no undo edit is posted and the view is not
            // refreshed.
            if (ex.getCause() instanceof InvalidFormulaException) {
                ViewUtil.showMessage(ex.getCause().getMessage(), 1);
            }
        } catch (EditException ex) { // Display Error message
            // Unlike the parse-error branch, an EditException still completes and posts the undo
            // edit. When handleException returns true, undo() on the document's active undo
            // manager then reverts that manager's most recent edit.
            inputEdit.saveNewState();
            bv.getUndoSupport().postEdit(inputEdit);
            if (bs.handleException(ex) == true) {
                v.getActiveUndoManager().undo();
            }
        }
    }    
    
    /**
     * Factory used by pasteCells for the handler that receives the paste request. Subclasses may
     * override it to supply a different handler for the same request attributes.
     */
    protected EditHandler createEditHandler(EditRequest data) {
        return new CellPasteHandler(data);
    }
    
    /**
     * Paste cells.
     */
    public void pasteCells() {
        // Pastes the clipboard into every selected range by dispatching an edit request.
        // Protection failure returns silently, while a non-pastable status shows one of two
        // messages.
        DocumentView v = (DocumentView) view;
        CalcBookView bv = (CalcBookView) v.getBookView();
        
        // In pasting, multiple ranges can be selected.
        com.tf.cvcalc.doc.CellRange[] ranges = range.getRanges();
        
        // Check all clipboard-copied ranges and selection range.
        int copyStatus = PasteChecker.check(sheet, ranges);
        // PasteChecker.check has already run, but its status is used only after this protection
        // test. A protected target stops the paste with no message.
        if (!ViewUtil.canEdit(sheet.getProtection(), ranges)) {
            // edit protections on.
            return;
        }

        // A pastable status builds an EditRequest that carries the book view, the book, the sheet
        // and CellRange.copyOf of the selected ranges under fixed attribute keys, and the status
        // itself is passed in the constructor.
        if (PasteStatus.isPastable(copyStatus)) {
            // Make edit-handling data.
            EditRequest data = new EditRequest(1, copyStatus);
            data.setAttribute("bookView", bv);
            data.setAttribute("book", bv.getBook());
            data.setAttribute("sheet", sheet);
            data.setAttribute("ranges", com.tf.cvcalc.doc.CellRange.copyOf(ranges));

            // Execute the handler.
            EditDispatcher.DEFAULT.dispatch(createEditHandler(data));
        } else if (copyStatus == PasteStatus.PARTIAL_MERGE) {
            // cannot paste to partially intersected merge cells.
            ViewUtil.showMessage("ID_MSG_CANNOT_PASTE_TO_PARTIALLY_INTERSECTED_MERGE_CELLS_RANGE",
                    2);
        } else { //see PasteChecker.check
            // Every status that is neither pastable nor PARTIAL_MERGE falls through to this
            // generic message.
            ViewUtil.showMessage("ID_MSG_SELECTION_CUT_FAILED",
                    2);            
        }
    }
    
    /**
     * Edits the cell contents.
     */
    public void editCellContent() {
        // Opens an in-cell editor on the active cell. The actual edit, its shape changes and its
        // undo records are grouped so they enter the undo history as one update.
        DocumentView v = (DocumentView) view;
        CalcBookView bv = (CalcBookView) v.getBookView();
        // Prepare the edit data.
        EditData editData = new EditData();
        // The editor receives the book view, the sheet and a copy of the selected ranges under
        // these keys.
        editData.put("bookView", bv);
        editData.put("sheet", sheet);
        editData.put("ranges", com.tf.cvcalc.doc.CellRange.copyOf(range.getRanges()));
        
        // Before try to edit activeCell content, show message dialog if the activeCell is protected and viewer mode.
        if (RuntimeMode.current.isViewerMode() && (sheet.getCellFormat(range.getActiveRow(), range.getActiveColumn()).isLocked())) {
            // No editor is prepared in this case, so the method leaves no undo update open.
            ViewUtil.showMessage("ID_MSG_NOT_INPUT_THE_CELL", 2);
            return;
        }
        
        // Get editor.
        CellEditor editor = new DefaultCellEditor();
        // When prepare() returns false nothing else happens, and beginUpdate is never called, so
        // the endUpdate in the finally block is not reached either.
        if (editor.prepare()) {
            try {
                UndoableEditSupport support = bv.getUndoSupport();
                // UndoableEditSupport collects every edit posted between beginUpdate and the
                // matching endUpdate into one compound edit, so the patriarch edits, the shape
                // group and the editor's edit become a single undo step.
                support.beginUpdate();
                UndoGroup undoGroup = ((CalcMainBean)v.getMainBean()).getShapeUndoGroup();
                // editor.edit runs only when the main bean has a shape undo group. With a null
                // group the method opens and closes an empty update and the cell is not edited.
                if (undoGroup != null) {
                    // temporary register a patriarch changed listener
                    Patriarch patriarch = sheet.getPatriarch();
                    // PatriarchEdit is registered as a change listener for the duration of the
                    // edit and receives the same undo support, so patriarch changes made by the
                    // editor are recorded inside the open update.
                    PatriarchEdit patriarchEdit = new PatriarchEdit(patriarch, support);
                    patriarch.addChangeListener(patriarchEdit);
                    try {
                        // The group is opened before the edit and closed and posted after it, so
                        // shape changes made by the editor are captured in that one group.
                        undoGroup.open();
                        // Do operation.
                        editor.edit(editData);

                        undoGroup.close();

                        undoGroup.post();

                        // Post edit.
                        if (editor.getEdit() != null) {
                            // The editor may produce no edit of its own, in which case only the
                            // shape group and any patriarch edits are recorded.
                            support.postEdit(editor.getEdit());
                        }
                    } finally {
                        // unregister the patriarch changed listener
                        patriarch.removeChangeListener(patriarchEdit);
                    }
                    // The input handler is reset only on the normal path. An exception skips this
                    // line but still reaches endUpdate.
                    bv.getInputHandler().reset();
                }
            } catch (Exception ex) {
                // Exceptions are printed and swallowed, and the finally block still closes the
                // update.
                ex.printStackTrace();
            } finally {
                // The update ends on every path, so later edits reach the undo manager.
                bv.getUndoSupport().endUpdate();
            }
        }
    }
    
    /**
     * Insert rows.
     */
    public void insertRows() {
        // Inserts rows at each selected range and then shifts the frozen pane split down by the
        // number of rows inserted above it.
        DocumentView view = (DocumentView) this.view;
        CellStructureEditor editor = new CellStructureEditor(view, (CalcSheet) sheet);
        try {
            // CellStructureEditor performs the insertion first, and the pane row read next still
            // holds its value from before the insertion.
            editor.insertRows(range);
            
            // The split is adjusted only when the sheet has panes and the pane row is greater than
            // 0.
            if (sheet.hasPanes() && 0 < sheet.getPaneRow()) {
                int paneRow = sheet.getPaneRow(); 
                int delta = 0;
                for (int i = 0; i < range.getRangeCount(); i++) {
                    com.tf.cvcalc.doc.CellRange rg = range.getRange(i);
                    // Only ranges that start above the split push it down, each by its full row
                    // count. With pane row 5, inserting rows 2 to 3 (2 rows) and rows 10 to 11
                    // gives delta 2, so the new pane row is 7.
                    if (rg.getFirstRow() < paneRow) {
                        delta += rg.getRowCount();
                    }
                }
                if (0 < delta) {
                    int newRow = paneRow + delta;
                    // The pane row and the pane's top row are both set to the new value, so the
                    // split and the first row shown below it move together.
                    sheet.setPaneRow(newRow);
                    sheet.setPaneTopRow(newRow);
                }
            }
        } catch (Exception ex) {
            // Exceptions from the insertion or the pane update are printed and swallowed, and the
            // view is still repainted.
            ex.printStackTrace();
        }
        BookView bv = view.getBookView();
        // The layout is revalidated only when the book view's active sheet has panes, which is
        // checked on the book view rather than on this sheet.
        if (bv.getActiveSheet().hasPanes()) {
            bv.revalidate();
        }
        bv.repaint();
    }
    
    /**
     * Insert columns.
     */
    public void insertColumns() {
        // Column counterpart of insertRows. It inserts columns, then shifts the pane split right
        // by the widths inserted to its left.
        DocumentView view = (DocumentView) this.view;
        CellStructureEditor editor = new CellStructureEditor(view, (CalcSheet) sheet);
        try {
            editor.insertColumns(range);
            
            if (sheet.hasPanes() && 0 < sheet.getPaneColumn()) {
                int paneColumn = sheet.getPaneColumn(); 
                int delta = 0;
                for (int i = 0; i < range.getRangeCount(); i++) {
                    com.tf.cvcalc.doc.CellRange rg = range.getRange(i);
                    // With pane column 4, inserting columns 1 to 2 (2 columns) and column 8 gives
                    // delta 2, so the new pane column is 6. A range starting at or after the split
                    // does not count.
                    if (rg.getFirstColumn() < paneColumn) {
                        delta += rg.getColumnCount();
                    }
                }
                if (0 < delta) {
                    int newColumn = paneColumn + delta;
                    sheet.setPaneColumn(newColumn);
                    // The pane column and the pane's left column move together.
                    sheet.setPaneLeftColumn(newColumn);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        BookView bv = view.getBookView();
        if (bv.getActiveSheet().hasPanes()) {
            bv.revalidate();
        }
        bv.repaint();
    }    
    
    /**
     * Insert cells.
     * @param orientation    Specifies whether to move the inserted cells down 
     * or to the right.
     */
    public void insertCells(int orientation) {
        // A whole-column selection becomes insertColumns and a whole-row selection becomes
        // insertRows. In both cases orientation is ignored and no autofilter check is made here.
        if (range.isColumnSelection() == true) {
            insertColumns();
        } else if (range.isRowSelection() == true) {
            insertRows();
        } else {
            DocumentView v = (DocumentView) view;
            // The autofilter guard is asked with the orientation before any shift. On refusal a
            // message is shown and nothing changes.
            if (CellEditGuard.canShiftCells((CalcSheet) sheet, 0, orientation, range) == false) {
                ViewUtil.showMessage(
                    "ID_MSG_CANNOT_EDIT_AUTOFILTER_RANGE",
                    2);
                return;
            }
            CellStructureEditor editor = new CellStructureEditor(v, (CalcSheet) sheet);
            try {
                // Orientation 0 shifts cells down and 1 shifts them right. Any other value passes
                // the guard but makes no change and raises no error.
                if (orientation == 0) {
                    // move cells down.
                    editor.insertCellsDown(range);
                } else if (orientation == 1) {
                    // move cells to right
                    editor.insertCellsRight(range);
                } 
            } catch (Exception ex) {
                // Failures inside the editor are printed and swallowed, and no repaint follows on
                // this path.
                ex.printStackTrace();
            } 
        }
    }    

    /**
     * Delete cells.
     * @param orientation    Specifies whether to move the neighboring cells up 
     * or to the left.
     */
    public void deleteCells(int orientation) {
        // Mirror of insertCells. Whole columns or rows are deleted outright, and any other
        // selection is shifted up or left after the same autofilter guard.
        if (range.isColumnSelection() == true) {
            deleteColumns();
        } else if (range.isRowSelection() == true) {
            deleteRows();
        } else {
            DocumentView v = (DocumentView) view;
            if (CellEditGuard.canShiftCells((CalcSheet) sheet, 0, orientation, range) == false) {
                ViewUtil.showMessage(
                    "ID_MSG_CANNOT_EDIT_AUTOFILTER_RANGE",
                    2);
                return;
            }
            CellStructureEditor editor = new CellStructureEditor(v, (CalcSheet) sheet);
            try {
                // Orientation 0 deletes with an upward shift and 1 with a leftward shift. Other
                // values do nothing.
                if (orientation == 0) {
                    // move cells up.
                    editor.deleteCellsUp(range);
                } else if (orientation == 1) {
                    // move cells to left.
                    editor.deleteCellsLeft(range);
                } 
            } catch (Exception ex) {
                ex.printStackTrace();
            } 
        }
    }

    /**
     * Delete rows.
     */
    public void deleteRows() {
        // Deletes the selected rows, then pulls the frozen pane split up by the number of deleted
        // rows that were above it.
        DocumentView view = (DocumentView) this.view;
        CellStructureEditor editor = new CellStructureEditor(view, (CalcSheet) sheet);
        try {
            editor.deleteRows(range);
            if (sheet.hasPanes() && 0 < sheet.getPaneRow()) {
                int paneRow = sheet.getPaneRow(); 
                int delta = 0;
                for (int i = 0; i < range.getRangeCount(); i++) {
                    com.tf.cvcalc.doc.CellRange rg = range.getRange(i);
                    if (rg.getFirstRow() < paneRow) {
                        // A range that straddles the split (first row above it, last row at or
                        // below it) counts only its rows above the split. With pane row 5,
                        // deleting rows 3 to 7 adds 5 - 3 = 2. Deleting rows 1 to 2 lies wholly
                        // above and adds its full 2 rows.
                        if (paneRow <= rg.getLastRow()) {
                            delta += paneRow - rg.getFirstRow();
                        } else {
                            delta += rg.getRowCount();
                        }
                    }
                }
                if (0 < delta) {
                    int newRow = paneRow - delta;
                    // A result of exactly 0 is raised to 1. With pane row 3, deleting rows 0 to 4
                    // gives delta 3 and newRow 0, which becomes 1.
                    if (newRow == 0) {
                        newRow = 1;
                    }
                    sheet.setPaneRow(newRow);
                    sheet.setPaneTopRow(newRow);
                }
            }
        } catch (Exception ex) {
            // Exceptions are printed, and the view is still revalidated and repainted.
            ex.printStackTrace();
        }
        BookView bv = view.getBookView();
        if (bv.getActiveSheet().hasPanes()) {
            bv.revalidate();
        }
        bv.repaint();
    }    

    /**
     * Delete columns.
     */
    public void deleteColumns() {
        // Column counterpart of deleteRows, using first and last columns against the pane column.
        DocumentView view = (DocumentView) this.view;
        CellStructureEditor editor = new CellStructureEditor(view, (CalcSheet) sheet);
        try {
            editor.deleteColumns(range);
            if (sheet.hasPanes() && 0 < sheet.getPaneColumn()) {
                int paneColumn = sheet.getPaneColumn(); 
                int delta = 0;
                for (int i = 0; i < range.getRangeCount(); i++) {
                    com.tf.cvcalc.doc.CellRange rg = range.getRange(i);
                    if (rg.getFirstColumn() < paneColumn) {
                        if (paneColumn <= rg.getLastColumn()) {
                            // With pane column 6, deleting columns 4 to 9 adds 6 - 4 = 2, so the
                            // new pane column is 4.
                            delta += paneColumn - rg.getFirstColumn();
                        } else {
                            delta += rg.getColumnCount();
                        }
                    }
                }
                if (0 < delta) {
                    int newColumn = paneColumn - delta;
                    // A split pulled to column 0 is raised to column 1, as with rows.
                    if (newColumn == 0) {
                        newColumn = 1;
                    }
                    sheet.setPaneColumn(newColumn);
                    sheet.setPaneLeftColumn(newColumn);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        BookView bv = view.getBookView();
        if (bv.getActiveSheet().hasPanes()) {
            bv.revalidate();
        }
        bv.repaint();
    }

    /**
     * Hide rows.
     */
    public void hideRows() {
        // Hides every row in the selection with one undo edit and updates the shapes anchored in
        // each range.
        DocumentView v = (DocumentView) view;
        CalcBookView bv = (CalcBookView) v.getBookView();
        CalcSheetView bs = bv.getCalcSheetView();
        // The undo edit spans the minimum to the maximum row over all selected ranges, so its
        // snapshots cover any gaps between ranges as well.
        RowVisibilityEdit undoEdit = new RowVisibilityEdit(bs, (CalcSheet) sheet,
                range,
                range.getMinRow(),
                range.getMaxRow());
        undoEdit.saveOldState();
        // The old state is saved just before the rows are hidden, and the new state just after the
        // shapes are updated.
        sheet.getRowInfo().setHidden(range, true);
        for (int i = 0; i < range.getRangeCount(); i++) {
            // HiddenShapeUpdater is called once per range with true, so shapes in every selected
            // range, not only the first, follow the hidden rows.
            HiddenShapeUpdater.update(sheet, range.getRange(i), true);
        }
        
        undoEdit.saveNewState();
        bv.getUndoSupport().postEdit(undoEdit);
        
        // The view is told that hidden attributes changed for range after the undo edit has been
        // posted.
        SheetPropertyChangeEvent event = new SheetPropertyChangeEvent(this, "hiddenAttributeChanged", null, range);
        v.propertyChange(event);
        
        if (sheet.hasPanes()) {
            bv.revalidate();
        }
        bv.repaint();
    }

    /**
     * Hide columns.
     */
    public void hideColumns() {
        // Column counterpart of hideRows, with the undo edit spanning the minimum to the maximum
        // selected column.
        DocumentView v = (DocumentView) view;
        CalcBookView bv = (CalcBookView) v.getBookView();
        CalcSheetView bs = bv.getCalcSheetView();
        ColumnVisibilityEdit undoEdit = new ColumnVisibilityEdit(bs, (CalcSheet) sheet,
                range,
                range.getMinColumn(),
                range.getMaxColumn());
        undoEdit.saveOldState();
        ((CalcSheet) sheet).setColumnsHidden(range, true);
        for (int i = 0; i < range.getRangeCount(); i++) {
            HiddenShapeUpdater.update(sheet, range.getRange(i), true);
        }
        
        undoEdit.saveNewState();
        bv.getUndoSupport().postEdit(undoEdit);
        
        // Unlike hideRows, the layout is revalidated before the property change event is fired.
        if (sheet.hasPanes()) {
            bv.revalidate();
        }
        
        SheetPropertyChangeEvent event = new SheetPropertyChangeEvent(this, "hiddenAttributeChanged", null, range);
        v.propertyChange(event);
        
        bv.repaint();
    }

    /**
     * Show rows that contains selected cells.
     */
    public void showRows() {
        // Unhides the rows of the selection, with undo, and passes false to HiddenShapeUpdater so
        // anchored shapes in each range are shown again.
        DocumentView v = (DocumentView) view;
        CalcBookView bv = (CalcBookView) v.getBookView();
        CalcSheetView bs = bv.getCalcSheetView();
        RowVisibilityEdit undoEdit = new RowVisibilityEdit(bs, (CalcSheet) sheet,
                range,
                range.getMinRow(),
                range.getMaxRow());
        undoEdit.saveOldState();
        sheet.getRowInfo().setHidden(range, false);
        for (int i = 0; i < range.getRangeCount(); i++) {
            HiddenShapeUpdater.update(sheet, range.getRange(i), false);
        }
        
        undoEdit.saveNewState();
        bv.getUndoSupport().postEdit(undoEdit);
        
        SheetPropertyChangeEvent event = new SheetPropertyChangeEvent(this, "hiddenAttributeChanged", null, range);
        v.propertyChange(event);
        
        if (sheet.hasPanes()) {
            bv.revalidate();
        }
        bv.repaint();
    }

    /**
     * Show columns that contains selected cells.
     */
    public void showColumns() {
        // A non-null, locked column state ends the call before any undo edit is created, and no
        // message is shown. A null column state does not block showing.
        ColumnState columnState = sheet.getColumnState();
        if(columnState != null){
            if(columnState.isLocked())
                return;
        }
        
        DocumentView v = (DocumentView) view;
        CalcBookView bv = (CalcBookView) v.getBookView();
        CalcSheetView bs = bv.getCalcSheetView();
        ColumnVisibilityEdit undoEdit = new ColumnVisibilityEdit(bs, (CalcSheet) sheet,
                range,
                range.getMinColumn(),
                range.getMaxColumn());
        // The column span for undo is captured from the minimum to the maximum selected column
        // before unhiding.
        undoEdit.saveOldState();
        ((CalcSheet) sheet).setColumnsHidden(range, false);
        for (int i = 0; i < range.getRangeCount(); i++) {
            HiddenShapeUpdater.update(sheet, range.getRange(i), false);
        }
        
        undoEdit.saveNewState();
        bv.getUndoSupport().postEdit(undoEdit);
        
        SheetPropertyChangeEvent event = new SheetPropertyChangeEvent(this, "hiddenAttributeChanged", null, range);
        v.propertyChange(event);
        
        if (sheet.hasPanes()) {
            bv.revalidate();
        }
        bv.repaint();
    }


    /**
     * Clear contents.
     */    
    public void clearContents() {
        // Clears cell contents in the selection, then removes the drawing shapes that lie within
        // it, either as one chart or as a grouped shape removal.
        DocumentView v = (DocumentView) view;
        CalcBookView bv = (CalcBookView) v.getBookView();
        CalcSheetView bs = bv.getCalcSheetView();
        
        // Two separate viewer-mode refusals use the same message: a locked active cell, and a
        // viewer mode that is not editable even when the cell is unlocked.
        if (RuntimeMode.current.isViewerMode() && (sheet.getCellFormat(range.getActiveRow(), range.getActiveColumn()).isLocked())) {
            ViewUtil.showMessage("ID_MSG_NOT_INPUT_THE_CELL", 2);
            return;
        }
        
        // Clear Contnets should be editable
        if(RuntimeMode.current.isViewerMode() && !RuntimeMode.current.isEditable()){
            ViewUtil.showMessage("ID_MSG_NOT_INPUT_THE_CELL", 2);
            return;
        }
        
        // A selection that cuts through part of any merged area is refused before anything is
        // prepared or recorded.
        if(sheet.getMergedCells().findPartialIntersection(range) != null){
            ViewUtil.showMessage("ID_MSG_CANNOT_PASTE_TO_PARTIALLY_INTERSECTED_MERGE_CELLS_RANGE", 
                2);
            return;
        }
        
        // prepareClear runs before the undo edit is built, so the old state is captured after
        // whatever it changes.
        CellEditGuard.prepareClear(sheet, range);
        
        // The undo edit works on a clone of the selection, so later changes to range do not alter
        // what it records.
        CellDataEdit editData = new CellDataEdit("Clear", bs, (CalcSheet) sheet, (Selection) range.clone());
        editData.saveOldState();

        ((CalcSheet) sheet).clearContents(range, true);
        
        // Here end() is called after clearContents, while clearCells and clearAll call it before
        // their clear.
        editData.end();
        // Row heights are refreshed before the new state is saved, so the snapshot holds the
        // resized rows.
        bs.refreshRowHeights();
        editData.saveNewState();
        
        IShapeList shapeList = sheet.getShapeList();
        
        // Only shapes lying within the cleared range are collected, and the choice between the two
        // removal paths below uses this collection.
        ShapeCollection shapes = shapeList.getShapes().within(range);
        boolean removingChart = false;
        // Exactly one shape in the range that the patriarch resolves to a chart is removed through
        // ChartRemover. In every other case, each shape in the range is removed inside one drawing
        // undo group.
        if (shapes.getCount() == 1) {
            DrawingShape patriarchShape = shapes.getShape(0);
            if (sheet.getPatriarch().getChart(patriarchShape) != null) {
                removingChart = true;
            }
        }
        
        if (removingChart == true) {
            // The single chart goes through ChartRemover instead of the drawing undo group.
            ChartRemover.INSTANCE.removeChart(bv, sheet, shapes.getShape(0));
        } else {
            DrawingBean bean = (DrawingBean)v.getMainBean();
            UndoGroup undoGroup = bean.getDrawingUndoGroup();
            // With no drawing undo group, the shapes within the range are left in place.
            if (undoGroup != null) {
                undoGroup.open();

                // Only the shapes that the cleared range holds are removed.
                Iterator itr = shapes.shapeIterator();
                while (itr.hasNext()) {
                    shapeList.remove((DrawingShape) itr.next());
                }
                // dispose sub patriachs graphics
                sheet.getChartHandler().disposeGraphics(sheet);
                undoGroup.close();
                undoGroup.post();
            }
        }
        
        // The cell undo edit is posted after the shape removal, so any shape group is already
        // posted ahead of it.
        bv.getUndoSupport().postEdit(editData);
        
        // The cellData event has as its source the class loaded by name and cached in
        // cellDataClass, with null old and new values. A second cellContent event then carries the
        // sheet and the cleared range.
        SheetPropertyChangeEvent event = new SheetPropertyChangeEvent((cellDataClass == null) ? (cellDataClass = loadClass("com.tf.calc.view.action.w")) : cellDataClass, "cellData", null, null);
        v.propertyChange(event);
        event = new SheetPropertyChangeEvent(sheet, "cellContent", null, range);
        v.propertyChange(event);
        bv.repaint();
        // Focus returns to the book view after the repaint.
        bv.requestFocus();
    }
    
    /**
     * clear cells.
     */
    public void clearCells() {
        // Clears the cells in the selection after protection, autofilter and table checks. Unlike
        // clearContents, it does not touch shapes.
        DocumentView v = (DocumentView) view;
        SheetProtection sp = sheet.getProtection();
        CalcBookView bv = (CalcBookView) v.getBookView();
        CalcSheetView bs = bv.getCalcSheetView();

        // check edit protections.
        if (sp.isProtected() && !((sp.allowsPartialEdit() || sp.allowsRangeEdit()) && sp.isEditable(range.getRanges()))) {
            ViewUtil.showMessage("ID_MSG_NOT_INPUT_THE_CELL", 2);
            return;
        }
        
        // check whether the range can be edited because of autofilter.
        if (ClearGuard.isBlockedByAutoFilter((CalcSheet) sheet, range)) {
            // The autofilter and table guards return without any message from this method.
            return;
        }
                        
        // check whether the range can be edited because of table.
        if (ClearGuard.isBlockedByTable((CalcSheet) sheet, range)) {
            return;
        }        
        
        CellEditGuard.prepareClear(sheet, range);

        CellDataEdit editData = new CellDataEdit("Clear", bs, (CalcSheet) sheet, (Selection) range.clone());
        editData.saveOldState();
        // end() precedes the clear here, and both snapshots are taken around the clear and the
        // row-height refresh.
        editData.end();                
        
        ((CalcSheet) sheet).clearCells(range);
        
        bs.refreshRowHeights();
        editData.saveNewState();
        bv.getUndoSupport().postEdit(editData);
        
        // The same cellData and cellContent events as clearContents are fired after posting.
        SheetPropertyChangeEvent event = new SheetPropertyChangeEvent((cellDataClass == null) ? (cellDataClass = loadClass("com.tf.calc.view.action.w")) : cellDataClass, "cellData", null, null);
        v.propertyChange(event);
        event = new SheetPropertyChangeEvent(sheet, "cellContent", null, range);
        v.propertyChange(event);        
        bv.repaint();
        bv.requestFocus();        
    }    
    
    /**
     * Clear cells and format.
     */
    public void clearAll() {
        // Clears contents and formatting of the selection. It checks only the viewer-mode lock and
        // autofilter, with no sheet protection, table check or prepareClear, and it fires only the
        // cellData event.
        DocumentView v = (DocumentView) view;
        CalcBookView bv = (CalcBookView) v.getBookView();
        CalcSheetView bs = bv.getCalcSheetView();

        // A locked active cell in viewer mode stops the clear with a message before anything is
        // recorded.
        if (RuntimeMode.current.isViewerMode() && (sheet.getCellFormat(range.getActiveRow(), range.getActiveColumn()).isLocked())) {
            ViewUtil.showMessage("ID_MSG_NOT_INPUT_THE_CELL", 2);
            return;
        }
        
        // check whether the range can be edited because of autofilter.
        if (ClearGuard.isBlockedByAutoFilter((CalcSheet) sheet, range)) {
            return;
        }

        // The undo edit is created, snapshotted and ended before clearAll runs.
        CellDataEdit editData = new CellDataEdit("Clear", bs, (CalcSheet) sheet, (Selection) range.clone());
        editData.saveOldState();
        editData.end();                
        
        ((CalcSheet) sheet).clearAll(range);                
        
        bs.refreshRowHeights();
        editData.saveNewState();
        bv.getUndoSupport().postEdit(editData);
        
        SheetPropertyChangeEvent event = new SheetPropertyChangeEvent((cellDataClass == null) ? (cellDataClass = loadClass("com.tf.calc.view.action.w")) : cellDataClass, "cellData", null, null);
        v.propertyChange(event);        
        bv.repaint();
        bv.requestFocus();
    }    

    /**
     * autofit column width by content.
     */
    public void autoFitColumnWidth() {
        // Auto-fits column widths for the selection. The sheet call takes no range, so range is
        // made the sheet's selection for the call and the previous selection is restored
        // afterwards.
        DocumentView v = (DocumentView) this.view;
        CalcBookView bv = (CalcBookView) v.getBookView();
        CalcSheetView bs = bv.getCalcSheetView();
        CellDataEdit columnEdit = new CellDataEdit("Column Width", 
                        bs, (CalcSheet) sheet,
                        (Selection) range.clone());

        columnEdit.saveOldState();
        columnEdit.end();
        // The previous selection is kept before it is replaced by range and put back after
        // saveNewState, so the undo snapshot is taken while range is still selected.
        Selection oldRange = sheet.getSelection();
        sheet.setSelection(range);
        ((CalcSheet) sheet).autoFitColumnWidth();
        // The view is updated for the range before the new state is saved, so the snapshot follows
        // the resize.
        bs.updateRange(range);
        columnEdit.saveNewState();
        sheet.setSelection(oldRange);
        bv.getUndoSupport().postEdit(columnEdit);
        bv.repaint();
    }
    
    /**
     * reset column width to default column width.
     */
    public void resetColumnWidth() {
        // Same sequence as autoFitColumnWidth, but resets widths through
        // CalcSheet.resetColumnWidth.
        DocumentView v = (DocumentView) this.view;
        CalcBookView bv = (CalcBookView) v.getBookView();
        CalcSheetView bs = bv.getCalcSheetView();
        CellDataEdit columnEdit = new CellDataEdit("Column Width", 
                        bs, (CalcSheet) sheet,
                        (Selection) range.clone());

        columnEdit.saveOldState();
        columnEdit.end();
        Selection oldRange = sheet.getSelection();
        sheet.setSelection(range);
        ((CalcSheet) sheet).resetColumnWidth();
        bs.updateRange(range);
        columnEdit.saveNewState();
        sheet.setSelection(oldRange);
        bv.getUndoSupport().postEdit(columnEdit);
        bv.repaint();
    }        
    
    /**
     * set default column width.
     */
    public void setDefaultColumnWidth() {
        // Same sequence, calling CalcSheet.setDefaultColumnWidth with range as the sheet's
        // selection.
        DocumentView v = (DocumentView) this.view;
        CalcBookView bv = (CalcBookView) v.getBookView();
        CalcSheetView bs = bv.getCalcSheetView();
        CellDataEdit columnEdit = new CellDataEdit("Column Width", 
                        bs, (CalcSheet) sheet,
                        (Selection) range.clone());

        columnEdit.saveOldState();
        columnEdit.end();
        Selection oldRange = sheet.getSelection();
        sheet.setSelection(range);
        ((CalcSheet) sheet).setDefaultColumnWidth();
        bs.updateRange(range);
        columnEdit.saveNewState();
        sheet.setSelection(oldRange);
        bv.getUndoSupport().postEdit(columnEdit);
        bv.repaint();
    }
    
    /**
     * fit column width to the content.
     */
    public void fitColumnWidthToContent() {
        // Same sequence, calling CalcSheet.fitColumnWidthToContent.
        DocumentView v = (DocumentView) this.view;
        CalcBookView bv = (CalcBookView) v.getBookView();
        CalcSheetView bs = bv.getCalcSheetView();
        CellDataEdit columnEdit = new CellDataEdit("Column Width", 
                        bs, (CalcSheet) sheet,
                        (Selection) range.clone());

        columnEdit.saveOldState();
        columnEdit.end();
        Selection oldRange = sheet.getSelection();
        sheet.setSelection(range);
        ((CalcSheet) sheet).fitColumnWidthToContent();
        bs.updateRange(range);
        columnEdit.saveNewState();
        sheet.setSelection(oldRange);
        bv.getUndoSupport().postEdit(columnEdit);
        bv.repaint();
    }
    
    /**
     * set column width to standard column width.
     */
    public void setStandardColumnWidth() {
        // Same sequence, calling CalcSheet.setStandardColumnWidth.
        DocumentView v = (DocumentView) this.view;
        CalcBookView bv = (CalcBookView) v.getBookView();
        CalcSheetView bs = bv.getCalcSheetView();
        CellDataEdit columnEdit = new CellDataEdit("Column Width", 
                        bs, (CalcSheet) sheet,
                        (Selection) range.clone());

        columnEdit.saveOldState();
        columnEdit.end();
        Selection oldRange = sheet.getSelection();
        sheet.setSelection(range);
        ((CalcSheet) sheet).setStandardColumnWidth();
        bs.updateRange(range);
        columnEdit.saveNewState();
        sheet.setSelection(oldRange);
        bv.getUndoSupport().postEdit(columnEdit);
        bv.repaint();
    }
    
    /**
     * adjust current column width.
     */
    public void adjustColumnWidth() {
        // Same sequence, calling CalcSheet.adjustColumnWidth.
        DocumentView v = (DocumentView) this.view;
        CalcBookView bv = (CalcBookView) v.getBookView();
        CalcSheetView bs = bv.getCalcSheetView();
        CellDataEdit columnEdit = new CellDataEdit("Column Width", 
                        bs, (CalcSheet) sheet,
                        (Selection) range.clone());

        columnEdit.saveOldState();
        columnEdit.end();
        Selection oldRange = sheet.getSelection();
        sheet.setSelection(range);
        ((CalcSheet) sheet).adjustColumnWidth();
        bs.updateRange(range);
        columnEdit.saveNewState();
        sheet.setSelection(oldRange);
        bv.getUndoSupport().postEdit(columnEdit);
        bv.repaint();
    }
    
    /**
     * set hidden column width.
     */
    public void setHiddenColumnWidth() {
        // Same sequence, calling CalcSheet.setHiddenColumnWidth.
        DocumentView v = (DocumentView) this.view;
        CalcBookView bv = (CalcBookView) v.getBookView();
        CalcSheetView bs = bv.getCalcSheetView();
        CellDataEdit columnEdit = new CellDataEdit("Column Width", 
                        bs, (CalcSheet) sheet,
                        (Selection) range.clone());

        columnEdit.saveOldState();
        columnEdit.end();
        Selection oldRange = sheet.getSelection();
        sheet.setSelection(range);
        ((CalcSheet) sheet).setHiddenColumnWidth();
        bs.updateRange(range);
        columnEdit.saveNewState();
        sheet.setSelection(oldRange);
        bv.getUndoSupport().postEdit(columnEdit);
        bv.repaint();
    }
    
    /**
     * Align left.
     */
    public void alignLeft() {
        // Sets one horizontal alignment value over the selection. The undo edit comes from the
        // document view's createUndoEdit rather than being built directly, and no row heights are
        // refreshed.
        CalcDocumentView view = (CalcDocumentView)this.view;
        CalcBookView bv = (CalcBookView) view.getBookView();
                
        CellDataEdit editUnit = view.createUndoEdit("Left Alignment");        
        editUnit.saveOldState();
        editUnit.end();
        
        Selection oldRange = sheet.getSelection();
        // The alignment call takes no range, so range becomes the sheet's selection and the old
        // selection is restored after the new state is saved.
        sheet.setSelection(range);
        ((CalcSheet) sheet).setHorizontalAlignment(8388608);
        editUnit.saveNewState();
        sheet.setSelection(oldRange);
        bv.getUndoSupport().postEdit(editUnit);
        bv.repaint();
        bv.requestFocus();
    }
    
    /**
     * Align center.
     */
    public void alignCenter() {
        // Same sequence as alignLeft with a different alignment value and undo name.
        CalcDocumentView view = (CalcDocumentView)this.view;
        CalcBookView bv = (CalcBookView) view.getBookView();
        
        CellDataEdit editUnit = view.createUndoEdit("Center Alignment");        
        editUnit.saveOldState();
        editUnit.end();
        
        Selection oldRange = sheet.getSelection();
        sheet.setSelection(range);
        ((CalcSheet) sheet).setHorizontalAlignment(16777216);
        editUnit.saveNewState();
        sheet.setSelection(oldRange);
        bv.getUndoSupport().postEdit(editUnit);
        bv.repaint();
        bv.requestFocus();
    }
    
    /**
     * Align right.
     */
    public void alignRight() {       
        // Same sequence as alignLeft with a third alignment value.
        CalcDocumentView view = (CalcDocumentView)this.view;
        CalcBookView bv = (CalcBookView) view.getBookView();
        
        CellDataEdit editUnit = view.createUndoEdit("Right Alignment");        
        editUnit.saveOldState();
        editUnit.end();
        
        Selection oldRange = sheet.getSelection();
        sheet.setSelection(range);
        ((CalcSheet) sheet).setHorizontalAlignment(25165824);
        editUnit.saveNewState();
        sheet.setSelection(oldRange);
        bv.getUndoSupport().postEdit(editUnit);
        bv.repaint();
        bv.requestFocus();
    }
    
    /**
     * Merge cells. 
     */
    public void mergeCells() {
        // Merges or unmerges the selection, choosing the case from the selection's shape and the
        // sheet's existing merges, and posts one MergeEdit when it does not return early.
        CalcDocumentView v = (CalcDocumentView)this.view;
        CalcBookView bv = (CalcBookView) v.getBookView();
        
        // The MergeEdit is built on a clone of the selection before any change. It is posted at
        // the end only if no guard returns first.
        MergeEdit edit = new MergeEdit("merge", bv, (CalcSheet) sheet, (Selection)range.clone());
        MergeManager mergeMan = sheet.getMergeManager();
                
        // Row Merge
        // 1. Single Row Selection
        // 2. Same rows are selected.
        if(sheet.getMergedCells().isRowMergeSingle() && range.isSingleRowSelection()
                || sheet.getMergedCells().isRowMergeSame() && range.isSameRowSelection()){
            // && binds tighter than ||, so this runs for a single-row selection in single-row
            // merge mode or a same-row selection in same-row merge mode. The selection type is
            // then changed and its first range replaced by one built from 0, Sheet.MAX_ROW and
            // Sheet.MAX_COLUMN.
            range.setType(1);
            
            com.tf.cvcalc.doc.CellRange approximateCellRange = new com.tf.cvcalc.doc.CellRange(
                    true, 0, true, 0, 
                    true, Sheet.MAX_ROW, true, 
                    Sheet.MAX_COLUMN);
            range.setRange(0, approximateCellRange);
        }
        
        // rgs is taken after any row-merge replacement, and it is both the merge target and what
        // the select-merged branch restores.
        com.tf.cvcalc.doc.CellRange[] rgs = range.getRanges();
        
        // An intersecting selection is not merged. The AlignmentApplier is applied to it with the
        // arguments given here instead.
        if(range.isIntersecting() == true){
            // Intersection case
            AlignmentApplier inter = new AlignmentApplier(
                sheet);
            inter.setAlignment(true, 16777216, 
                true, (byte) 0, false, 0, 
                false, false, false, false, false, false);
            inter.apply(range);
                        
        }else if(range.isMultiRange() == true){
            // if old merge cell exist
            if(sheet.getMergedCells().getCount() > 0){
                // Inside the multi-range case the branch is chosen by whether the sheet holds any
                // merged cells at all, not whether the selection touches one. Any existing merge
                // leads to unmerging across the selection.
                MergeCellsAction.unmerge((CalcSheet)sheet, range, mergeMan);
                
            }else{
                // check the edits are restricted or not
                if(MergeCellsAction.canMerge(v, mergeMan, range.getRanges()) == false){
                    // Restricted edits stop the merge here, and the array check that follows stops
                    // merges that would cover part of an array.
                    return;
                }
                // check whether one of selected cells the inside array was selected
                if(ArrayChecker.canModify((CalcSheet)sheet, range) == false){
                    // "Cannot modify a part of an array."
                    ViewUtil.showMessage("ID_MSG_CANNOT_MODIFY_PART_OF_ARRAY", 2);
                    return;
                }
                MergeCellsAction.merge(v, (CalcSheet)sheet, range, mergeMan, rgs);
            }
        }else if (range.isSingleMergedCell() == true) {
            // singleMergeCells
            if(mergeMan.isMerged(range.getRanges()) == false){
                // A single merged cell selection that the merge manager does not report as merged
                // ends the call with no undo edit posted.
                return;
            }
            MergeCellsAction.unmerge((CalcSheet)sheet, range, mergeMan);        
        } else if(mergeMan.isMerged(range.getRanges())){
            // select mergeCell
            MergeCellsAction.unmerge((CalcSheet)sheet, range, mergeMan);            
            // restore origin ranges
            range.setRanges(rgs);
            
            ViewUtil.selectRanges(bv.getSheetView(),
                    sheet,
                    range.getRanges());
        } else{
            // check the edit is restricted or not
            if(MergeCellsAction.canMerge(v, mergeMan, range.getRanges()) == false){
                // The plain merge path makes the same restriction and array checks as the
                // multi-range path, then merges and reselects the result.
                return;
            }
            // check whether one of selected cells the inside array was selected
            if(ArrayChecker.canModify((CalcSheet)sheet, range) == false){
                // "Cannot modify a part of an array."
                ViewUtil.showMessage("ID_MSG_CANNOT_MODIFY_PART_OF_ARRAY", 2);
                return;
            }
            MergeCellsAction.merge(v, (CalcSheet)sheet, range, mergeMan, rgs);
            
            ViewUtil.selectRanges(bv.getSheetView(),
                    sheet,
                    range.getRanges());
        }
        
        // Reached on every path that did not return early, including the intersecting alignment
        // case.
        bv.getUndoSupport().postEdit(edit);
        
        // The cellData event and the selction event both use the cached loaded class as their
        // source, and they carry null old and new values.
        SheetPropertyChangeEvent event = new SheetPropertyChangeEvent((cellDataClass == null) ? (cellDataClass = loadClass("com.tf.calc.view.action.w")) : cellDataClass, "cellData", null, null);
        v.propertyChange(event);
        
        event = new SheetPropertyChangeEvent((cellDataClass == null) ? (cellDataClass = loadClass("com.tf.calc.view.action.w")) : cellDataClass, "selction", null, null);
        v.propertyChange(event);
        
        bv.requestFocus();
        bv.repaint();
    }
    
    /**
     * Increase font size.
     */
    public void increaseFontSize() {
        // Raises the font size over the selection, then refreshes row heights and column widths
        // before the new undo state is saved, so undo restores both the size and the resized rows
        // and columns.
        CalcDocumentView view = (CalcDocumentView) this.view;
        CalcBookView bv = (CalcBookView) view.getBookView();
        CalcSheetView bs = bv.getCalcSheetView();
        CellDataEdit updateData = new CellDataEdit("Font Size", 
                                        bs, (CalcSheet) sheet,
                                        (Selection) range.clone());
        updateData.saveOldState();
        updateData.end();
        
        Selection oldRange = sheet.getSelection();
        sheet.setSelection(range);
        
        ((CalcSheet) sheet).increaseFontSize();
        bs.refreshRowHeights();
        bs.refreshColumnWidths();
        updateData.saveNewState();
        sheet.setSelection(oldRange);
        bv.getUndoSupport().postEdit(updateData);
        bv.repaint();
        bv.requestFocus();
    }
    
    /**
     * Decrease font size.
     */
    public void decreaseFontSize() {
        // Same sequence as increaseFontSize, using CalcSheet.decreaseFontSize.
        CalcDocumentView view = (CalcDocumentView) this.view;
        CalcBookView bv = (CalcBookView) view.getBookView();
        CalcSheetView bs = bv.getCalcSheetView();
        CellDataEdit updateData = new CellDataEdit("Font Size", 
                                        bs, (CalcSheet) sheet,
                                        (Selection) range.clone());
        updateData.saveOldState();
        updateData.end();
        
        Selection oldRange = sheet.getSelection();
        sheet.setSelection(range);
        ((CalcSheet) sheet).decreaseFontSize();
        bs.refreshRowHeights();
        bs.refreshColumnWidths();
        updateData.saveNewState();
        sheet.setSelection(oldRange);
        bv.getUndoSupport().postEdit(updateData);
        bv.repaint();
        bv.requestFocus();
    }
    
    /**
     * Bold.
     */
    public void toggleBold() {
        CalcDocumentView view = (CalcDocumentView) this.view;
        CalcBookView bv = (CalcBookView) view.getBookView();
        CalcSheetView bs = bv.getCalcSheetView();
        CellDataEdit styleUnit = new CellDataEdit("Bold", 
                                   bs, (CalcSheet) sheet,
                                   (Selection) range.clone());
        styleUnit.saveOldState();
        styleUnit.end();
        
        // The new state is taken from the active cell alone and applied to the whole selection. If
        // the active cell is bold, every selected cell becomes not bold, even cells that were not
        // bold before.
        int row = range.getActiveRow(), column = range.getActiveColumn();
        CellFormat curCellFormat = sheet.getCellFormat(row, column);
        boolean isBold = sheet.getFont(curCellFormat).isBold();
        
        Selection oldRange = sheet.getSelection();
        sheet.setSelection(range);
        
        ((CalcSheet) sheet).setBold(!isBold);
        styleUnit.saveNewState();
        sheet.setSelection(oldRange);
        bv.getUndoSupport().postEdit(styleUnit);
        
        bv.repaint();
        bv.requestFocus();    
    }
    
    /**
     * Italic.
     */
    public void toggleItalic() {
        // Toggles italic the same way, using the active cell's italic flag to choose the value for
        // the whole selection.
        CalcDocumentView view = (CalcDocumentView) this.view;
        CalcBookView bv = (CalcBookView) view.getBookView();
        CalcSheetView bs = bv.getCalcSheetView();
        CellDataEdit updateData = new CellDataEdit("Italic", 
                                   bs, (CalcSheet) sheet,
                                   (Selection) range.clone());
        updateData.saveOldState();
        updateData.end();
        
        int row = range.getActiveRow(), column = range.getActiveColumn();
        CellFormat curCellFormat = sheet.getCellFormat(row, column);
        boolean isItalic = sheet.getFont(curCellFormat).isItalic();
        
        Selection oldRange = sheet.getSelection();
        sheet.setSelection(range);
        
        ((CalcSheet) sheet).setItalic(!isItalic);
        updateData.saveNewState();
        sheet.setSelection(oldRange);
        bv.getUndoSupport().postEdit(updateData);
        
        bv.repaint();
        bv.requestFocus();    
    }
    
    /**
     * Underline.
     */
    public void toggleUnderline() {
        CalcDocumentView view = (CalcDocumentView) this.view;
        CalcBookView bv = (CalcBookView) view.getBookView();
        CalcSheetView bs = bv.getCalcSheetView();
         CellDataEdit updateData = new CellDataEdit("Underline", 
                                    bs, (CalcSheet) sheet,
                                    (Selection) range.clone());
        updateData.saveOldState();
        updateData.end();
        
        int row = range.getActiveRow(), column = range.getActiveColumn();
        CellFormat curCellFormat = sheet.getCellFormat(row, column);
        // Only an underline value of exactly 1 counts as underlined. An active cell with any other
        // value, for example 2, is treated as not underlined, so the selection is set to 1.
        boolean isUnderline = sheet.getFont(curCellFormat).getUnderline() == 1 ? true : false;
        
        Selection oldRange = sheet.getSelection();
        sheet.setSelection(range);
        
        ((CalcSheet) sheet).setUnderline((byte) (isUnderline ? 0 : 1));
        updateData.saveNewState();
        sheet.setSelection(oldRange);
        bv.getUndoSupport().postEdit(updateData);
        
        bv.repaint();
        bv.requestFocus();    
    }
     
    
    /**
     * Text color.
     */
    public void setTextColor(Color c){
        // Sets the text color by palette index rather than by Color, with undo.
        CalcDocumentView view = (CalcDocumentView) this.view;
        CalcBookView bv = (CalcBookView) view.getBookView();
        CalcSheetView bs = bv.getCalcSheetView();
        CellDataEdit updateData = new CellDataEdit("ColorIndex", 
                                    bs, (CalcSheet) sheet,
                                    (Selection) range.clone());
        updateData.saveOldState();
        updateData.end();
        // get the color index here and use it below
        byte colorIndex = sheet.getBook().getPalette().getColorIndex(c);
        
        Selection oldRange = sheet.getSelection();
        sheet.setSelection(range);
        
        ((CalcSheet) sheet).setTextColorIndex(colorIndex);
        updateData.saveNewState();
        sheet.setSelection(oldRange);
        bv.getUndoSupport().postEdit(updateData);
        
        bv.repaint();
        bv.requestFocus();
    }
    
    /**
     * Border.
     */
    public void setBorder(int outlineStyle){
        CalcDocumentView view = (CalcDocumentView) this.view;
        // All work, including any undo recording, is left to BorderAction.applyBorder. No undo
        // edit is created in this method.
        BorderAction.applyBorder(view, sheet, range, outlineStyle);
    }
    
    /**
     * Fill color.
     */
    public void setFillColor(Color c){
        // Fill counterpart of setTextColor, using the same palette lookup and the selection swap.
        CalcDocumentView view = (CalcDocumentView) this.view;
        CalcBookView bv = (CalcBookView) view.getBookView();
        CalcSheetView bs = bv.getCalcSheetView();
        CellDataEdit updateData = new CellDataEdit("Color", 
                                    bs, (CalcSheet) sheet,
                                    (Selection) range.clone());
        updateData.saveOldState();
        updateData.end();
        
        // get the color index here and use it below
        byte colorIndex = sheet.getBook().getPalette().getColorIndex(c);
        
        Selection oldRange = sheet.getSelection();
        sheet.setSelection(range);

        ((CalcSheet) sheet).setFillColorIndex(colorIndex);
        updateData.saveNewState();
        sheet.setSelection(oldRange);
        bv.getUndoSupport().postEdit(updateData);
        
        bv.repaint();
        bv.requestFocus();
    }
    
    /**
     * Sets print area.
     */
    public void setPrintArea() {    
        // Sets the print area to a clone of the selection. No undo edit is recorded.
        CalcDocumentView view = (CalcDocumentView)this.view;
        CalcBookView bv = (CalcBookView)view.getBookView();
        CalcSheetView bs = bv.getCalcSheetView();
        
        Selection oldRange = sheet.getSelection();
        sheet.setSelection(range);
        // The single-cell test is made on the sheet after range has become its selection. Any
        // confirm result other than 0 restores the old selection and returns.
        if (sheet.isSingleCellSelection()) {
            // If selection is single cell => ask yes or no!!          
            int confirm = ViewUtil.showConfirm("ID_MSG_SINGLE_CELL_PRINT_AREA", 2);
            if (confirm != 0) {
                // Returns by user's choice.
                sheet.setSelection(oldRange);
                return;
            }
        }
        
        
        // An EditException from setPrintArea is handed to the sheet view, and the previous
        // selection is still restored below.
        try {
            ((CalcSheet) sheet).setPrintArea((CellRanges)range.clone());
        } catch (EditException e) {
            bs.handleException(e);
        }

        sheet.setSelection(oldRange);
        bv.repaint();
    }
    
    /**
     * Static cache shared by all instances. It is filled on first use by the methods that fire the
     * cellData event, and later events reuse the same Class as their source.
     */
    static Class cellDataClass;
    
    /**
     * Loads a class by name with Class.forName and turns ClassNotFoundException into
     * NoClassDefFoundError with the same message. Being an Error, it is not caught by the catch
     * (Exception) blocks elsewhere in this class.
     */
    static Class loadClass(String clsName) {
        try {
            return Class.forName(clsName);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
