/*
 * Drives a Flora-2 planning engine through Flora2Command. It starts and stops the engine, writes
 * case facts, runs ranking queries and parses each returned plan string with the XL lexer and
 * parser into nested OperatorApplication objects. It also turns bracketed concept-tree answers
 * into trees of main goals, optional goals, tasks and operators, adding requirements and ports
 * from further queries. Lists of sub-properties of uses, produces, parameter, taskInput and
 * taskOutput are loaded lazily and shared. Plan modelling and tree building sort properties by
 * these lists, so each list is filled before the step that reads it.
 */
package ch.uzh.ifi.ddis.ida.core;

import ch.uzh.ifi.ddis.ida.api.DataRequirement;
import ch.uzh.ifi.ddis.ida.api.IDAProgressListener;
import ch.uzh.ifi.ddis.ida.api.IOObjectDescription;
import ch.uzh.ifi.ddis.ida.api.MainGoal;
import ch.uzh.ifi.ddis.ida.api.OpType;
import ch.uzh.ifi.ddis.ida.api.Operator;
import ch.uzh.ifi.ddis.ida.api.OperatorApplication;
import ch.uzh.ifi.ddis.ida.api.OptionalGoal;
import ch.uzh.ifi.ddis.ida.api.OptionalGoalRequirement;
import ch.uzh.ifi.ddis.ida.api.Parameter;
import ch.uzh.ifi.ddis.ida.api.ParameterRequirement;
import ch.uzh.ifi.ddis.ida.api.Plan;
import ch.uzh.ifi.ddis.ida.api.Port;
import ch.uzh.ifi.ddis.ida.api.SimpleParameter;
import ch.uzh.ifi.ddis.ida.api.Task;
import ch.uzh.ifi.ddis.ida.api.Tree;
import ch.uzh.ifi.ddis.ida.api.WeightedFeatureValue;
import ch.uzh.ifi.ddis.ida.api.exception.IDAException;
import ch.uzh.ifi.ddis.ida.api.impl.DataRequirementImpl;
import ch.uzh.ifi.ddis.ida.api.impl.IOObjectDescriptionImpl;
import ch.uzh.ifi.ddis.ida.api.impl.MainGoalImpl;
import ch.uzh.ifi.ddis.ida.api.impl.OperatorApplicationImpl;
import ch.uzh.ifi.ddis.ida.api.impl.OperatorImpl;
import ch.uzh.ifi.ddis.ida.api.impl.OptionalGoalImpl;
import ch.uzh.ifi.ddis.ida.api.impl.OptionalGoalRequirementImpl;
import ch.uzh.ifi.ddis.ida.api.impl.ParameterImpl;
import ch.uzh.ifi.ddis.ida.api.impl.ParameterRequirementImpl;
import ch.uzh.ifi.ddis.ida.api.impl.PlanImpl;
import ch.uzh.ifi.ddis.ida.api.impl.PortImpl;
import ch.uzh.ifi.ddis.ida.api.impl.SimpleParameterImpl;
import ch.uzh.ifi.ddis.ida.api.impl.TaskImpl;
import ch.uzh.ifi.ddis.ida.api.impl.WeightedFeatureValueImpl;
import ch.uzh.ifi.ddis.ida.communication.Flora2Command;
import ch.uzh.ifi.ddis.ida.core.compiler.IDAFactRenderer;
import ch.uzh.ifi.ddis.ida.core.compiler.PlanCompiler;
import ch.uzh.ifi.ddis.ida.core.fact.Fact;
import ch.uzh.ifi.ddis.ida.core.parser.grammar.DataPropInstance;
import ch.uzh.ifi.ddis.ida.core.parser.grammar.ObjectPropInstance;
import ch.uzh.ifi.ddis.ida.core.parser.grammar.OperatorInstance;
import ch.uzh.ifi.ddis.ida.core.parser.grammar.XLLexer;
import ch.uzh.ifi.ddis.ida.core.parser.grammar.XLParser;
import ch.uzh.ifi.ddis.ida.core.plan.PlanObserver;
import ch.uzh.ifi.ddis.ida.internal.IDAUtils;
import ch.uzh.ifi.ddis.ida.preferences.IDAPreferencesManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CharStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.TokenStream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Managing class for the planner. It exposes all relevant methods from the planner.
 * 
 */
public class IDAManager {

	private static final Logger logger = LoggerFactory.getLogger(IDAManager.class);

	/** Prefix for data requirement ids. */
	private static final String DR = "dr";

	/** Prefix for parameter requirement ids. */
	private static final String PR = "pr";

	/** Prefix for optional goal requirement ids. */
	private static final String OG = "og";

	/** Depiction of $used properties. */
	private List<String> uses;

	/** Depiction of $produces properties. */
	private List<String> produces;

	/**
	 * Ids of the sub-properties of "parameter". addOperatorNode uses them to sort operator ports
	 * into parameter ports; it is filled lazily by initializeProperties or getOperators.
	 */
	private List<String> parameter;

	/**
	 * Ids of the sub-properties of "simpleParameter", loaded only by getOperators when the list is
	 * still empty.
	 */
	private List<String> sParameter;

	/**
	 * Ids of the sub-properties of "taskInput". modelTask and addTaskNode use them to tell a
	 * task's input roles from its output roles.
	 */
	private List<String> taskInput;

	/**
	 * Ids of the sub-properties of "taskOutput". modelTask only records a task's object property
	 * as an output when its id is in this list.
	 */
	private List<String> taskOutput;

	/** Pattern to check for unbound variables. */
	private static final String UNBOUND_VAR_PATTERN =
			"[\\w]+[\\s]*\\-[\\s]*\\?[\\w]+[\\s]*,?";

	/** Holding plans after they come out from the planner. */
	private List<Plan> plans;

	/** Cross-connection to other objects. */
	private DataFactory factory;

	/** Communicates with the flora2 base and planning engine. */
	private Flora2Command comm;

	/**
	 * Renders Fact lists into the planner's fact syntax, both for comm.writeFacts and for the file
	 * that compileFacts writes.
	 */
	private IDAFactRenderer renderer;
	/**
	 * Turns a Plan back into facts and supplies the plan grammar text that checkPlan and
	 * refinePlan write after those facts.
	 */
	private PlanCompiler planCompiler;

	/**
	 * Caches for the goal and task trees; once a query succeeds, the tree is built once and
	 * returned on every later call, and nothing here resets it.
	 */
	private Tree<MainGoal> mainGoals;
	private Tree<OptionalGoal> optionalGoals;
	private Tree<Task> tasks;

	/**
	 * Maps a property id to the index of the next port name to hand out for it, so that repeated
	 * uses of one property within an operator get successive port names; modelTask and
	 * modelOperator start a fresh map for each application.
	 */
	private Map<String, Integer> positions;
	/**
	 * Used wherever a value may be an integer: feature values, INT data properties and the minimum
	 * and maximum bounds of requirements.
	 */
	private IntegerParser intParser;

	/**
	 * Initializes the manager.
	 * 
	 * @param factory
	 * @param comm
	 */
	public IDAManager(DataFactory factory, Flora2Command comm) {
		// All property lists start empty rather than null, because initializeProperties and
		// getOperators test isEmpty() to decide whether to query the KB.
		plans = new ArrayList<>();

		uses = new ArrayList<>();
		produces = new ArrayList<>();
		parameter = new ArrayList<>();
		sParameter = new ArrayList<>();
		taskInput = new ArrayList<>();
		taskOutput = new ArrayList<>();

		positions = new HashMap<>();
		this.factory = factory;
		this.comm = comm;
		this.renderer = new IDAFactRenderer();
		this.intParser = new IntegerParser();
		this.planCompiler = new PlanCompiler(this.factory);
	}

	/**
	 * Launches flora2 base from the planner engine, loads the KB and starts
	 * loading the annotations.
	 * 
	 * @throws IDAException
	 */
	public boolean startPlanner() throws IDAException {
		try {
			logger.info("starting flora2");

			// The order matters: the engine must be running before the KB is loaded, and
			// annotations are loaded by the factory after the KB.
			comm.startFlora2();
			comm.loadKB();
			factory.startLoadingAnnotations();

			logger.info("Loaded KB and annotations!");

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// The wrapper takes only the message and the cause of the caught exception, so the
			// caught exception itself is not part of the chain.
			throw new IDAException(e.getMessage(), e.getCause());
		}

	}

	/**
	 * Wrapper function to shutdown flora2 and the communication socket.
	 * 
	 * @throws IDAException
	 */
	public boolean shutDownPlanner() throws IDAException {
		try {
			logger.info("closing flora2");

			comm.close();
			return true;
		} catch (Exception e) {
			throw new IDAException(e.getMessage(), e.getCause());
		}
	}

	/**
	 * Cancel the planning at an intermediate stage.
	 * 
	 * @throws IDAException
	 */
	public boolean cancelPlanner() throws IDAException {
		try {
			// Interrupts a running query through the communication layer; any failure is rethrown
			// as an IDAException.
			comm.interrupt();
			return true;
		} catch (Exception e) {
			throw new IDAException(e.getMessage(), e.getCause());
		}
	}

	/**
	 * Wrapper function to launch the planner engine.
	 * 
	 * @param taskID
	 *            the main task to plan for
	 * @param facts
	 *            a <code>List</code> of facts of the current case
	 * @param maxNumber
	 *            the number of plans to compute
	 * @param listener
	 *            an object to listen for events in the planner, may be <code>null</code>
	 * @return a <code>List</code> of plans
	 * @throws IDAException
	 */
	public List<Plan> getPlans(String taskID, List<Fact> facts, int maxNumber,
			IDAProgressListener listener) throws IDAException {
		// The facts are written first, so that the comm.loadFacts call in rankedPlans picks up
		// this case before the ranking query runs.
		comm.writeFacts(renderer, facts);
		return rankedPlans(taskID, maxNumber, listener);
	}

	/**
	 * Loads the facts written to the ABox file and parses the plans the planner ranks for the task.
	 */
	private List<Plan> rankedPlans(String taskID, int maxNumber,
			IDAProgressListener listener) throws IDAException {
		// Flow: load the written facts, pass the factory's sequence id to the engine, optionally
		// register a progress observer, run the ranking query, then parse each ?P binding into a
		// Plan ranked by its ?Rank binding.
		plans = new ArrayList<>();
		try {

			comm.loadFacts();
			comm.setSequenceId(factory.getSeqID());

			// Planning steps and the PlanObserver are only set up when a listener is given;
			// refinePlan passes null, so it gets no progress events.
			if (listener != null) {
				comm.setPlanningSteps(taskID, maxNumber);
				// add our plan observer
				comm.getFloraListener().setListen(true);
				// register observer
				comm.getFloraListener().setObserver(new PlanObserver(listener));
			}

			// The names of the query variables; each result row is a map keyed by these names, so
			// vars.get(0) reads the plan and vars.get(1) reads the rank.
			Vector<String> vars = new Vector<>();
			vars.add("?P");
			vars.add("?Rank");

			// For task "T" and maxNumber 3 the query is "%generateRankedPlan(T, 3, ?P, ?Rank).";
			// each returned row is one plan.
			Vector<HashMap<String, String>> res =
					comm.makeCQuery("%generateRankedPlan(" + taskID + ", "
							+ String.valueOf(maxNumber) + ", ?P, ?Rank).", vars);

			if (res != null) {
				logger.info("plans " + res.size());

				// modelTask and modelOperator sort object properties by the uses, produces,
				// taskInput and taskOutput lists, so these lists must be loaded before any plan is
				// modelled.
				initializeProperties();

				// parse each returned plan
				Iterator<HashMap<String, String>> foit = res.iterator();
				while (foit.hasNext()) {
					HashMap<String, String> r = foit.next();

					String out = r.get(vars.get(0));

					if (out != null) {
						logger.info("out = " + out);
						try {

							// in some cases we still have free
							// variables in the parsing string,
							// do a final check and remove those
							Pattern pattern =
									Pattern.compile(UNBOUND_VAR_PATTERN);
							Matcher matcher = pattern.matcher(out);
							// The first loop only records that at least one match exists and stops
							// at it; the second loop goes on from that point and logs each later
							// match.
							boolean isMatch = false;
							while (matcher.find()) {
								isMatch = true;
								logger.error("Found unbound variables!");
								break;
							}

							while (matcher.find()) {
								logger.error("Removed " + matcher.group());
							}

							if (isMatch) {
								// Removes every match at once; for example "p(a - ?X, b)" becomes
								// "p( b)", and the parser then sees no variable.
								out = out.replaceAll(UNBOUND_VAR_PATTERN, "");
							}

							// now finally pars the resulting string
							CharStream charStream = new ANTLRStringStream(out);
							XLLexer lexer = new XLLexer(charStream);
							TokenStream tokenStream =
									new CommonTokenStream(lexer);
							XLParser parser = new XLParser(tokenStream);
							// Parsing fills parser.opAps, the top-level operator instances of the
							// plan, which modelSteps then turns into operator applications.
							parser.rule();

							// The rank comes from the ?Rank binding; if it is not a number, the
							// NumberFormatException is not caught here, so it ends the whole call
							// as an IDAException rather than skipping this plan.
							double rank = Double.parseDouble(r.get(vars.get(1)));

							Plan plan =
									new PlanImpl(rank, modelSteps(parser.opAps));

							plans.add(plan);
						} catch (RecognitionException re) {
							// A plan that the grammar cannot parse is only printed and skipped;
							// the remaining rows are still processed.
							re.printStackTrace();
						}
					}
				}

				logger.info("end retrieving plans");
			}
		} catch (Exception e) {
			logger.info("in exception!");
			e.printStackTrace();
			throw new IDAException(e.getMessage(), e.getCause());
		}
		return plans;
	}

	/**
	 * Each list is queried only while it is empty, so it is normally loaded once; a property with
	 * no sub-properties is queried again on every call. sParameter is not loaded here.
	 */
	private void initializeProperties() throws IDAException {
		if (uses.isEmpty()) {
			uses = comm.getSubProperties("uses");
		}

		if (produces.isEmpty()) {
			produces = comm.getSubProperties("produces");
		}

		if (parameter.isEmpty()) {
			parameter = comm.getSubProperties("parameter");
		}

		if (taskInput.isEmpty()) {
			taskInput = comm.getSubProperties("taskInput");
		}

		if (taskOutput.isEmpty()) {
			taskOutput = comm.getSubProperties("taskOutput");
		}
	}

	/**
	 * Loads the case facts, asks the engine for a case description and turns each [a, b, c] triple
	 * in the first answer row into a WeightedFeatureValue. The first field is passed as it is, the
	 * second is parsed as a number and the third is kept as a literal or mapped to a display name.
	 */
	public List<WeightedFeatureValue> getFeatureWeights(String taskID,
			List<Fact> facts) throws IDAException {
		List<WeightedFeatureValue> features = new ArrayList<>();

		try {
			comm.writeFacts(renderer, facts);
			comm.loadFacts();
			comm.setSequenceId(factory.getSeqID());

			// obtain the case description
			Vector<String> vars = new Vector<>();
			vars.add("?Vector");

			// we load only the first result
			Vector<HashMap<String, String>> res =
					comm.makeCQuery("%getCaseDescription(?Vector).", vars);

			// Only the first answer row is read; a null result from makeCQuery raises an exception
			// here, which the outer catch wraps.
			Iterator<HashMap<String, String>> foit = res.iterator();
			if (foit.hasNext()) {
				HashMap<String, String> r = foit.next();

				String value = r.get(vars.get(0));

				if (value != null) {
					// format is [[weight, value, instance], [weight, value,
					// instance],..]
					value = value.substring(1, value.length() - 1);

					logger.info("valu --" + value);

					// Matches a bracketed group that holds no bracket inside it, so each inner
					// triple is found once whatever lies between the triples.
					String regex = "\\[[^\\[\\]]*\\]";
					Pattern pattern = Pattern.compile(regex);
					Matcher matcher = pattern.matcher(value);

					while (matcher.find()) {
						String expr = matcher.group();
						expr = expr.substring(1, expr.length() - 1);
						String[] vals = expr.split(",");

						// Any count other than three throws, including a quoted value that
						// contains a comma and so splits into more fields.
						if (vals.length != 3) {
							throw new IDAException(
									"Too many values when retrieving feature values!");
						}

						// A third field that is quoted or looks numeric is kept as it is; any
						// other text is taken as an id, stripped of whitespace and replaced by the
						// factory's display name.
						if (vals[2].contains("\"")
								|| vals[2].matches("[0-9\\,\\.\\+\\-eE\\s]+")) {
							double val;
							try {
								// The integer parser is tried first; if it throws
								// NumberFormatException, the text is parsed as a double, and a
								// failure there ends the whole call.
								val = intParser.parseInteger(vals[1]);
							} catch (NumberFormatException nfe) {
								val = Double.parseDouble(vals[1]);
							}
							features.add(new WeightedFeatureValueImpl(vals[0], vals[2], val));
						} else {
							vals[2] = vals[2].replaceAll("\\s", "");

							double val;
							try {
								val = intParser.parseInteger(vals[1]);
							} catch (NumberFormatException nfe) {
								val = Double.parseDouble(vals[1]);
							}

							features.add(new WeightedFeatureValueImpl(vals[0], factory
									.getDisplayName(vals[2]), val));
						}

					}

					logger.info("end retrieving cases");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw new IDAException(e.getMessage(), e.getCause());
		}

		return features;
	}

	/**
	 * Compiles the given plan into facts, adds them to the facts of the case
	 * and writes everything together with the plan grammar into the ABox file.
	 * 
	 * @param plan
	 *            the plan to check
	 * @param facts
	 *            the facts of the current case
	 * @throws IDAException
	 */
	public void checkPlan(Plan plan, List<Fact> facts) throws IDAException {
		// The caller's facts list is changed in place: the compiled plan facts are appended to it
		// before everything is written.
		logger.info("check plans!");

		facts.addAll(planCompiler.compilePlan(plan));
		compileFacts(facts, planCompiler.getPlanGrammar());
	}

	/**
	 * Compiles the given plan into facts, adds them to the facts of the case
	 * and writes everything together with the plan grammar into the ABox file.
	 * 
	 * @param plan
	 *            the plan to refine
	 * @param facts
	 *            the facts of the current case
	 * @param numberOfPlans
	 *            the number of plans to compute
	 * @return the plans the planner ranks for the plan's task with the plan loaded
	 * @throws IDAException
	 */
	public List<Plan> refinePlan(Plan plan, List<Fact> facts, int numberOfPlans)
			throws IDAException {
		logger.info("refine plan!");

		// As in checkPlan, the caller's list grows. compileFacts writes the ABox file that the
		// comm.loadFacts call in rankedPlans then loads, so this order must stay; rankedPlans is
		// called without writeFacts and without a listener.
		facts.addAll(planCompiler.compilePlan(plan));
		compileFacts(facts, planCompiler.getPlanGrammar());

		// planTask can return null when there is no task tree, and the query string then holds the
		// text "null" as its task.
		return rankedPlans(planTask(plan), numberOfPlans, null);
	}

	/**
	 * The task a plan is for: its first task application, else the main task.
	 */
	private String planTask(Plan plan) throws IDAException {
		// Only the top-level applications are searched, and the first TASK found wins; nested
		// steps are not looked at.
		for (OperatorApplication op : plan.getOperatorApplications()) {
			if (op.getOpType().equals(OpType.TASK)) {
				return op.getOperatorTypeID();
			}
		}
		Task mainTask = getMainTask();
		return mainTask == null ? null : mainTask.getId();
	}

	private void compileFacts(List<Fact> facts, String planGrammar) throws IDAException {
		logger.info("in compile");
		try {
			// Without the append flag, FileWriter replaces abox-add.flr on every call. Facts are
			// written before the grammar. I/O and rendering errors reach the caller.
			final String aboxPath = IDAPreferencesManager.getInstance()
					.getTempDirectory()
					+ File.separator
					+ "abox-add.flr";
			// The writer is closed in the finally block even when rendering fails, so the file
			// handle is released before the error reaches the caller.
			final FileWriter writer = new FileWriter(aboxPath);
			try {
				renderer.render(facts, writer);
				writer.write(planGrammar);
				writer.flush();
			} finally {
				writer.close();
			}
			// a server reads the file from its own directory
			comm.sendFile(aboxPath, "abox-add.flr");
		} catch (IOException e) {
			e.printStackTrace();
			throw new IDAException("Error when writing facts to file", e);
		} catch (IDAException e) {
			e.printStackTrace();
			// IDAExceptions, for example from sendFile, are printed and passed on unchanged
			// instead of being wrapped again.
			throw e;
		}
	}

	/**
	 * 
	 * @param steps
	 * @return
	 * @throws IDAException
	 */
	private List<OperatorApplication> modelSteps(List<OperatorInstance> steps)
			throws IDAException {
		List<OperatorApplication> finalSteps = new ArrayList<>();

		for (OperatorInstance inst : steps) {
			if (inst.getOpType().equals(OpType.TASK)) {
				finalSteps.add(modelTask(inst));
			} else {
				finalSteps.add(modelOperator(inst));
			}
		}
		return finalSteps;
	}

	/**
	 * Models a task step. The operator id names a concept, so the type comes from getConcept, and
	 * a new instance of it is created on each call. Only roles in taskInput or taskOutput are
	 * kept, both as inputs and outputs; other object properties are dropped, and parameters are
	 * always empty.
	 */
	private OperatorApplication modelTask(OperatorInstance inst)
			throws IDAException {
		List<IOObjectDescription> usedInputs = new ArrayList<>();
		List<IOObjectDescription> producedOutputs = new ArrayList<>();

		Concept opType = factory.getConcept(inst.getOperatorID());
		Map<String, Map<String, List<String>>> operatorPorts =
				factory.getOperatorPorts(opType.getID());
		// Port positions are counted per application, so each task or operator starts again at the
		// first port name for each property.
		positions = new HashMap<>();
		String portName;

		for (ObjectPropInstance oprop : inst.getObjectProperties()) {
			String port = oprop.getPropID();
			ObjectProperty role = factory.getObjectProperty(oprop.getPropID());
			Instance ioObject = factory.getInstance(oprop.getObjectID());

			Concept ioObjectType =
					factory.getInstanceType(oprop.getObjectID());
			String ioLocation = comm.getIOLocation(oprop.getObjectID());
			portName =
					findPortName(operatorPorts, port, ioObjectType);
			// no port found, just set given ones!
			if (portName == null) {
				// Unlike modelOperator, a task falls back to the property id as its port name when
				// no port is found.
				portName = port;
			}

			if (taskInput.contains(oprop.getPropID())) {
				usedInputs.add(new IOObjectDescriptionImpl(role, ioObject,
						ioObjectType, ioLocation, portName));
			} else if (taskOutput.contains(oprop.getPropID())) {
				producedOutputs.add(new IOObjectDescriptionImpl(role, ioObject,
						ioObjectType, ioLocation, portName));
			}
		}

		Instance ind = factory.createNewInstance(inst.getOperatorID());
		String operatorName = factory.getOperatorName(opType.getID());
		String executionService =
				factory.getExecutionServiceURI(opType.getID());

		URI serviceURI = null;
		if (executionService != null) {
			serviceURI = URI.create(executionService);
		}

		return new OperatorApplicationImpl(ind, opType, operatorName,
				serviceURI, usedInputs, producedOutputs, Collections
						.<Parameter> emptyList(), Collections
						.<SimpleParameter> emptyList(), OpType.TASK,
				modelSteps(inst.getSteps()));
	}

	/**
	 * Models an operator step. Here the id names an existing instance, and its type comes from
	 * getInstanceType. Object properties in uses become inputs and those in produces become
	 * outputs; every other object property becomes a Parameter. Data properties become
	 * SimpleParameters.
	 */
	private OperatorApplication modelOperator(OperatorInstance inst)
			throws IDAException {
		List<IOObjectDescription> usedInputs = new ArrayList<>();
		List<IOObjectDescription> producedOutputs = new ArrayList<>();
		List<Parameter> parameters = new ArrayList<>();
		List<SimpleParameter> simpleParameters = new ArrayList<>();

		// the operator instance, by its id
		Instance operator =
				factory.getInstance(inst.getOperatorID());

		Concept opType = factory.getInstanceType(inst.getOperatorID());
		Map<String, Map<String, List<String>>> operatorPorts =
				factory.getOperatorPorts(opType.getID());
		positions = new HashMap<>();
		String portName;

		for (ObjectPropInstance oprop : inst.getObjectProperties()) {
			String port = oprop.getPropID();
			ObjectProperty role = factory.getObjectProperty(oprop.getPropID());
			Instance ioObject = factory.getInstance(oprop.getObjectID());

			Concept ioObjectType =
					factory.getInstanceType(oprop.getObjectID());
			String ioLocation = comm.getIOLocation(oprop.getObjectID());
			portName =
					findPortName(operatorPorts, port, ioObjectType);
			// The port name may stay null here; the application is still built with a null port
			// name.
			if (portName == null) {
				logger.warn("No port name found for " + port + " for "
						+ opType.getDisplayName());
			}

			if (uses.contains(oprop.getPropID())) {
				usedInputs.add(new IOObjectDescriptionImpl(role, ioObject,
						ioObjectType, ioLocation, portName));
			} else if (produces.contains(oprop.getPropID())) {
				producedOutputs.add(new IOObjectDescriptionImpl(role, ioObject,
						ioObjectType, ioLocation, portName));
			} else {
				parameters.add(new ParameterImpl(role, ioObject, ioObjectType));
			}
		}

		// Each value is converted according to its declared data type; an unknown type or unknown
		// role leaves the property out, while a value that fails to parse ends the call with an
		// exception.
		for (DataPropInstance dprop : inst.getDataProperties()) {
			DataProperty role = factory.getDataProperty(dprop.getPropID());
			Constant constant = null;
			if (dprop.getDataType().equals(DataTypeVocabulary.INT.toString())) {
				constant =
						factory.getConstant(intParser.parseInteger(dprop.getValue()));
			} else if (dprop.getDataType().equals(
					DataTypeVocabulary.FLOAT.toString())) {
				constant =
						factory.getConstant(Float
								.parseFloat(dprop.getValue()));
			} else if (dprop.getDataType().equals(
					DataTypeVocabulary.DOUBLE.toString())) {
				constant =
						factory.getConstant(Double.parseDouble(dprop.getValue()));
			} else if (dprop.getDataType().equals(
					DataTypeVocabulary.BOOLEAN.toString())) {
				constant =
						factory.getConstant(Boolean.parseBoolean(dprop.getValue()));
			} else if (dprop.getDataType().equals(
					DataTypeVocabulary.STRING.toString())) {
				constant = factory.getConstant(dprop.getValue());
			}
			if (role != null && constant != null) {
				simpleParameters.add(new SimpleParameterImpl(role, constant));
			}
		}

		String operatorName = factory.getOperatorName(opType.getID());
		String executionService =
				factory.getExecutionServiceURI(opType.getID());

		URI serviceURI = null;
		if (executionService != null) {
			serviceURI = URI.create(executionService);
		}

		// A null step list marks a BASIC operator; any non-null list, even an empty one, makes it
		// DOMINATING with its modelled sub-steps.
		if (inst.getSteps() == null) {
			return new OperatorApplicationImpl(operator, opType, operatorName,
					serviceURI, usedInputs, producedOutputs, parameters,
					simpleParameters, OpType.BASIC, Collections
							.<OperatorApplication> emptyList());
		} else {
			return new OperatorApplicationImpl(operator, opType, operatorName,
					serviceURI, usedInputs, producedOutputs, parameters,
					simpleParameters, OpType.DOMINATING, modelSteps(inst
							.getSteps()));
		}
	}

	/**
	 * operatorPorts maps a property id to a map from IO-type display name to port names. For
	 * example, with uses mapped to {"Table": ["in1","in2"]}, the first call returns "in1" and
	 * stores position 1, the second returns "in2" and stores 2, and a third finds no third name
	 * and returns null.
	 */
	private String findPortName(
			Map<String, Map<String, List<String>>> operatorPorts, String port,
			Concept ioType) throws IDAException {
		// the port names are listed by the display name of the IO type
		String ioObjectType = ioType.getDisplayName();

		// Later calls for the same property: the stored position picks the next name of the exact
		// type, while a match through a super concept always gives the first name and does not
		// advance the position.
		if (positions.containsKey(port)) {
			int pos = positions.get(port);

			// FIXME how to obtain the roles in the RM from planning process?
			// for now, just take to complete list and index the list with the
			// current position
			if (operatorPorts != null && operatorPorts.containsKey(port)) {
				Map<String, List<String>> prop = operatorPorts.get(port);

				if (!prop.containsKey(ioObjectType)) {
					List<String> sconcepts =
							superConceptNames(ioType);

					for (String aconcept : sconcepts) {
						if (prop.containsKey(aconcept)) {
							if (prop.get(aconcept).size() > 0) {
								logger.info("Found RM role name "
										+ prop.get(aconcept).get(0) + " for "
										+ port + " with prop " + aconcept);
								return prop.get(aconcept).get(0);
							}
						}
					}

					return null;
				} else {
					if (prop.get(ioObjectType).size() > pos) {
						positions.put(port, pos + 1);
						return prop.get(ioObjectType).get(pos);
					}
				}
			}
		} else {
			// First call for this property. If the operator does not list the property, ports of
			// any of its sub-properties are tried, first by exact type and then by super concepts.
			if (operatorPorts != null) {
				if (!operatorPorts.containsKey(port)) {
					// in this case we just take any port that is compatible to
					// the port using a subproperty
					List<String> sprops = comm.getSubProperties(port);

					for (String aprop : sprops) {
						if (operatorPorts.containsKey(aprop)) {
							Map<String, List<String>> prop =
									operatorPorts.get(aprop);

							if (prop.containsKey(ioObjectType)) {
								if (!prop.get(ioObjectType).isEmpty()) {
									return prop.get(ioObjectType).get(0);
								}
							} else {
								List<String> sconcepts =
										superConceptNames(ioType);

								for (String aconcept : sconcepts) {
									if (prop.containsKey(aconcept)) {
										if (prop.get(aconcept).size() > 0) {
											logger.info("Found RM role name "
													+ prop.get(aconcept).get(0)
													+ " for " + port
													+ " with prop " + aprop);
											return prop.get(aconcept).get(0);
										}
									}
								}
							}
						}
					}

					return null;
				} else {
					Map<String, List<String>> prop = operatorPorts.get(port);

					// The exact type is not listed, so each super concept is tried in the order
					// returned, and the first one with a port name wins.
					if (!prop.containsKey(ioObjectType)) {
						// since it might be possible that we are dealing with
						// subclasses, we test for super classes first

						List<String> sconcepts =
								superConceptNames(ioType);

						for (String aconcept : sconcepts) {
							if (prop.containsKey(aconcept)) {
								if (prop.get(aconcept).size() > 0) {
									logger.info("Found RM role name "
											+ prop.get(aconcept).get(0)
											+ " for " + port
											+ " with prop " + port);
									return prop.get(aconcept).get(0);
								}
							}
						}

						return null;
					} else {
						// first time, add position
						if (!prop.get(ioObjectType).isEmpty()) {
							positions.put(port, 1);
							return prop.get(ioObjectType).get(0);
						}
					}
				}
			}
		}

		// Also reached when operatorPorts is null or the stored position has used up the names of
		// the exact type.
		return null;
	}

	/**
	 * The display names of the super concepts of a concept.
	 */
	private List<String> superConceptNames(Concept concept) throws IDAException {
		// The names keep the order of comm.getSuperConcepts, and findPortName returns at the first
		// listed name, so that order decides which port is picked.
		List<String> names = new ArrayList<>();
		for (String id : comm.getSuperConcepts(concept.getID())) {
			names.add(factory.getDisplayName(id));
		}
		return names;
	}

	public boolean loadCase(List<Fact> facts) {
		return false;
	}

	public Tree<MainGoal> getMainGoals() throws IDAException {
		// Only a built tree is cached; when the query gives no answer, null is returned and the
		// query runs again on the next call.
		if (mainGoals != null) {
			return mainGoals;
		}

		try {
			Vector<String> vars = new Vector<>();
			vars.add("?L");

			String query = "%get_concept_tree(MainGoal, ?L).";

			Vector<HashMap<String, String>> res = comm.makeCQuery(query, vars);

			Iterator<HashMap<String, String>> foit = res.iterator();

			String out = null;
			if (foit.hasNext()) {
				HashMap<String, String> r = foit.next();

				if (r != null) {
					out = r.get(vars.get(0));
				}
			}

			if (out == null) {
				return null;
			}

			mainGoals = getMainGoalTree(out);
		} catch (Exception e) {
			throw new IDAException(e.getMessage(), e.getCause());
		}

		return mainGoals;
	}

	public Tree<OptionalGoal> getOptionalGoals() throws IDAException {
		if (optionalGoals != null) {
			return optionalGoals;
		}

		try {
			Vector<String> vars = new Vector<>();
			vars.add("?L");

			String query = "%get_concept_tree(OptionalSubGoal, ?L).";

			Vector<HashMap<String, String>> res = comm.makeCQuery(query, vars);

			Iterator<HashMap<String, String>> foit = res.iterator();

			String out = null;
			if (foit.hasNext()) {
				HashMap<String, String> r = foit.next();

				// Only the first answer row is read, and its ?L binding holds the whole bracketed
				// tree.
				out = r.get(vars.get(0));
			}

			if (out == null) {
				return null;
			}

			optionalGoals = getOptionalGoalTree(out);
		} catch (Exception e) {
			throw new IDAException(e.getMessage(), e.getCause());
		}

		return optionalGoals;
	}

	public Tree<Task> getTasks() throws IDAException {
		if (tasks != null) {
			return tasks;
		}

		try {
			Vector<String> vars = new Vector<>();
			vars.add("?L");

			String query = "%get_concept_tree(Task, ?L).";

			Vector<HashMap<String, String>> res = comm.makeCQuery(query, vars);

			Iterator<HashMap<String, String>> foit = res.iterator();

			String out = null;
			if (foit.hasNext()) {
				HashMap<String, String> r = foit.next();

				if (r != null) {
					out = r.get(vars.get(0));
				}
			}

			if (out == null) {
				return null;
			}

			// addTaskNode sorts task ports by taskInput, so the list is loaded before the tree is
			// built; taskOutput is loaded as well for later modelTask calls.
			if (taskInput.isEmpty()) {
				taskInput = comm.getSubProperties("taskInput");
			}

			if (taskOutput.isEmpty()) {
				taskOutput = comm.getSubProperties("taskOutput");
			}

			tasks = getTaskTree(out);
		} catch (Exception e) {
			throw new IDAException(e.getMessage(), e.getCause());
		}
		return tasks;
	}

	/**
	 * The main task: the root of the task hierarchy.
	 */
	public Task getMainTask() throws IDAException {
		Tree<Task> root = getTasks();
		// The root node's data is the main task; it is null if the root's concept could not be
		// resolved.
		return root == null ? null : root.getData();
	}

	/**
	 * Retrieves the data requirements of a goal.
	 * 
	 * @param goalID
	 * @return
	 * @throws IDAException
	 */
	private List<DataRequirement> getDataRequirements(String goalID)
			throws IDAException {
		try {
			List<DataRequirement> reqs = new ArrayList<>();

			Vector<String> vars = new Vector<>();
			vars.add("?L");

			String query =
					"%get_data_requirement(" + goalID + ", ?L).";

			Vector<HashMap<String, String>> res = comm.makeCQuery(query, vars);

			Iterator<HashMap<String, String>> foit = res.iterator();

			if (foit.hasNext()) {
				HashMap<String, String> r = foit.next();
				String lRes = r.get(vars.get(0));

				// The maximum allows a leading minus, for example -1, while the minimum must be
				// unsigned digits; terms that do not fit are skipped silently.
				String pattern =
						"restr\\([\\w]+,[\\w]+,[\\d]+,[\\-]*[\\d]+,[\\w]+\\)";

				Matcher matcher = Pattern.compile(pattern).matcher(lRes);

				while (matcher.find()) {
					// restriction in this form:
					// [restr(objectPropID,relOperatorID,minValue,maxValue,conceptID)]

					String value = matcher.group();
					int index = value.indexOf("(");
					if (index > 0) {
						value = value.substring(index + 1, value.length() - 1);
					}
					String[] vals = value.split(",");

					if (vals.length > 4) {
						ObjectProperty op = factory.getObjectProperty(vals[0]);
						Concept c = factory.getConcept(vals[4]);
						// The id is read before the counter is advanced, so the first requirement
						// gets "dr" followed by the counter's current value.
						String drID = DR + IDAUtils.getDRSeqNumber();
						IDAUtils.addDRSeqNumber();

						DataRequirement req =
								new DataRequirementImpl(drID, op, vals[1],
										intParser.parseInteger(vals[2]), intParser
												.parseInteger(vals[3]), c);

						reqs.add(req);
					}
				}
			}
			return reqs;
		} catch (Exception e) {
			throw new IDAException(e.getMessage(), e.getCause());
		}
	}

	/**
	 * Same parsing as getDataRequirements, but the first field is looked up as a data property,
	 * and the fifth field is passed on as a plain string rather than resolved to a concept.
	 */
	private List<ParameterRequirement> getParamRequirements(String goalID)
			throws IDAException {
		try {
			List<ParameterRequirement> reqs = new ArrayList<>();

			Vector<String> vars = new Vector<>();
			vars.add("?L");

			String query =
					"%get_goal_params(" + goalID + ", ?L).";

			Vector<HashMap<String, String>> res = comm.makeCQuery(query, vars);

			Iterator<HashMap<String, String>> foit = res.iterator();

			if (foit.hasNext()) {
				HashMap<String, String> r = foit.next();
				String lRes = r.get(vars.get(0));

				String pattern =
						"restr\\([\\w]+,[\\w]+,[\\d]+,[\\-]*[\\d]+,[\\w]+\\)";

				Matcher matcher = Pattern.compile(pattern).matcher(lRes);

				while (matcher.find()) {
					// restriction in this form:
					// [restr(dataPropID,relOperatorID,minValue,maxValue,conceptID)]

					String value = matcher.group();
					int index = value.indexOf("(");
					if (index > 0) {
						value = value.substring(index + 1, value.length() - 1);
					}
					String[] vals = value.split(",");

					if (vals.length > 4) {
						DataProperty role =
								factory.getDataProperty(vals[0]);

						String prID = PR + IDAUtils.getPRSeqNumber();
						IDAUtils.addPRSeqNumber();

						ParameterRequirement req =
								new ParameterRequirementImpl(prID, role, vals[1],
										intParser.parseInteger(vals[2]), intParser
												.parseInteger(vals[3]), vals[4]);

						reqs.add(req);
					}
				}
			}
			return reqs;
		} catch (Exception e) {
			throw new IDAException(e.getMessage(), e.getCause());
		}
	}

	/**
	 * 
	 * @param mainGoalID
	 * @return
	 * @throws IDAException
	 */
	private List<OptionalGoalRequirement> getOptionalSubGoalRequirements(
			String mainGoalID) throws IDAException {
		try {
			List<OptionalGoalRequirement> list = new ArrayList<>();

			Vector<String> vars = new Vector<>();
			vars.add("?L");

			String query =
					"%get_optional_subgoals(" + mainGoalID + ", ?L).";

			Vector<HashMap<String, String>> res = comm.makeCQuery(query, vars);

			Iterator<HashMap<String, String>> foit = res.iterator();

			if (foit.hasNext()) {
				HashMap<String, String> r = foit.next();
				String lRes = r.get(vars.get(0));

				String pattern =
						"restr\\([\\w]+,[\\w]+,[\\d]+,[\\-]*[\\d]+,[\\w]+\\)";

				Matcher matcher = Pattern.compile(pattern).matcher(lRes);

				while (matcher.find()) {
					// restriction in this form:
					// [restr(objectPropID,relOperatorID,minValue,maxValue,conceptID)]
					// the last concept is the optional goal

					String value = matcher.group();
					int index = value.indexOf("(");
					if (index > 0) {
						value = value.substring(index + 1, value.length() - 1);
					}
					String[] vals = value.split(",");

					if (vals.length > 4) {
						ObjectProperty op = factory.getObjectProperty(vals[0]);
						Concept goal = factory.getConcept(vals[4]);

						String ogID = OG + IDAUtils.getOGSeqNumber();
						IDAUtils.addOGSeqNumber();

						OptionalGoalRequirement oGoal =
								new OptionalGoalRequirementImpl(ogID, op, vals[1],
										intParser.parseInteger(vals[2]), intParser
												.parseInteger(vals[3]), goal);
						list.add(oGoal);
					}
				}
			}
			return list;
		} catch (Exception e) {
			throw new IDAException(e.getMessage(), e.getCause());
		}
	}

	/**
	 * Not cached: each call queries the KB and rebuilds the whole operator tree, loading the port
	 * classification lists before addOperatorNode needs them.
	 */
	public Tree<Operator> getOperators() throws IDAException {
		try {
			Vector<String> vars = new Vector<>();
			vars.add("?L");

			String query = "%get_concept_tree(Operator, ?L).";

			Vector<HashMap<String, String>> res = comm.makeCQuery(query, vars);

			Iterator<HashMap<String, String>> foit = res.iterator();

			String out = null;
			if (foit.hasNext()) {
				HashMap<String, String> r = foit.next();
				out = r.get(vars.get(0));
			}

			if (out == null) {
				return null;
			}

			if (uses.isEmpty()) {
				uses = comm.getSubProperties("uses");
			}

			if (produces.isEmpty()) {
				produces = comm.getSubProperties("produces");
			}

			if (parameter.isEmpty()) {
				parameter = comm.getSubProperties("parameter");
			}

			if (sParameter.isEmpty()) {
				sParameter = comm.getSubProperties("simpleParameter");
			}

			return getOperatorTree(out);
		} catch (Exception e) {
			e.printStackTrace();
			throw new IDAException(e.getMessage(), e.getCause());
		}
	}

	private Tree<MainGoal> getMainGoalTree(String out) throws IDAException {
		try {
			if (out == null) {
				return null;
			}

			// Spaces are removed so that ids and commas can be split by index without trimming.
			return addMainGoalNode(out.replaceAll(" ", ""));

		} catch (Exception e) {
			throw new IDAException(e.getMessage(), e.getCause());
		}

	}

	private Tree<Task> getTaskTree(String out) throws IDAException {
		try {
			if (out == null) {
				return null;
			}

			return addTaskNode(out.replaceAll(" ", ""));

		} catch (Exception e) {
			throw new IDAException(e.getMessage(), e.getCause());
		}

	}

	private Tree<Operator> getOperatorTree(String out) throws IDAException {
		try {
			if (out == null) {
				return null;
			}

			return addOperatorNode(out.replaceAll(" ", ""));

		} catch (Exception e) {
			e.printStackTrace();
			throw new IDAException(e.getMessage(), e.getCause());
		}
	}

	/**
	 * Parse a string describing an operator.
	 * 
	 * @param expr
	 *            the string
	 * @return a tree of operators
	 * @throws IDAException
	 */
	private Tree<Operator> addOperatorNode(String expr)
			throws IDAException {
		try {
			Tree<Operator> tree = new Tree<>();

			if (expr == null || expr.equals("") || expr.length() <= 1) {
				return tree;
			}

			String id = null;
			Concept c = null;
			int index;

			int ind1 = expr.indexOf("[");
			int ind2 = expr.lastIndexOf("]");
			expr = expr.substring(ind1 + 1, ind2);

			if ((index = expr.indexOf(",")) > 0) {
				id = expr.substring(0, index);
				c = factory.getConcept(id);
				expr = expr.substring(index + 1, expr.length());

				// The loop goes on while getIndex finds a position inside the string; the break
				// ends it after the child that runs to the last character, and otherwise the child
				// and its following comma are skipped.
				while ((index = getIndex(expr)) <= expr.length() - 1) {
					tree.addChild(addOperatorNode(expr.substring(0,
							index + 1)));

					if (index >= expr.length() - 1) {
						break;
					}

					expr = expr.substring(index + 2, expr.length());
				}
			} else {
				id = expr;
				c = factory.getConcept(id);
			}

			if (id != null && c != null) {
				// Each port is an object property if one exists with that id, else a data
				// property. It is sorted into uses, produces and parameter, and everything else
				// counts as a simple parameter. All ports get a null name.
				List<String> ports = comm.getOperatorPorts(id);

				List<Port> usesPort = new ArrayList<>();
				List<Port> producesPort = new ArrayList<>();
				List<Port> paramPort = new ArrayList<>();
				List<Port> sParamPort = new ArrayList<>();

				Map<String, Map<String, List<String>>> operatorPorts =
						factory.getOperatorPorts(id);

				Port p;

				// FIXME get roleName from java code, not KB
				String portName = null;
				for (String port : ports) {
					ObjectProperty role;
					DataProperty drole;

					role = factory.getObjectProperty(port);

					if (role != null) {
						p = new PortImpl(role, portName);
					} else {
						drole = factory.getDataProperty(port);

						p = new PortImpl(drole, portName);
					}

					if (uses.contains(port)) {
						usesPort.add(p);
					} else if (produces.contains(port)) {
						producesPort.add(p);
					} else if (parameter.contains(port)) {
						paramPort.add(p);
					} else {
						sParamPort.add(p);
					}
				}

				String name = factory.getOperatorName(id);
				String executionService =
						factory.getExecutionServiceURI(id);

				URI serviceURI = null;
				if (executionService != null) {
					serviceURI = URI.create(executionService);
				}

				Operator op =
						new OperatorImpl(c, name, serviceURI, usesPort, producesPort, paramPort,
								sParamPort);

				tree.setData(op);
				return tree;
			} else {
				// When the id is null or names no known concept, the tree has no data but keeps
				// any children already added.
				return tree;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new IDAException(e.getMessage(), e.getCause());
		}

	}

	private Tree<OptionalGoal> getOptionalGoalTree(String out)
			throws IDAException {
		try {
			if (out == null) {
				return null;
			}

			return addOptionalGoalNode(out.replaceAll(" ", ""));

		} catch (Exception e) {
			throw new IDAException(e.getMessage(), e.getCause());
		}

	}

	/**
	 * Each node sets its data before its children and runs three requirement queries, so building
	 * the tree costs three queries per goal. Input without both brackets gives an empty tree.
	 */
	private Tree<MainGoal> addMainGoalNode(String expr)
			throws IDAException {
		try {
			Tree<MainGoal> tree = new Tree<>();

			if (expr == null || expr.equals("") || expr.length() <= 1) {
				return tree;
			}

			String id;
			Concept c;
			int index;
			int ind1 = expr.indexOf("[");
			int ind2 = expr.lastIndexOf("]");

			if (ind1 >= 0 && ind2 > 0) {
				expr = expr.substring(ind1 + 1, ind2);

				if ((index = expr.indexOf(",")) > 0) {
					id = expr.substring(0, index);
					c = factory.getConcept(id);

					MainGoal mg =
							new MainGoalImpl(c, getDataRequirements(id),
									getParamRequirements(id),
									getOptionalSubGoalRequirements(id));
					tree.setData(mg);
					expr = expr.substring(index + 1, expr.length());

					while ((index = getIndex(expr)) <= expr.length() - 1) {
						tree.addChild(addMainGoalNode(expr.substring(0,
								index + 1)));

						if (index >= expr.length() - 1) {
							break;
						}
						expr = expr.substring(index + 2, expr.length());
					}
				} else {
					id = expr;
					c = factory.getConcept(id);

					MainGoal mg =
							new MainGoalImpl(c, getDataRequirements(id),
									getParamRequirements(id),
									getOptionalSubGoalRequirements(id));
					tree.setData(mg);
				}
			}

			return tree;
		} catch (Exception e) {
			throw new IDAException(e.getMessage(), e.getCause());
		}
	}

	/**
	 * Same bracket parsing as addOperatorNode. Ports whose ids are not in taskInput are all
	 * treated as outputs, and ports get null names.
	 */
	private Tree<Task> addTaskNode(String expr)
			throws IDAException {
		try {
			Tree<Task> tree = new Tree<>();

			if (expr == null || expr.equals("") || expr.length() <= 1) {
				return tree;
			}

			String id = null;
			Concept c = null;
			int index;
			int ind1 = expr.indexOf("[");
			int ind2 = expr.lastIndexOf("]");

			if (ind1 >= 0 && ind2 > 0) {
				expr = expr.substring(ind1 + 1, ind2);

				if ((index = expr.indexOf(",")) > 0) {
					id = expr.substring(0, index);
					c = factory.getConcept(id);
					expr = expr.substring(index + 1, expr.length());
					while ((index = getIndex(expr)) <= expr.length() - 1) {
						tree.addChild(addTaskNode(expr.substring(0, index + 1)));
						if (index >= expr.length() - 1) {
							break;
						}
						expr = expr.substring(index + 2, expr.length());
					}
				} else {
					id = expr;
					c = factory.getConcept(id);
				}

				if (id != null && c != null) {
					List<String> ports = comm.getTaskPorts(id);
					List<Port> inputPort = new ArrayList<>();
					List<Port> outputPort = new ArrayList<>();

					for (String port : ports) {
						ObjectProperty role =
								factory.getObjectProperty(port);

						if (taskInput.contains(port)) {
							inputPort.add(new PortImpl(role, null));
						} else {
							outputPort.add(new PortImpl(role, null));
						}
					}

					Task t = new TaskImpl(c, inputPort, outputPort);

					tree.setData(t);
					return tree;
				}
			}

			return tree;
		} catch (Exception e) {
			throw new IDAException(e.getMessage(), e.getCause());
		}
	}

	/**
	 * Like addMainGoalNode but without optional sub-goal requirements; each node runs two
	 * requirement queries.
	 */
	private Tree<OptionalGoal> addOptionalGoalNode(String expr)
			throws IDAException {
		try {
			Tree<OptionalGoal> tree = new Tree<>();

			if (expr == null || expr.equals("") || expr.length() <= 1) {
				return tree;
			}

			String id;
			Concept c;
			int index;
			int ind1 = expr.indexOf("[");
			int ind2 = expr.lastIndexOf("]");

			if (ind1 >= 0 && ind2 > 0) {
				expr = expr.substring(ind1 + 1, ind2);

				if ((index = expr.indexOf(",")) > 0) {
					id = expr.substring(0, index);
					c = factory.getConcept(id);

					OptionalGoal og =
							new OptionalGoalImpl(c, getDataRequirements(id),
									getParamRequirements(id));
					tree.setData(og);
					expr = expr.substring(index + 1, expr.length());

					while ((index = getIndex(expr)) <= expr.length() - 1) {
						tree.addChild(addOptionalGoalNode(expr.substring(0,
								index + 1)));

						if (index >= expr.length() - 1) {
							break;
						}
						expr = expr.substring(index + 2, expr.length());
					}
				} else {
					id = expr;
					c = factory.getConcept(id);

					OptionalGoal og =
							new OptionalGoalImpl(c, getDataRequirements(id),
									getParamRequirements(id));
					tree.setData(og);
				}
			}

			return tree;
		} catch (Exception e) {
			throw new IDAException(e.getMessage(), e.getCause());
		}
	}

	/**
	 * Returns the index of the bracket closing the first top-level list in the
	 * expression.
	 */
	private int getIndex(String expr) {
		int pop = 0;
		Stack<Integer> s = new Stack<>();

		for (int i = 0; i < expr.length(); i++) {
			if (expr.charAt(i) == '[') {
				s.push(i);
			}

			if (expr.charAt(i) == ']') {
				if (!s.isEmpty()) {
					pop = s.pop();

					if (s.isEmpty()) {
						return i;
					}
				}
			}
		}
		return pop;
	}
}
