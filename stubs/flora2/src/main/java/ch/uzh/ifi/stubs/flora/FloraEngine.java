// Stand-in for the Flora-2 reasoner (XSB Prolog + Flora-2 + the planner's knowledge base) that the
// planner library asks: a small Flora-2 engine. _load(load) reads the knowledge base <dir>/load.flr
// (dir set by path_sysop(chdir,Dir)), %loadFacts reads the facts the library wrote to
// <dir>/abox-add.flr; queries are answered by resolution over both (Flora-2 syntax as FloraReader
// reads it: facts, rules, \naf, \neg, Obj:Class with subclass inference, Sub::Super transitive),
// and by the built-in predicates below. Plans come from the HTN Planner on the knowledge base's
// methods. Queries and commands are taken as the Flora-2 Java API passes them, single quotes
// doubled; Prolog goals (command) as they are.
package ch.uzh.ifi.stubs.flora;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.function.Consumer;

public class FloraEngine {

	/** Takes the bindings of one solution; false stops the search. */
	interface Sink {
		boolean next(Map<String, Term> b);
	}

	private static final List<String> COMPARISONS = Arrays.asList("<", ">", ">=", "=<");
	private static final String KB_EXTENSION = ".flr";
	static final String FACTS_FILE = "abox-add.flr";

	private final Consumer<String> output;
	private File directory = new File(System.getProperty("user.dir"));
	private List<Term> kb = new ArrayList<Term>();
	private List<Term> facts = new ArrayList<Term>();
	/** The memberships of the instances the planner made for the last plans. */
	final List<Term> planFacts = new ArrayList<Term>();
	private Map<String, List<Term>> clauses = new HashMap<String, List<Term>>();
	private int renaming;
	/** The number the planner's next instance id takes. */
	int sequence = 1;
	private volatile boolean running;
	private volatile boolean interrupted;

	/**
	 * @param output takes what the engine prints (the planner's progress lines)
	 */
	public FloraEngine(Consumer<String> output) {
		this.output = output;
	}

	/** Runs a Prolog goal; path_sysop(chdir,Dir) sets the directory files are read from. */
	public synchronized boolean command(String goal) {
		Term t = new FloraReader(goal).statement();
		if (t.is("path_sysop", 2) && t.args[0].name.equals("chdir")) {
			File dir = new File(t.args[1].name);
			directory = dir.isAbsolute() ? dir : new File(directory, t.args[1].name);
			return directory.isDirectory();
		}
		return false;
	}

	/** Runs a Flora-2 command: _load(File) loads the knowledge base, any other is run as a query. */
	public synchronized boolean execute(String command) {
		Term t = new FloraReader(undouble(command)).statement();
		if (t.is("_load", 1)) {
			File file = file(t.args[0].name.endsWith(KB_EXTENSION) ? t.args[0].name : t.args[0].name + KB_EXTENSION);
			if (!file.isFile()) {
				return false;
			}
			kb = read(file);
			facts = new ArrayList<Term>();
			index();
			return true;
		}
		return !run(t, new ArrayList<String>()).isEmpty();
	}

	/** The solutions of a query, each the query as it holds. */
	public synchronized List<String> query(String query) {
		Term goal = new FloraReader(undouble(query)).statement();
		List<String> answers = new ArrayList<String>();
		for (Map<String, Term> b : run(goal, new ArrayList<String>())) {
			answers.add(resolve(goal, b).toString());
		}
		return answers;
	}

	/** The solutions of a query, each the bindings of the given variables (?Name) as text. */
	public synchronized List<Map<String, String>> query(String query, List<String> vars) {
		List<Map<String, String>> answers = new ArrayList<Map<String, String>>();
		for (Map<String, Term> b : run(new FloraReader(undouble(query)).statement(), vars)) {
			Map<String, String> answer = new LinkedHashMap<String, String>();
			for (String v : vars) {
				answer.put(v, resolve(Term.var(v), b).answer());
			}
			answers.add(answer);
		}
		return answers;
	}

	/** Stops the query being answered; it then fails with a CancellationException. */
	public void interrupt() {
		interrupted = running;
	}

	private List<Map<String, Term>> run(Term goal, List<String> vars) {
		List<Map<String, Term>> solutions = new ArrayList<Map<String, Term>>();
		Set<String> seen = new LinkedHashSet<String>();
		running = true;
		interrupted = false;
		try {
			solve(goal, new HashMap<String, Term>(), b -> {
				StringBuilder key = new StringBuilder();
				for (String v : vars) {
					key.append(resolve(Term.var(v), b)).append('\t');
				}
				if (vars.isEmpty() || seen.add(key.toString())) {
					solutions.add(b);
				}
				return true;
			});
		} finally {
			running = false;
		}
		return solutions;
	}

	void print(String line) {
		output.accept(line + "\n");
	}

	void checkInterrupt() {
		if (interrupted) {
			interrupted = false;
			throw new CancellationException("The query was interrupted");
		}
	}

	static String undouble(String text) {
		return text.replace("''", "'");
	}

	private File file(String name) {
		File f = new File(name);
		return f.isAbsolute() ? f : new File(directory, name);
	}

	private static List<Term> read(File file) {
		try {
			return new FloraReader(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).statements();
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read " + file + ": " + e.getMessage(), e);
		}
	}

	/** Stores the clauses of the knowledge base, the loaded facts and the planner's instances by key. */
	void index() {
		clauses = new HashMap<String, List<Term>>();
		List<Term> all = new ArrayList<Term>(kb);
		all.addAll(facts);
		all.addAll(planFacts);
		for (Term c : all) {
			Term head = c.is(":-", 2) ? c.args[0] : c;
			clauses.computeIfAbsent(head.key(), k -> new ArrayList<Term>()).add(c);
		}
	}

	/** Stores the membership of an instance the planner made. */
	void planFact(Term isa) {
		planFacts.add(isa);
		clauses.computeIfAbsent(isa.key(), k -> new ArrayList<Term>()).add(isa);
	}

	List<Term> clauses(String key) {
		List<Term> list = clauses.get(key);
		return list != null ? list : new ArrayList<Term>();
	}

	/* ---------------- terms and bindings ---------------- */

	static Term walk(Term t, Map<String, Term> b) {
		while (t.kind == Term.Kind.VAR && b.containsKey(t.name)) {
			t = b.get(t.name);
		}
		return t;
	}

	static Term resolve(Term t, Map<String, Term> b) {
		t = walk(t, b);
		if (t.args.length == 0) {
			return t;
		}
		Term[] args = new Term[t.args.length];
		for (int i = 0; i < args.length; i++) {
			args[i] = resolve(t.args[i], b);
		}
		return t.kind == Term.Kind.LIST ? Term.list(Arrays.asList(args)) : Term.compound(t.name, args);
	}

	static Map<String, Term> unify(Term a, Term c, Map<String, Term> b) {
		if (b == null) {
			return null;
		}
		a = walk(a, b);
		c = walk(c, b);
		if (a.kind == Term.Kind.VAR || c.kind == Term.Kind.VAR) {
			if (a.kind == Term.Kind.VAR && c.kind == Term.Kind.VAR && a.name.equals(c.name)) {
				return b;
			}
			Map<String, Term> n = new HashMap<String, Term>(b);
			if (a.kind == Term.Kind.VAR) {
				n.put(a.name, c);
			} else {
				n.put(c.name, a);
			}
			return n;
		}
		if (a.kind != c.kind || a.args.length != c.args.length) {
			return null;
		}
		if (a.kind == Term.Kind.NUMBER ? a.value() != c.value() : !a.name.equals(c.name)) {
			return null;
		}
		for (int i = 0; i < a.args.length && b != null; i++) {
			b = unify(a.args[i], c.args[i], b);
		}
		return b;
	}

	/** The term with its variables renamed apart. */
	private Term rename(Term t, Map<String, Term> names) {
		if (t.kind == Term.Kind.VAR) {
			return names.computeIfAbsent(t.name, n -> Term.var(n + "__" + renaming));
		}
		if (t.args.length == 0) {
			return t;
		}
		Term[] args = new Term[t.args.length];
		for (int i = 0; i < args.length; i++) {
			args[i] = rename(t.args[i], names);
		}
		return t.kind == Term.Kind.LIST ? Term.list(Arrays.asList(args)) : Term.compound(t.name, args);
	}

	Term fresh(Term clause) {
		renaming++;
		return rename(clause, new HashMap<String, Term>());
	}

	/* ---------------- resolution ---------------- */

	/** Solves a goal; false when the sink stopped the search. */
	boolean solve(Term goal, Map<String, Term> b, Sink k) {
		checkInterrupt();
		goal = walk(goal, b);
		if (goal.kind == Term.Kind.ATOM && goal.name.equals("true")) {
			return k.next(b);
		}
		if (goal.is(",", 2)) {
			Term rest = goal.args[1];
			return solve(goal.args[0], b, b1 -> solve(rest, b1, k));
		}
		if (goal.is("naf", 1)) {
			return !first(goal.args[0], b).isPresent() ? k.next(b) : true;
		}
		if (goal.is("=", 2) || goal.is("\\=", 2)) {
			Map<String, Term> u = unify(goal.args[0], goal.args[1], b);
			return goal.name.equals("=") == (u != null) ? k.next(u != null ? u : b) : true;
		}
		if (goal.kind == Term.Kind.COMPOUND && goal.args.length == 2 && COMPARISONS.contains(goal.name)) {
			return compare(goal, b) ? k.next(b) : true;
		}
		if (goal.is("isa", 2)) {
			return isa(goal, b, k);
		}
		if (goal.is("sub", 2)) {
			return sub(goal, b, k);
		}
		Builtins.Builtin builtin = Builtins.get(goal.key());
		if (builtin != null) {
			return builtin.solve(this, goal, b, k);
		}
		for (Term c : clauses(goal.key())) {
			Term r = fresh(c);
			Term head = r.is(":-", 2) ? r.args[0] : r;
			Map<String, Term> u = unify(head, goal, b);
			if (u != null && !(r.is(":-", 2) ? solve(r.args[1], u, k) : k.next(u))) {
				return false;
			}
		}
		return true;
	}

	/** The first solution of a goal. */
	Optional<Map<String, Term>> first(Term goal, Map<String, Term> b) {
		List<Map<String, Term>> found = new ArrayList<Map<String, Term>>();
		solve(goal, b, s -> !found.add(s));
		return found.stream().findFirst();
	}

	private boolean compare(Term goal, Map<String, Term> b) {
		Term x = walk(goal.args[0], b);
		Term y = walk(goal.args[1], b);
		if (x.kind != Term.Kind.NUMBER || y.kind != Term.Kind.NUMBER) {
			return false;
		}
		int c = Double.compare(x.value(), y.value());
		switch (goal.name) {
		case "<":
			return c < 0;
		case ">":
			return c > 0;
		case ">=":
			return c >= 0;
		default:
			return c <= 0;
		}
	}

	/** Obj:Class for the stored memberships, the class itself first, then its superclasses. */
	private boolean isa(Term goal, Map<String, Term> b, Sink k) {
		for (Term c : clauses("isa/2")) {
			Map<String, Term> u = c.is("isa", 2) ? unify(goal.args[0], c.args[0], b) : null;
			if (u != null) {
				List<String> classes = new ArrayList<String>();
				classes.add(c.args[1].name);
				classes.addAll(superclasses(c.args[1].name));
				for (String cls : classes) {
					Map<String, Term> v = unify(goal.args[1], Term.atom(cls), u);
					if (v != null && !k.next(v)) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/** Sub::Super, transitive. */
	private boolean sub(Term goal, Map<String, Term> b, Sink k) {
		Term s = walk(goal.args[0], b);
		List<String> subs = new ArrayList<String>();
		if (s.kind == Term.Kind.VAR) {
			for (Term c : clauses("sub/2")) {
				if (!subs.contains(c.args[0].name)) {
					subs.add(c.args[0].name);
				}
			}
		} else {
			subs.add(s.name);
		}
		for (String sc : subs) {
			for (String sup : superclasses(sc)) {
				Map<String, Term> u = unify(goal.args[1], Term.atom(sup), unify(s, Term.atom(sc), b));
				if (u != null && !k.next(u)) {
					return false;
				}
			}
		}
		return true;
	}

	/** The superclasses of a class, nearest first. */
	List<String> superclasses(String cls) {
		return closure(cls, "sub/2", 0, 1, true);
	}

	/** The sub-properties of a property, nearest first. */
	List<String> subproperties(String prop) {
		return closure(prop, "subproperty/2", 1, 0, true);
	}

	/** The direct sub-entries of a node in a hierarchy of from -> to facts. */
	List<String> below(String node, String key) {
		return closure(node, key, 1, 0, false);
	}

	private List<String> closure(String node, String key, int from, int to, boolean transitive) {
		List<String> found = new ArrayList<String>();
		for (int i = -1; i < found.size(); i++) {
			String at = i < 0 ? node : found.get(i);
			for (Term c : clauses(key)) {
				if (c.args[from].name.equals(at) && !found.contains(c.args[to].name) && !c.args[to].name.equals(node)) {
					found.add(c.args[to].name);
				}
			}
			if (!transitive) {
				break;
			}
		}
		return found;
	}

	/* ---------------- facts the library writes ---------------- */

	/** %loadFacts: the facts of abox-add.flr replace those loaded before. */
	void loadFacts() {
		File file = file(FACTS_FILE);
		facts = file.isFile() ? read(file) : new ArrayList<Term>();
		planFacts.clear();
		index();
	}
}
