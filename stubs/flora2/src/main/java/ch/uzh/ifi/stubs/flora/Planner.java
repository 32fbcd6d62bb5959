// Part of the stand-in for the Flora-2 reasoner: the planner behind %generateRankedPlan. It
// decomposes a task through the knowledge base's methods
//   method(Task, Method, Inputs, Outputs, Condition, Steps)
// (a step: task(Task,Inputs,Outputs), op(Operator,Inputs,Outputs) or op(Operator,Inputs,Outputs,Steps))
// depth first, in the knowledge base's order; a method applies when its condition holds on the
// loaded facts. Operators get new instances, their unbound outputs new objects of their ports' types
// (getOpPorts/getTaskPorts), numbered on from %setIdSequenceNumber. A plan's rank is 1 - the product
// of the utility(MethodOrOperator, U) of its methods and operators (1 when none is given), so the
// lower rank is the better plan. A loaded plan(Steps) fact (a plan to refine) keeps the methods it
// shows: a task it decomposes is decomposed the same way, only its tasks without steps are open.
// The search prints the progress lines the library follows (nested levels indented).
package ch.uzh.ifi.stubs.flora;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Planner {

	/** Takes one decomposition: the bindings, the plan node and its utility. */
	private interface Found {
		void next(Map<String, Term> b, Term node, double utility);
	}

	/** Takes the decomposition of a step list. */
	private interface FoundSteps {
		void next(Map<String, Term> b, List<Term> nodes, double utility);
	}

	/** Ends the search once enough plans are found. */
	private static final class Enough extends RuntimeException {
		private static final long serialVersionUID = 1L;
	}

	private final FloraEngine engine;
	private final List<Object[]> plans = new ArrayList<Object[]>();

	Planner(FloraEngine engine) {
		this.engine = engine;
	}

	/** Up to max plans for the task, best first: each the plan (a list of steps) and its rank. */
	List<Object[]> plan(String task, int max) {
		engine.planFacts.clear();
		engine.index();
		List<Term> ins = new ArrayList<Term>();
		List<Term> outs = new ArrayList<Term>();
		Map<String, Term> b = new HashMap<String, Term>();
		for (Term port : ports("getTaskPorts", task)) {
			Term v = Term.var("?" + task + "__" + (ins.size() + outs.size()));
			if (isA(port.args[0].name, "taskInput")) {
				// the task's data: what the goal asks to work on
				b = engine.first(Term.compound(",", Term.compound("goal_data", v), Term.compound("isa", v, port.args[1])), b)
						.orElse(b);
				ins.add(v);
			} else {
				outs.add(v);
			}
		}
		engine.print("Planning Task " + task);
		try {
			decompose(task, ins, outs, given(task), b, 1.0, 0, (b1, node, u) -> {
				plans.add(new Object[] { Term.list(Arrays.asList(FloraEngine.resolve(node, b1))),
						Math.round((1 - u) * 10000) / 10000.0 });
				engine.print("Finished plan " + plans.size());
				if (plans.size() >= max) {
					throw new Enough();
				}
			});
		} catch (Enough e) {
			// max plans found
		}
		engine.print("Found " + plans.size() + " plans");
		plans.sort((p, q) -> Double.compare((Double) p[1], (Double) q[1]));
		return plans;
	}

	/** The steps a loaded plan gives the task, null when no plan is loaded or it leaves the task open. */
	private Term given(String task) {
		List<Term> plan = engine.clauses("plan/1");
		if (plan.isEmpty()) {
			return null;
		}
		Term steps = plan.get(plan.size() - 1).args[0];
		return steps.args.length == 1 && steps.args[0].is("task", 3) && steps.args[0].args[0].name.equals(task)
				? steps.args[0].args[2] : steps;
	}

	private void decompose(String task, List<Term> ins, List<Term> outs, Term given, Map<String, Term> b,
			double utility, int depth, Found k) {
		for (Term c : engine.clauses("method/6")) {
			engine.checkInterrupt();
			if (!c.args[0].name.equals(task)) {
				continue;
			}
			Term m = engine.fresh(c);
			String name = m.args[1].name;
			List<Term> steps = Arrays.asList(m.args[5].args);
			Map<String, Term> u = FloraEngine.unify(Term.list(outs), m.args[3], FloraEngine.unify(Term.list(ins), m.args[2], b));
			if (u == null || !follows(steps, given)) {
				continue;
			}
			Map<String, Term> cond = engine.first(m.args[4], u).orElse(null);
			if (cond == null) {
				trace(depth, "Failed condition for Method " + name);
				continue;
			}
			trace(depth, "Satisfied condition for Method " + name);
			trace(depth, "Trying Method " + name);
			expand(steps, 0, given, cond, utility * utility(name), new ArrayList<Term>(), depth, (b1, nodes, u1) -> {
				List<Term> props = new ArrayList<Term>();
				int in = 0;
				int out = 0;
				for (Term port : ports("getTaskPorts", task)) {
					boolean input = isA(port.args[0].name, "taskInput");
					if (input ? in < ins.size() : out < outs.size()) {
						props.add(Term.compound("-", port.args[0], input ? ins.get(in++) : outs.get(out++)));
					}
				}
				k.next(b1, Term.compound("task", Term.atom(task), Term.list(props), Term.list(nodes)), u1);
			});
		}
	}

	private void expand(List<Term> steps, int i, Term given, Map<String, Term> b, double utility, List<Term> nodes,
			int depth, FoundSteps k) {
		if (i == steps.size()) {
			k.next(b, nodes, utility);
			return;
		}
		Term step = steps.get(i);
		String name = step.args[0].name;
		Term givenStep = given == null || given.args.length == 0 ? null : given.args[i];
		boolean[] any = { false };
		trace(depth, " Expanding Body[" + name + "]");
		Found next = (b1, node, u) -> {
			trace(depth, " Testing Step " + name);
			if (i + 1 < steps.size()) {
				trace(depth, " Sub-task " + name + " done.");
			}
			any[0] = true;
			List<Term> more = new ArrayList<Term>(nodes);
			more.add(node);
			expand(steps, i + 1, given, b1, u, more, depth, k);
		};
		List<Term> ins = Arrays.asList(step.args[1].args);
		List<Term> outs = Arrays.asList(step.args[2].args);
		if (step.is("task", 3)) {
			decompose(name, ins, outs, givenStep == null ? null : givenStep.args[2], b, utility, depth + 1, next);
		} else {
			operator(step, givenStep, b, utility, depth, next);
		}
		if (!any[0]) {
			trace(depth, "Failed step " + name);
		}
	}

	private void operator(Term step, Term givenStep, Map<String, Term> b, double utility, int depth, Found k) {
		String op = step.args[0].name;
		Term id = instance(op);
		FoundSteps done = (b1, nodes, u) -> {
			List<Term> props = new ArrayList<Term>();
			int in = 0;
			int out = 0;
			for (Term port : ports("getOpPorts", op)) {
				Term value = port.args[1];
				if (isA(port.args[0].name, "uses") && in < step.args[1].args.length) {
					value = step.args[1].args[in++];
				} else if (isA(port.args[0].name, "produces") && out < step.args[2].args.length) {
					value = step.args[2].args[out++];
					if (FloraEngine.walk(value, b1).kind == Term.Kind.VAR) {
						b1 = FloraEngine.unify(value, instance(port.args[1].name), b1);
					}
				}
				props.add(Term.compound("-", port.args[0], value));
			}
			k.next(b1, nodes == null ? Term.compound("op", id, Term.list(props))
					: Term.compound("op", id, Term.list(props), Term.list(nodes)), u * utility(op));
		};
		if (step.args.length > 3) {
			Term sub = givenStep != null && givenStep.args.length > 2 ? givenStep.args[2] : null;
			expand(Arrays.asList(step.args[3].args), 0, sub, b, utility, new ArrayList<Term>(), depth + 1, done);
		} else {
			done.next(b, null, utility);
		}
	}

	/** Whether a method's steps are those a given plan shows (null or no steps: any method). */
	private boolean follows(List<Term> steps, Term given) {
		if (given == null || given.args.length == 0) {
			return true;
		}
		if (given.args.length != steps.size()) {
			return false;
		}
		for (int i = 0; i < steps.size(); i++) {
			Term s = steps.get(i);
			Term g = given.args[i];
			if (!s.name.equals(g.name) || (g.is("task", 3) ? !g.args[0].name.equals(s.args[0].name)
					: !isClass(classOf(g.args[0].name), s.args[0].name))) {
				return false;
			}
		}
		return true;
	}

	/** A new instance of a class, its membership stored. */
	private Term instance(String cls) {
		Term id = Term.atom(cls + "_" + engine.sequence++);
		engine.planFact(Term.compound("isa", id, Term.atom(cls)));
		return id;
	}

	private String classOf(String instance) {
		Term v = Term.var("?C");
		return engine.first(Term.compound("isa", Term.atom(instance), v), new HashMap<String, Term>())
				.map(b -> FloraEngine.walk(v, b).name).orElse(null);
	}

	private boolean isClass(String cls, String of) {
		return cls != null && (cls.equals(of) || engine.superclasses(cls).contains(of));
	}

	private boolean isA(String prop, String of) {
		return prop.equals(of) || engine.subproperties(of).contains(prop);
	}

	private List<Term> ports(String kind, String of) {
		Term v = Term.var("?L");
		return engine.first(Term.compound(kind, Term.atom(of), v), new HashMap<String, Term>())
				.map(b -> Arrays.asList(FloraEngine.walk(v, b).args)).orElse(new ArrayList<Term>());
	}

	private double utility(String of) {
		Term v = Term.var("?U");
		return engine.first(Term.compound("utility", Term.atom(of), v), new HashMap<String, Term>())
				.map(b -> FloraEngine.walk(v, b).value()).orElse(1.0);
	}

	private void trace(int depth, String line) {
		engine.print("  ".repeat(depth) + line);
	}
}
