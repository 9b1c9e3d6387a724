/*
 * Moves a book's active sheet to and from comma-separated text in a file. load splits each line
 * into cells with the CELL pattern and writes them into the sheet one cell at a time, while save
 * walks from A1 to the used range's last row and column and quotes where needed. The charset
 * chosen by setEncoding is held in the loader, so it must be set before load to take effect.
 */
package com.tf.cvcalc.doc.filter;

import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.Selection;
import com.tf.io.XFile;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A book's active sheet as comma-separated text; a cell with a comma or quote is quoted. */
public class DocumentLoader {
	/**
	 * Each match is one cell ending in a comma: either quoted text with doubled quotes inside, or
	 * anything up to the next comma. For a,"b,""c""" plus the added comma, the cells are a and
	 * b,"c".
	 */
	private static final Pattern CELL = Pattern.compile("\"((?:[^\"]|\"\")*)\",|([^,]*),");
	private final CalcBook book;
	public final XFile file;
	private Charset charset = StandardCharsets.UTF_8;

	public DocumentLoader(CalcBook book, XFile file) {
		this.book = book;
		this.file = file;
	}

	/** 0 is UTF-8, any other code the code page of that number (1252 is windows-1252). */
	public void setEncoding(int encoding) {
		// An unknown code page makes Charset.forName throw before the assignment, so the previous
		// charset stays.
		charset = encoding == 0 ? StandardCharsets.UTF_8 : Charset.forName("Cp" + encoding);
	}

	/** Reads the cells into the sheet and recalculates; an unreadable file changes nothing. */
	public void load() throws Exception {
		List<String> lines = Files.readAllLines(file.toPath(), charset);
		CalcSheet sheet = (CalcSheet) book.getActiveSheet();
		for (int r = 0; r < lines.size(); r++) {
			// The added comma lets the last cell match like the others; an empty line still yields
			// one empty cell in column 0.
			Matcher m = CELL.matcher(lines.get(r) + ",");
			for (int c = 0; m.find(); c++) {
				String t = m.group(1) == null ? m.group(2) : m.group(1).replace("\"\"", "\"");
				sheet.setCellText(new Selection(new CellRange(r, c, r, c)), t, false, false, false);
			}
		}
		book.changed();
	}

	/** Writes the cells from A1 to the last one used. */
	public void save() throws Exception {
		CalcSheet sheet = (CalcSheet) book.getActiveSheet();
		CellRange used = sheet.getUsedRange();
		StringBuilder out = new StringBuilder();
		// With no used range the file is written empty; every row starts at column 0 even when the
		// used range starts later.
		for (int r = 0; used != null && r <= used.getLastRow(); r++) {
			for (int c = 0; c <= used.getLastColumn(); c++) {
				String t = sheet.getCellText(r, c);
				// A null cell becomes empty; text holding a comma or quote is wrapped in quotes
				// with its quotes doubled, so 1,5 is written as "1,5".
				out.append(c > 0 ? "," : "").append(t == null ? "" : t.matches("[^,\"]*") ? t : '"' + t.replace("\"", "\"\"") + '"');
			}
			out.append('\n');
		}
		// Files.writeString with no charset argument writes UTF-8.
		Files.writeString(file.toPath(), out);
	}
}
