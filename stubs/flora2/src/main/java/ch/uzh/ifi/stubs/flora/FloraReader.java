// Part of the stand-in for the Flora-2 reasoner (XSB Prolog + Flora-2): reads the Flora-2
// statements and queries the planner library and the knowledge base use.
//   Obj:Class  Sub::Super  Obj[prop->Value]  \neg Literal  \naf Literal  Head :- Body
//   atoms, 'quoted atoms', "strings", numbers, ?Variables, f(Args), [Items], a-b,
//   = \= < > >= =< ; %pred(..) is pred(..); Literal@module is Literal (one module here).
// Comments: // to the end of the line, /* ... */. Frames, memberships and subclass statements
// become the terms frame(Obj,Prop,Value), isa(Obj,Class), sub(Sub,Super), \neg and \naf the
// terms neg(L) and naf(L).
package ch.uzh.ifi.stubs.flora;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Parses text by recursive descent with one token of lookahead: the constructor reads the first
 * token, and statement() descends through rule, conjunction, literal, sum, framed and primary,
 * each taking tokens through accept and expect while advance() sorts the next one into kind and
 * token. Nesting follows that order, so ':-' binds loosest, then ',', then the relations, then
 * '-', then frames. Syntax errors are thrown as IllegalArgumentException quoting the whole input.
 * The anonymous-variable counter is static, so each ? or ?_ gets a name unique across all readers
 * in the process.
 */
final class FloraReader {

	private static final List<String> SYMBOLS = Arrays.asList("\\naf", "\\neg", ":-", "->", "::", "\\=", ">=",
			"=<", ":", "-", "=", "<", ">", "(", ")", "[", "]", ",", "@");
	private static final List<String> RELATIONS = Arrays.asList("=", "\\=", "<", ">", ">=", "=<", ":", "::");

	private static int anonymous;

	private final String text;
	private int pos;
	/** The current token: its kind ('a' atom, 'q' quoted atom, 's' string, 'n' number, 'v' variable, 'p' symbol, '.' end, 'e' eof) and text. */
	private char kind;
	private String token;

	FloraReader(String text) {
		this.text = text;
		advance();
	}

	/** All statements of a file. */
	List<Term> statements() {
		List<Term> all = new ArrayList<Term>();
		while (kind != 'e') {
			all.add(statement());
		}
		return all;
	}

	/** One statement or query; its closing '.' may be left out. */
	Term statement() {
		Term t = rule();
		if (kind == '.') {
			advance();
		} else if (kind != 'e') {
			throw error("'.' expected");
		}
		return t;
	}

	private Term rule() {
		Term head = conjunction();
		return accept(":-") ? Term.compound(":-", head, conjunction()) : head;
	}

	private Term conjunction() {
		Term t = literal();
		while (accept(",")) {
			t = Term.compound(",", t, literal());
		}
		return t;
	}

	private Term literal() {
		if (accept("\\naf")) {
			return Term.compound("naf", literal());
		}
		if (accept("\\neg")) {
			return Term.compound("neg", literal());
		}
		Term t = sum();
		if (kind == 'p' && RELATIONS.contains(token)) {
			String op = token;
			advance();
			t = Term.compound(op.equals(":") ? "isa" : op.equals("::") ? "sub" : op, t, sum());
		}
		if (accept("@")) {
			primary();
		}
		return t;
	}

	private Term sum() {
		Term t = framed();
		while (accept("-")) {
			t = Term.compound("-", t, framed());
		}
		return t;
	}

	private Term framed() {
		Term t = primary();
		while (accept("[")) {
			Term prop = sum();
			expect("->");
			Term value = sum();
			expect("]");
			t = Term.compound("frame", t, prop, value);
		}
		return t;
	}

	private Term primary() {
		String t = token;
		switch (kind) {
		case 'n':
			advance();
			return Term.number(t);
		case 's':
			advance();
			return Term.string(t);
		case 'v':
			advance();
			return Term.var(t.equals("?") || t.equals("?_") ? "?_" + ++anonymous : t);
		case 'a':
		case 'q':
			advance();
			if (accept("(")) {
				List<Term> args = arguments(")");
				return Term.compound(t, args.toArray(new Term[0]));
			}
			return Term.atom(t);
		default:
			if (accept("-") && kind == 'n') {
				String n = token;
				advance();
				return Term.number("-" + n);
			}
			if (accept("[")) {
				return Term.list(arguments("]"));
			}
			if (accept("(")) {
				Term inner = rule();
				expect(")");
				return inner;
			}
			throw error("term expected");
		}
	}

	private List<Term> arguments(String close) {
		List<Term> args = new ArrayList<Term>();
		if (!accept(close)) {
			do {
				args.add(literal());
			} while (accept(","));
			expect(close);
		}
		return args;
	}

	private boolean accept(String symbol) {
		if (kind == 'p' && token.equals(symbol)) {
			advance();
			return true;
		}
		return false;
	}

	private void expect(String symbol) {
		if (!accept(symbol)) {
			throw error("'" + symbol + "' expected");
		}
	}

	private IllegalArgumentException error(String what) {
		return new IllegalArgumentException(what + " at " + (kind == 'e' ? "the end" : "'" + token + "'") + " in: " + text);
	}

	private void advance() {
		skipBlanks();
		if (pos >= text.length()) {
			kind = 'e';
			token = "";
			return;
		}
		char c = text.charAt(pos);
		int start = pos;
		if (c == '%' && pos + 1 < text.length() && Character.isLetter(text.charAt(pos + 1))) {
			pos++;
			advance();
		} else if (Character.isLetter(c) || c == '_') {
			kind = 'a';
			token = text.substring(start, pos = wordEnd(pos));
		} else if (c == '?') {
			kind = 'v';
			token = text.substring(start, pos = wordEnd(pos + 1));
		} else if (Character.isDigit(c)) {
			pos = digits(pos);
			if (pos + 1 < text.length() && text.charAt(pos) == '.' && Character.isDigit(text.charAt(pos + 1))) {
				pos = digits(pos + 1);
			}
			if (pos + 1 < text.length() && (text.charAt(pos) == 'e' || text.charAt(pos) == 'E')) {
				int exp = pos + 1 < text.length() && "+-".indexOf(text.charAt(pos + 1)) >= 0 ? pos + 2 : pos + 1;
				if (exp < text.length() && Character.isDigit(text.charAt(exp))) {
					pos = digits(exp);
				}
			}
			kind = 'n';
			token = text.substring(start, pos);
		} else if (c == '\'' || c == '"') {
			kind = c == '"' ? 's' : 'q';
			token = quoted(c);
		} else if (c == '.' && (pos + 1 >= text.length() || Character.isWhitespace(text.charAt(pos + 1))
				|| text.charAt(pos + 1) == '%')) {
			pos++;
			kind = '.';
			token = ".";
		} else {
			for (String s : SYMBOLS) {
				if (text.startsWith(s, pos)) {
					pos += s.length();
					kind = 'p';
					token = s;
					return;
				}
			}
			throw new IllegalArgumentException("Unexpected '" + c + "' in: " + text);
		}
	}

	private String quoted(char quote) {
		StringBuilder b = new StringBuilder();
		pos++;
		while (pos < text.length()) {
			char c = text.charAt(pos++);
			if (c == quote) {
				if (pos < text.length() && text.charAt(pos) == quote) {
					pos++;
				} else {
					return b.toString();
				}
			} else if (c == '\\' && pos < text.length()) {
				c = text.charAt(pos++);
				c = c == 'n' ? '\n' : c == 't' ? '\t' : c;
			}
			b.append(c);
		}
		throw new IllegalArgumentException("Unclosed " + quote + " in: " + text);
	}

	private void skipBlanks() {
		while (pos < text.length()) {
			if (Character.isWhitespace(text.charAt(pos))) {
				pos++;
			} else if (text.startsWith("//", pos)) {
				int end = text.indexOf('\n', pos);
				pos = end < 0 ? text.length() : end;
			} else if (text.startsWith("/*", pos)) {
				int end = text.indexOf("*/", pos + 2);
				pos = end < 0 ? text.length() : end + 2;
			} else {
				return;
			}
		}
	}

	private int wordEnd(int i) {
		while (i < text.length() && (Character.isLetterOrDigit(text.charAt(i)) || text.charAt(i) == '_')) {
			i++;
		}
		return i;
	}

	private int digits(int i) {
		while (i < text.length() && Character.isDigit(text.charAt(i))) {
			i++;
		}
		return i;
	}
}
