/*
 * Parses formula text by recursive descent into a tree of Node lambdas. expression handles + and
 * -, term handles * and /, and factor handles signs, parentheses, numbers, SUM over one cell or a
 * rectangle, and single references. Each parse uses its own parser object, with pos as its cursor
 * into the text. Evaluation calls back into CalcSheet.numberAt and sum, and every error travels as
 * an ArithmeticException whose message is the error value. Parse failures are
 * InvalidFormulaException inside the parser and FormulaParseException to callers.
 */
package com.tf.calc.doc.formula;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.exception.InvalidFormulaException;
import com.tf.cvcalc.api.SheetRange;

import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a formula (numbers, cell references, + - * /, parentheses and SUM) into a tree that
 * evaluates against a sheet. An evaluation error is an ArithmeticException whose message is the
 * error value, such as #DIV/0!.
 */
public final class Formula {
	/** A part of a formula. */
	public interface Node {
		double eval(CalcSheet sheet);
	}

	/** An A1 reference: $, column letters, $, row digits (groups 1 to 4). */
	public static final Pattern REFERENCE = Pattern.compile("(\\$?)\\b([A-Za-z]{1,2})(\\$?)(\\d{1,6})");
	/** A reference to a removed cell. */
	private static final Node REF_ERROR = s -> {
		throw new ArithmeticException("#REF!");
	};
	private final String src;
	private int pos;

	private Formula(String src) {
		this.src = src;
	}

	/** Parses the formula without its leading "=". */
	public static Node parse(String text) throws FormulaParseException {
		Formula f = new Formula(text);
		try {
			Node n = f.expression();
			// Text left over after a complete expression is an error: "1 2" fails with "'2' is not
			// expected".
			if (f.peek() != 0) {
				throw f.error("'" + f.peek() + "' is not expected");
			}
			return n;
		} catch (InvalidFormulaException e) {
			throw new FormulaParseException(e.getMessage(), e);
		}
	}

	private InvalidFormulaException error(String why) {
		// Positions count from 1: "1+" fails as "a value is missing at position 3".
		return new InvalidFormulaException("The formula =" + src + " is not valid: " + why + " at position " + (pos + 1) + ".");
	}

	private char peek() {
		// Spaces are skipped here, so every caller that peeks moves past them; 0 marks the end of
		// the text.
		while (pos < src.length() && src.charAt(pos) == ' ') {
			pos++;
		}
		return pos < src.length() ? src.charAt(pos) : 0;
	}

	private Node expression() throws InvalidFormulaException {
		Node left = term();
		// The loop makes chains left-associative: "8-3-2" is (8-3)-2 = 3.
		for (char c = peek(); c == '+' || c == '-'; c = peek()) {
			pos++;
			// Copied into locals that the lambdas capture, as left changes on the next pass.
			Node a = left, b = term();
			left = c == '+' ? s -> a.eval(s) + b.eval(s) : s -> a.eval(s) - b.eval(s);
		}
		return left;
	}

	private Node term() throws InvalidFormulaException {
		Node left = factor();
		// Runs inside each operand of + and -, so "1+2*3" is 1+(2*3) = 7.
		for (char c = peek(); c == '*' || c == '/'; c = peek()) {
			pos++;
			Node a = left, b = factor();
			left = c == '*' ? s -> a.eval(s) * b.eval(s) : s -> divide(a.eval(s), b.eval(s));
		}
		return left;
	}

	private static double divide(double a, double b) {
		// A zero divisor becomes #DIV/0! rather than infinity.
		if (b == 0) {
			throw new ArithmeticException("#DIV/0!");
		}
		return a / b;
	}

	private Node factor() throws InvalidFormulaException {
		char c = peek();
		if (c == 0) {
			throw error("a value is missing");
		}
		// Signs apply to the next factor only and may repeat: "--2" is 2, and "-2*3" is (-2)*3.
		if (c == '-' || c == '+') {
			pos++;
			Node n = factor();
			return c == '-' ? s -> -n.eval(s) : n;
		}
		if (c == '(') {
			pos++;
			Node n = expression();
			expect(')');
			return n;
		}
		int start = pos;
		if (Character.isDigit(c) || c == '.') {
			// Digits and dots are taken together and left to parseDouble: "1.2.3" and "." fail as
			// not a number.
			while (pos < src.length() && (Character.isDigit(src.charAt(pos)) || src.charAt(pos) == '.')) {
				pos++;
			}
			try {
				double v = Double.parseDouble(src.substring(start, pos));
				return s -> v;
			} catch (NumberFormatException e) {
				throw error("'" + src.substring(start, pos) + "' is not a number");
			}
		}
		while (pos < src.length() && Character.isLetter(src.charAt(pos))) {
			pos++;
		}
		// Upper-cased, so "sum" works as well.
		String name = src.substring(start, pos).toUpperCase();
		// SUM counts only when "(" follows; otherwise the letters are read again as a reference.
		if (name.equals("SUM") && peek() == '(') {
			pos++;
			int[] r = reference();
			int[] e = r;
			// "SUM(A1)" sums one cell; a ":" adds the second corner.
			if (peek() == ':') {
				pos++;
				e = reference();
			}
			expect(')');
			// A #REF! corner makes the whole SUM evaluate to #REF!.
			if (r == null || e == null) {
				return REF_ERROR;
			}
			// Corners are sorted, so SUM(B3:A1) covers the same cells as SUM(A1:B3).
			int r1 = Math.min(r[0], e[0]), r2 = Math.max(r[0], e[0]), c1 = Math.min(r[1], e[1]), c2 = Math.max(r[1], e[1]);
			return s -> s.sum(r1, c1, r2, c2);
		}
		// Back to the first letter, so the reference matcher sees the column letters.
		pos = start;
		int[] r = reference();
		return r == null ? REF_ERROR : s -> s.numberAt(r[0], r[1]);
	}

	private void expect(char c) throws InvalidFormulaException {
		if (peek() != c) {
			throw error("'" + c + "' is missing");
		}
		pos++;
	}

	/** Reads an A1 reference ($ allowed) into {row, column}, #REF! into null. */
	private int[] reference() throws InvalidFormulaException {
		// Called to skip spaces before the match starts at pos.
		peek();
		// A #REF! left by shiftCells stands for a removed cell.
		if (src.startsWith("#REF!", pos)) {
			pos += 5;
			return null;
		}
		// lookingAt anchors the match at pos, so the reference must start right there.
		Matcher m = REFERENCE.matcher(src).region(pos, src.length());
		try {
			if (m.lookingAt()) {
				int[] rc = cell(m);
				pos = m.end();
				return rc;
			}
		} catch (IllegalArgumentException e) {
			// a column or row past the sheet
		}
		// A reference past the sheet falls through to the same error as a missing one.
		throw error("a value or cell reference is missing");
	}

	/** The matched reference's cell as {row, column}; IllegalArgumentException past the sheet. */
	public static int[] cell(MatchResult reference) {
		// The $ signs are dropped and the row number is parsed first, so "A007" becomes "A7".
		return SheetRange.parseCell(reference.group(2) + Integer.parseInt(reference.group(4)));
	}
}
