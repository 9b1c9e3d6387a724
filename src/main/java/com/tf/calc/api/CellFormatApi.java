/*
 * Collects cell format changes and applies them in one step to a fixed region, with undo. Each
 * setter compares the requested value with the current `format` from the base class and only then
 * records it, as a value field plus a per-item changed flag and a group flag. applySettings reads
 * these flags to decide which CellFormatEditor groups to call, always writes the grid, header and
 * recalculation settings, applies the editor to the region, refreshes the view and posts one undo
 * edit. Callers set values first and call applySettings last. Flags are never reset, so a second
 * applySettings call reapplies everything recorded so far.
 */
package com.tf.calc.api;

import com.tf.calc.doc.CalcBook;
import com.tf.calc.view.BookView;
import com.tf.calc.view.SheetController;
import com.tf.calc.view.CalcFrame;
import com.tf.calc.view.undo.RangeUndoEdit;
import com.tf.common.api.ApiContext;
import com.tf.cvcalc.doc.CellRegion;
import com.tf.cvcalc.doc.BookDocument;
import com.tf.cvcalc.doc.RegionRef;
import com.tf.cvcalc.doc.RegionSelection;
import com.tf.cvcalc.doc.util.CellFormatEditor;

/**
 * This class edits various formats at once. 
 * 
 * Sample: 
 * 			api.setRightBorder((byte) 1);
 * 			api.setLeftBorder((byte) 1);
 * 			api.setTopBorder((byte) 1);
 * 			api.setBold(false);
 * 			
 * 			api.applySettings();	// apply settings
 * 
 */
public class CellFormatApi extends com.tf.cvcalc.api.BaseCellFormatApi {
	/**
	 * Group flag for the number format group, raised by setDecimalPlaces, setSeparator,
	 * setLeftIndent, setShrinkToFit, setWrapText, setLocked and setNumberFormatCode.
	 */
	private boolean formatChanged = false;

	private boolean decimalChanged = false;
	private int decimalPlaces = 0;
	
	private boolean separatorChanged = false;
	private byte separator = 0;
	
	private boolean leftIndentChanged = false;
	private int leftIndent = 0;
	
	private boolean wrapChanged = false;
	private boolean wrapText = false;
	
	private boolean shrinkChanged = false;
	private boolean shrinkToFit = false;
	
	private boolean lockedChanged = false;
	private boolean locked = false;
	
	private byte numberFormatCode = 0;
	private boolean numberFormatCodeChanged = false;
	/**
	 * Group flag for top, left and right borders.
	 */
	private boolean borderChanged = false;
	private boolean topBorderChanged = false;
	
	private byte topBorder = 0;
	private boolean leftBorderChanged = false;
	
	private byte leftBorder = 0;
	private boolean rightBorderChanged = false;
	
	private byte rightBorder = 0;
	/**
	 * Group flag for merging and shrink overflow.
	 */
	private boolean overflowChanged = false;
	
	private boolean mergedChanged = false;
	private boolean merged = false;
	
	private boolean shrinkOverflowChanged = false;
	private boolean shrinkOverflow = false;
	
	/**
	 * Group flag for the alignment call, which also carries fill, pattern, font family and
	 * charset, rotation, indent, bottom and diagonal borders and border style.
	 */
	private boolean alignChanged = false;
	private boolean fillChanged = false;

	private byte fillPattern = 0;
	private byte fillColor = 0;
	
	private boolean patternChanged = false;
	private byte pattern = 0;
	
	private byte patternColor = 0;
	/**
	 * Raised by setFontFamily and setFontCharset; these values go through the alignment call, not
	 * the font call.
	 */
	private boolean fontChanged = false;
	
	private byte fontFamily = 0;
	private byte fontCharset = 0;
	
	private boolean horizontalChanged = false;
	private byte horizontalAlign = 0;
	
	private byte verticalAlign = 0;
	private boolean textRotationChanged = false;
	
	private byte textRotation = 0;
	private byte indentVertical = 0;
	
	private boolean bottomDiagonalChanged = false;
	private byte bottomBorder = 0;
	
	private byte diagonalBorder = 0;
	private boolean indentChanged = false;
	
	private byte indent = 0;
	private byte borderStyle = 0;
	private boolean borderStyleChanged = false;
	private byte rotation = 0;
	/**
	 * The four visibility fields default to true and are written to the editor on every
	 * applySettings call, whether or not a setter was called.
	 */
	private boolean headerVisible = true;
	private boolean rowHeaderVisible = true;
	private boolean columnHeaderVisible = true;
	private boolean gridVisible = true;
	private boolean fontWeightChanged = false;
	private short fontWeight = 0;
	/**
	 * Group flag for the applyFont call; setTextDirection, setFontName, setFontSize, setBold,
	 * setItalic, setStrikethrough, setSuperscript and setUnderline raise it.
	 */
	private boolean fontChangedFlag = false;
	private boolean textDirectionChanged = false;
	private byte textDirection = 0;
	private boolean fontNameChanged = false;
	private String fontName = null;
	private boolean fontSizeChanged = false;
	private float fontSize = 0;
	private byte underline = 0;
	private boolean underlineChanged = false;
	private boolean boldChanged = false;
	/**
	 * Stored by setLineSpacing without raising a flag, so it reaches the editor only when another
	 * font setter has raised fontChangedFlag.
	 */
	private byte lineSpacing = 0;
	private boolean italicChanged = false;
	private boolean strikeChanged = false;
	/**
	 * setBold and setItalic record through boldSet and italicSet.
	 */
	private boolean boldSet = false;
	private boolean bold = false;
	private boolean italicSet = false;
	private boolean italic = false;
	/**
	 * Shared by setStrikethrough and setSuperscript, so one changed value sends both values to
	 * applyFont.
	 */
	private boolean scriptChanged = false;
	private boolean superscript = false;
	private boolean strikethrough = false;
	private boolean autoRecalc = true;
	/**
	 * Kept alongside the base class copy; it is the target of editor.apply and of both refresh
	 * ranges.
	 */
	private CellRegion region;
	/**
	 * fills in the parameters
	 * @param app
	 * @param book
	 * @param region
	 */
	public CellFormatApi(ApiContext app, BookDocument book, CellRegion region){
		super(app, book, region);
		this.region = region;
	}

	/**
	 * apply all settings
	 */
	public void applySettings(){
		BookView bookView = ((CalcFrame)application).getBookView();
		// The undo edit covers the region on the active sheet, and its before state is taken
		// before any editor call.
		RangeUndoEdit undoWrapper = new RangeUndoEdit("Column Width", (SheetController)bookView.getActiveView(), (CalcBook)book, new RegionSelection(book.getActiveSheet(), region), true);
		undoWrapper.captureBefore();
		undoWrapper.end();
		// An exception is shown. The finally block still captures the after state and posts the
		// edit, so every call adds one undo entry.
		try {
			// A new editor is created for each call; nothing is applied to the book until
			// editor.apply runs below.
			CellFormatEditor editor = new CellFormatEditor(book);
	
			// number format
			if(formatChanged){
				// Every flag and value of the group is passed, including items no setter touched;
				// each changed flag tells which value was actually set.
				editor.applyNumberFormat(decimalChanged, decimalPlaces, separatorChanged, separator, leftIndentChanged, leftIndent, shrinkChanged, shrinkToFit, wrapChanged, wrapText, lockedChanged, locked);
				if(numberFormatCodeChanged){
					// Runs after applyNumberFormat, only when setNumberFormatCode was called.
					editor.applyNumberFormatCode(numberFormatCode);
				}
			}
			
			//border
			if(borderChanged){
				editor.applyBorders(topBorderChanged, topBorder, leftBorderChanged, leftBorder, rightBorderChanged, rightBorder);
			}
			
			//overflow
			if (overflowChanged){
				editor.applyOverflow(mergedChanged, merged, shrinkOverflowChanged, shrinkOverflow);
			}
			
			//align
			if (alignChanged){
				// The alignment call receives all its pairs at once whenever any one of the
				// alignment setters recorded a change.
				editor.applyAlignment(fillChanged, fillPattern, fillColor, patternChanged, pattern, patternColor,
						fontChanged, fontFamily, fontCharset, horizontalChanged, horizontalAlign, verticalAlign,
						textRotationChanged, textRotation, indentVertical, bottomDiagonalChanged, bottomBorder,
						diagonalBorder, indentChanged, indent, borderStyle, borderStyleChanged, rotation);
			}	
			
			//font
			if (fontWeightChanged){
				// Font weight has its own flag and is applied even when no other font setter was
				// called.
				editor.applyFontWeight(fontWeight);
			}
			if (fontChangedFlag){
				editor.applyFont(textDirectionChanged, textDirection, fontNameChanged, fontName,
						fontSizeChanged, fontSize, boldChanged, lineSpacing, italicChanged, strikeChanged, boldSet,
						bold, italicSet, italic, scriptChanged, superscript, strikethrough);
				if (underlineChanged){
					// Runs only after applyFont, only when setUnderline was called.
					editor.applyUnderline(underline);
				}
			}
			
			
			// The same gridVisible value drives both grid and gridlines settings.
			editor.setGridVisible(gridVisible);
			editor.setGridlinesVisible(gridVisible);
			editor.setAutoRecalc(autoRecalc);
			editor.setHeaderVisible(headerVisible);
			editor.setColumnHeaderVisible(columnHeaderVisible);
			editor.setRowHeaderVisible(rowHeaderVisible);
			
			// apply to the region
			editor.apply(region);
			
			// Refresh runs only when every editor call succeeded; on an exception control goes
			// straight to the catch.
			refreshView();
		} catch (Exception e) {
			// Any Exception is shown through the sheet controller and not rethrown.
			bookView.getSheetController().showError(e);
		}finally{
			undoWrapper.captureAfter();
			bookView.getUndoSupport().postEdit(undoWrapper);
		}
	}

	/**
	 * Two separate checks: repaintRange for drawing changes and updateRange for weight, separator
	 * and number code changes; both can run in one call. Because the first check includes
	 * !shrinkChanged, a call where only setBorderStyle took effect still repaints, and only a call
	 * where shrink-to-fit changed and none of the other listed flags did skips the repaint.
	 */
	private void refreshView() {
		CalcFrame frame = (CalcFrame)application;
		if (fontSizeChanged || underlineChanged || boldChanged || scriptChanged || wrapChanged || leftIndentChanged || decimalChanged || !shrinkChanged){
			((SheetController)frame.getBookView().getActiveView()).repaintRange(new RegionRef(book.getActiveSheet(), region));
		}
		if (fontWeightChanged || separatorChanged || numberFormatCodeChanged){
			((SheetController)frame.getBookView().getActiveView()).updateRange(new RegionRef(book.getActiveSheet(), region));
		}
	}
	
	/**
	 * sets the horizontal alignment
	 * @param align
	 */
	public void setHorizontalAlign(byte align){
		// An equal value leaves all flags untouched, so applySettings skips the group unless
		// another setter raised it.
		if (format.getHorizontalAlign() != align){
			alignChanged = true;
			horizontalChanged = true;
			horizontalAlign = align;
		}
	}
	
	/**
	 * sets the vertical alignment
	 * @param valign
	 */
	public void setVerticalAlign(byte valign){
		// Raises horizontalChanged, the same flag setHorizontalAlign uses, so both alignment
		// values travel in that pair.
		if (format.getVerticalAlign() != valign){
			alignChanged = true;
			horizontalChanged = true;
			verticalAlign = valign;
		}
		
	}
	
	/**
	 * sets the text direction
	 * @param direction                   
	 */
	public void setTextDirection(byte direction){
		if (format.getTextDirection() != direction){
			fontChangedFlag = true;
			textDirectionChanged = true;
			textDirection = direction;
		}
	}
	
	/**
	 * sets the indent
	 * @param value  
	 */
	public void setIndent(byte value){
		if (format.getIndent() != value){
			alignChanged = true;
			indentChanged = true;
			
			indent = value;
		}
	}
	/**
	 * sets the rotation
	 * @param value
	 */
	public void setRotation(byte value){
		// Shares indentChanged with setIndent, so the rotation value is sent together with indent.
		if (format.getRotation() != value){
			alignChanged = true;
			indentChanged = true;
			
			rotation = value;
		}
	}

	/**
	 * sets the border style
	 * @param value
	 */
	public void setBorderStyle(byte value){
		if (format.getBorderStyle() != value){
			alignChanged = true;
			borderStyleChanged = true;
			
			borderStyle = value;
		}
	}
	/**
	 * Sets the underline
	 * @param value
	 */
	public void setUnderline(byte value){
		// Unlike most setters, this one does not compare with the current format and always
		// records the value; it is applied only after applyFont.
		fontChangedFlag = true;
		underlineChanged = true;
		
		underline = value;
	}
	
	/**
	 * Set the type of number
	 * @param value
	 */
	public void setNumberFormatCode(byte value){
		// Always records without comparing, and is applied only after applyNumberFormat inside the
		// number format group.
		formatChanged = true;
		numberFormatCodeChanged = true;
		numberFormatCode = value;
	}
	
	/**
	 * Sets the top border
	 * @param value
	 */
	public void setTopBorder(byte value){
		if (format.getTopBorder() != value){
			borderChanged = true;
			topBorderChanged = true;
			
			topBorder = value;
		}
	}
	/**
	 * sets the fontweight
	 * @param value
	 */
	public void setFontWeight(short value){
		// Has no group flag of its own; fontWeightChanged alone selects applyFontWeight.
		if (format.getFontWeight() != value){
			fontWeightChanged = true;
			fontWeight = value;
		}
	}
	/**
	 * Sets the decimal places
	 * @param _decimalPlaces
	 */
	public void setDecimalPlaces(int _decimalPlaces){
		if (format.getDecimalPlaces() != _decimalPlaces){
			formatChanged = true;
			decimalChanged = true;
			
			decimalPlaces = _decimalPlaces;
		}
	}
	
	/**
	 * Sets the bottom border
	 * @param _bottomBorder
	 */
	public void setBottomBorder(byte _bottomBorder){
		// Bottom and diagonal borders share bottomDiagonalChanged and are passed as one pair
		// group.
		if (format.getBottomBorder() != _bottomBorder){
			alignChanged = true;
			bottomDiagonalChanged = true;
			
			bottomBorder = _bottomBorder;
		}
	}
	
	/**
	 * Sets the diagonal border
	 * @param _diagonalBorder
	 */
	public void setDiagonalBorder(byte _diagonalBorder){
		if (format.getDiagonalBorder() != _diagonalBorder){
			alignChanged = true;
			bottomDiagonalChanged = true;
			
			diagonalBorder = _diagonalBorder;
		}
	}
	
	/**
	 * Sets the separator
	 * @param _separator
	 */
	public void setSeparator(byte _separator){
		if (format.getSeparator() != _separator){
			formatChanged = true;
			separatorChanged = true;
			
			separator = _separator;
		}
	}

	/**
	 * Sets the shrink to overflow
	 * @param _shrinkOverflow
	 */
	public void setShrinkOverflow(boolean _shrinkOverflow){
		// matchesFlag returns false when the current value differs from the wanted state, so only
		// a real change is recorded.
		if (matchesFlag(format.getShrinkOverflow(), _shrinkOverflow) != true){
			overflowChanged = true;
			shrinkOverflowChanged = true;
			
			shrinkOverflow = _shrinkOverflow;
		}
	}

	/**
	 * Bold
	 * @param _bold
	 */
	public void setBold(boolean _bold){
		if (matchesFlag(format.getBold(), _bold) != true){
			fontChangedFlag = true;
			boldSet = true;
			bold = _bold;
		}
	}

	/**
	 * sets the font type to italic.
	 * @param _italic
	 */
	public void setItalic(boolean _italic){
		if (matchesFlag(format.getItalic(), _italic) != true){
			fontChangedFlag = true;
			italicSet = true;
			italic = _italic;
		}
	}
	
	/**
	 * sets the font type to be strike through.
	 * @param _strikethrough
	 */
	public void setStrikethrough(boolean _strikethrough){
		if (matchesFlag(format.getStrikethrough(), _strikethrough) != true){
			fontChangedFlag = true;
			scriptChanged = true;
			strikethrough = _strikethrough;
		}
	}

	/**
	 * sets the font type to be superscript
	 * @param _superscript
	 */
	public void setSuperscript(boolean _superscript){
		if (matchesFlag(format.getSuperscript(), _superscript) != true){
			fontChangedFlag = true;
			scriptChanged = true;
			superscript = _superscript;
		}
	}

	/**
	 * Sets grid visibility
	 * @param _gridVisible
	 */
	public void setGridVisible(boolean _gridVisible){
		// These visibility and recalculation setters only store values; applySettings writes them
		// on every call.
		gridVisible = _gridVisible;
	}

	/**
	 * recalculate
	 * @param flag
	 */
	public void setAutoRecalc (boolean flag){
		autoRecalc = flag;
	}

	/**
	 * @param _headerVisible
	 */
	public void setHeaderVisible(boolean _headerVisible){
		headerVisible = _headerVisible;
	}

	/**
	 * @param _columnHeaderVisible
	 */
	public void setColumnHeaderVisible(boolean _columnHeaderVisible){
		columnHeaderVisible = _columnHeaderVisible;
	}
	
	/**
	 * @param _rowHeaderVisible
	 */
	public void setRowHeaderVisible(boolean _rowHeaderVisible){
		rowHeaderVisible = _rowHeaderVisible;
	}

	/**
	 * Sets the fill type of the pattern
	 * @param _fillPattern
	 */
	public void setFillPattern(byte _fillPattern){
		// Fill pattern and fill color share fillChanged.
		if (format.getFillPattern() != _fillPattern){
			alignChanged = true;
			fillChanged = true;
			
			fillPattern = _fillPattern;
		}
	}
	
	/**
	 * Sets the fill color of the pattern
	 * @param _fillColor
	 */
	public void setFillColor(byte _fillColor){
		if (format.getFillColor() != _fillColor){
			alignChanged = true;
			fillChanged = true;
			
			fillColor = _fillColor;
		}
	}
	
	/**
	 * Sets merging
	 * @param _merged
	 */
	public void setMerged(boolean _merged){
		if (matchesFlag(format.getMerged(), _merged) != true){
			overflowChanged = true;
			mergedChanged = true;
			
			merged = _merged;
		}
	}
	
	/**
	 * Sets shrink to fit
	 * @param _shrinkToFit
	 */
	public void setShrinkToFit(boolean _shrinkToFit){
		if (matchesFlag(format.getShrinkToFit(), _shrinkToFit) != true){
			formatChanged = true;
			shrinkChanged = true;
			
			shrinkToFit = _shrinkToFit;
		}
	}
	
	/**
	 * @param _fontName
	 */
	public void setFontName (String _fontName){
		if (format.getFontName() != _fontName){
			fontChangedFlag = true;
			
			fontNameChanged = true;
			fontName = _fontName;
		}
	}
	/**
	 * @param _leftBorder
	 */
	public void setLeftBorder(byte _leftBorder){
		if (format.getLeftBorder() != _leftBorder){
			this.borderChanged = true;
			this.leftBorderChanged = true;
			
			leftBorder = _leftBorder;
		}
	}
	
	/**
	 * @param _rightBorder
	 */
	public void setRightBorder(byte _rightBorder){
		if (format.getRightBorder() != _rightBorder){
			this.borderChanged = true;
			this.rightBorderChanged = true;
			
			rightBorder = _rightBorder;
		}
	}
	
	/**
	 * @param _fontFamily
	 */
	public void setFontFamily(byte _fontFamily){
		if (format.getFontFamily() != _fontFamily){
			alignChanged = true;
			fontChanged = true;
			
			fontFamily = _fontFamily;
		}
	}
	
	/**
	 * @param _fontCharset
	 */
	public void setFontCharset (byte _fontCharset){
		if (format.getFontCharset() != _fontCharset){
			alignChanged = true;
			
			fontChanged = true;
			fontCharset = _fontCharset;
		}
	}
	
	/**
	 * @param _locked
	 */
	public void setLocked (boolean _locked){
		if (matchesFlag(format.getLocked(), _locked) != true){
			formatChanged = true;
			
			lockedChanged = true;
			locked = _locked;
		}
	}
	
	/**
	 * @param _fontSize
	 */
	public void setFontSize(float _fontSize){
		// Float sizes are compared exactly, so 11.0f against 11.0f records nothing.
		if (format.getFontSize() != _fontSize){
			fontChangedFlag = true;
			
			fontSizeChanged = true;
			fontSize = _fontSize;
		}
	}

	/**
	 * @param _pattern
	 */
	public void setPattern(byte _pattern){
		// Pattern and pattern color share patternChanged.
		if (format.getPattern() != _pattern){
			alignChanged = true;
			patternChanged = true;
			
			pattern = _pattern;
		}
	}

	/**
	 * @param _patternColor
	 */
	public void setPatternColor(byte _patternColor){
		if (format.getPatternColor() != _patternColor){
			alignChanged = true;
			patternChanged = true;
			
			patternColor = _patternColor;
		}
	}

	/**
	 * @param _lineSpacing
	 */
	public void setLineSpacing(byte _lineSpacing){
		// No comparison and no flag are involved here.
		lineSpacing = _lineSpacing;
	}

	/**
	 * @param _leftIndent
	 */
	public void setLeftIndent(int _leftIndent){
		if (format.getLeftIndent() != _leftIndent){
			formatChanged = true;
			leftIndentChanged = true;
			
			leftIndent = _leftIndent;
		}				
	}

	/**
	 * @param _textRotation
	 */
	public void setTextRotation(byte _textRotation){
		if (format.getTextRotation() != _textRotation){
			alignChanged = true;
			textRotationChanged = true;
			
			textRotation = _textRotation;
		}
	}
	/**
	 * @param _verticalIndent
	 */
	public void setIndentVertical(byte _verticalIndent){
		// Shares textRotationChanged with setTextRotation.
		if (format.getIndentVertical() != _verticalIndent){
			alignChanged = true;
			textRotationChanged = true;
			
			indentVertical = _verticalIndent;
		}
	}
	
	/**
	 * @param _wrapText
	 */
	public void setWrapText(boolean _wrapText){
		if (matchesFlag(format.getWrapText(), _wrapText) != true){
			formatChanged = true;
			wrapChanged = true;
			
			wrapText = _wrapText;
		}
	}
	
	/**
	 * Only 1 counts as set. With formatCode 1 and wantedState true the result is true, so nothing
	 * is recorded; with 0 and true it is false. With 2 and false it is true, because any value
	 * other than 1 counts as unset.
	 */
	private boolean matchesFlag(int formatCode, boolean wantedState) {
		// true when the current value (1 means set) already equals the wanted state
		if ((formatCode != 1 && wantedState) || (formatCode == 1 && !wantedState)) {
			return false;
		}
		return true;
	}
}
