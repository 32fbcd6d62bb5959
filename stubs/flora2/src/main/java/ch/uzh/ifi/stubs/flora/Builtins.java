// Part of the stand-in for the Flora-2 reasoner: the predicates it computes itself.
//   get_concept_tree(C,?L)  [C,[Sub1,...],...] over Sub::Super, no answer for a C outside it
//   get_prop_tree(P,?L)     the same over subproperty(Sub,Super)
//   get_steps(T,?M,?S)      each method of task T and its steps' tasks and operators
//   generateRankedPlan(T,N,?P,?Rank)   up to N plans for task T (Planner)
//   getCaseDescription(?V)  [[Name,Weight,Value],...] from the knowledge base's
//                           feature(Name,Weight,count(?X,Goal) | first(?X,Goal))
//   loadFacts               reads abox-add.flr (replacing the facts loaded before)
//   setIdSequenceNumber(N)  the number the planner's next id takes
package ch.uzh.ifi.stubs.flora;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Builtins {

	interface Builtin {
		boolean solve(FloraEngine engine, Term goal, Map<String, Term> b, FloraEngine.Sink k);
	}

	private static final Map<String, Builtin> ALL = new HashMap<String, Builtin>();
	static {
		ALL.put("get_concept_tree/2", (e, g, b, k) -> tree(e, g, b, k, "sub/2"));
		ALL.put("get_prop_tree/2", (e, g, b, k) -> tree(e, g, b, k, "subproperty/2"));
		ALL.put("get_steps/3", Builtins::steps);
		ALL.put("generateRankedPlan/4", Builtins::plans);
		ALL.put("getCaseDescription/1", Builtins::caseDescription);
		ALL.put("loadFacts/0", (e, g, b, k) -> {
			e.loadFacts();
			return k.next(b);
		});
		ALL.put("setIdSequenceNumber/1", (e, g, b, k) -> {
			e.sequence = (int) FloraEngine.walk(g.args[0], b).value();
			return k.next(b);
		});
	}

	static Builtin get(String key) {
		return ALL.get(key);
	}

	private static boolean answer(Term var, Term value, Map<String, Term> b, FloraEngine.Sink k) {
		Map<String, Term> u = FloraEngine.unify(var, value, b);
		return u == null || k.next(u);
	}

	/** No answer for a node outside the hierarchy. */
	private static boolean tree(FloraEngine e, Term g, Map<String, Term> b, FloraEngine.Sink k, String key) {
		String node = FloraEngine.walk(g.args[0], b).name;
		for (Term c : e.clauses(key)) {
			if (c.args[0].name.equals(node) || c.args[1].name.equals(node)) {
				return answer(g.args[1], tree(e, node, key), b, k);
			}
		}
		return true;
	}

	private static Term tree(FloraEngine e, String node, String key) {
		List<Term> items = new ArrayList<Term>();
		items.add(Term.atom(node));
		for (String child : e.below(node, key)) {
			items.add(tree(e, child, key));
		}
		return Term.list(items);
	}

	private static boolean steps(FloraEngine e, Term g, Map<String, Term> b, FloraEngine.Sink k) {
		for (Term m : e.clauses("method/6")) {
			Map<String, Term> u = FloraEngine.unify(g.args[0], m.args[0], b);
			List<Term> names = new ArrayList<Term>();
			for (Term step : m.args[5].args) {
				names.add(step.args[0]);
			}
			u = FloraEngine.unify(g.args[2], Term.list(names), FloraEngine.unify(g.args[1], m.args[1], u));
			if (u != null && !k.next(u)) {
				return false;
			}
		}
		return true;
	}

	private static boolean plans(FloraEngine e, Term g, Map<String, Term> b, FloraEngine.Sink k) {
		String task = FloraEngine.walk(g.args[0], b).name;
		int max = (int) FloraEngine.walk(g.args[1], b).value();
		for (Object[] plan : new Planner(e).plan(task, max)) {
			Map<String, Term> u = FloraEngine.unify(g.args[3], Term.number(String.valueOf(plan[1])),
					FloraEngine.unify(g.args[2], (Term) plan[0], b));
			if (u != null && !k.next(u)) {
				return false;
			}
		}
		return true;
	}

	private static boolean caseDescription(FloraEngine e, Term g, Map<String, Term> b, FloraEngine.Sink k) {
		List<Term> features = new ArrayList<Term>();
		for (Term f : e.clauses("feature/3")) {
			Term value = f.args[2];
			boolean count = value.is("count", 2);
			if (count || value.is("first", 2)) {
				Set<Term> found = new LinkedHashSet<Term>();
				Term x = value.args[0];
				e.solve(value.args[1], new HashMap<String, Term>(), s -> {
					found.add(FloraEngine.resolve(x, s));
					return count;
				});
				value = count ? Term.number(String.valueOf(found.size())) : found.isEmpty() ? null : found.iterator().next();
			}
			if (value != null) {
				features.add(Term.list(Arrays.asList(f.args[0], f.args[1], value)));
			}
		}
		return answer(g.args[0], Term.list(features), b, k);
	}
}
