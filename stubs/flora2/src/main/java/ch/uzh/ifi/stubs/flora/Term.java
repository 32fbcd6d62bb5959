// Part of the stand-in for the Flora-2 reasoner (XSB Prolog + Flora-2): a term of its language,
// written back in Flora-2 syntax.
package ch.uzh.ifi.stubs.flora;

import java.util.List;
import java.util.regex.Pattern;

final class Term {

	enum Kind {
		ATOM, STRING, NUMBER, VAR, COMPOUND, LIST
	}

	private static final Pattern PLAIN_ATOM = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");

	final Kind kind;
	/** The atom, the text of a string or number, the variable's name or the functor. */
	final String name;
	/** The arguments of a compound, the items of a list. */
	final Term[] args;

	private Term(Kind kind, String name, Term... args) {
		this.kind = kind;
		this.name = name;
		this.args = args;
	}

	static Term atom(String name) {
		return new Term(Kind.ATOM, name);
	}

	static Term string(String text) {
		return new Term(Kind.STRING, text);
	}

	static Term number(String text) {
		return new Term(Kind.NUMBER, text);
	}

	static Term var(String name) {
		return new Term(Kind.VAR, name);
	}

	static Term compound(String functor, Term... args) {
		return new Term(Kind.COMPOUND, functor, args);
	}

	static Term list(List<Term> items) {
		return new Term(Kind.LIST, "[]", items.toArray(new Term[0]));
	}

	boolean is(String functor, int arity) {
		return kind == Kind.COMPOUND && name.equals(functor) && args.length == arity;
	}

	/** The functor/arity a clause with this head is stored under. */
	String key() {
		return (kind == Kind.COMPOUND ? name : kind == Kind.ATOM ? name : kind.name()) + "/" + args.length;
	}

	double value() {
		return Double.parseDouble(name);
	}

	/** The text of an answer: a string as its plain text, anything else in Flora-2 syntax. */
	String answer() {
		return kind == Kind.STRING ? name : toString();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Term && toString().equals(o.toString());
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}

	@Override
	public String toString() {
		switch (kind) {
		case ATOM:
			return PLAIN_ATOM.matcher(name).matches() ? name : "'" + name.replace("'", "''") + "'";
		case STRING:
			return "\"" + name.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
		case LIST:
			return "[" + join(args) + "]";
		case COMPOUND:
			if (name.equals("-") && args.length == 2) {
				return args[0] + "-" + args[1];
			}
			return atom(name) + "(" + join(args) + ")";
		default:
			return name;
		}
	}

	private static String join(Term[] terms) {
		StringBuilder b = new StringBuilder();
		for (Term t : terms) {
			b.append(b.length() > 0 ? "," : "").append(t);
		}
		return b.toString();
	}
}
