/*
 * Opens and saves CSV files written into a JUnit temporary directory and reads the results back
 * through the Ui. Opening goes through ui.wb.openFile and then waits on the event thread. Saving
 * goes through runAction(0) to the path the book was opened from.
 */
package com.tf.calc.view.action;

import static org.junit.jupiter.api.Assertions.*;

import com.tf.calc.Ui;
import com.tf.calc.doc.CalcBook;
import com.tf.cvcalc.doc.util.PathUtils;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileActionsTest {
	Ui ui = new Ui();
	@TempDir
	Path dir;

	@AfterEach
	void close() {
		ui.frame.dispose();
	}

	String file(String text) throws Exception {
		return Files.writeString(dir.resolve("a.csv"), text).toString();
	}

	void open(String path) {
		try {
			ui.wb.openFile(path, 0);
			// Waiting on an empty task lets the events queued by the open run first, so the
			// assertions see the loaded sheet.
			SwingUtilities.invokeAndWait(() -> {});
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	void openLoadsTheFile() throws Exception {
		String p = file("2,3,=A1+B1");
		open(p);
		assertEquals("5", ui.text("C1"));
		assertSame(ui.frame.getBook(), ui.frame.getApplication().findBook(PathUtils.normalizePath(p)));
		assertFalse(ui.wb.canUndo2());
		// The second argument of openFile selects a code page, so 1252 decodes the byte written
		// for é back to that letter.
		Files.write(Path.of(p), "caf\u00e9".getBytes("windows-1252"));
		ui.wb.openFile(p, 1252);
		SwingUtilities.invokeAndWait(() -> {});
		assertEquals("caf\u00e9", ui.text("A1"));
	}

	@Test
	void reopeningReloads() throws Exception {
		String p = file("1,2\n3");
		open(p);
		// The file now holds only 4, and the reload clears B1 and A2 instead of merging with the
		// old contents.
		file("4");
		open(p);
		assertEquals("4", ui.text("A1"));
		assertEquals("", ui.text("B1"));
		assertEquals("", ui.text("A2"));
	}

	@Test
	void pathOpenInAnotherBookLoadsNothing() throws Exception {
		String p = file("9");
		ui.cells("A1").pasteText("1");
		CalcBook b2 = new CalcBook();
		b2.addSheet("S");
		b2.setPath(PathUtils.normalizePath(p));
		// A second book already registered under the normalized path blocks the open, and the
		// current book keeps its 1.
		ui.frame.getApplication().addBook(b2);
		assertEquals("A file of that name is already open.", Ui.answer("OK", null, () -> open(p)));
		assertEquals("1", ui.text("A1"));
	}

	@Test
	void unreadableFileKeepsBook() {
		ui.cells("A1").pasteText("1");
		ui.frame.getBookView().getPreferences().putBoolean("boolean ASync", false);
		assertEquals("The file cannot be read.", Ui.answer("OK", null, () -> open(dir + "/none.csv")));
		assertEquals("1", ui.text("A1"));
	}

	@Test
	void runActionSavesBackToTheFile() throws Exception {
		Runnable save = () -> {
			try {
				ui.wb.runAction(0);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		};
		assertEquals("There is no file to save to.", Ui.answer("OK", null, save));
		String p = file("1,=A1*2");
		open(p);
		ui.cells("A2").pasteText("a,\"b");
		save.run();
		// The field holding a comma and a quote is wrapped in quotes, with the inner quote
		// doubled. Each row is written with two fields, and formulas are saved as their text.
		assertEquals("1,=A1*2\n\"a,\"\"b\",\n", Files.readString(Path.of(p)));
		ui.cells("A2").pasteText("");
		// Reopening after clearing A2 reads the quoted field back unchanged.
		open(p);
		assertEquals("a,\"b", ui.text("A2"));
	}
}
