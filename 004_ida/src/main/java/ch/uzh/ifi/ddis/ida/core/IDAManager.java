/*
 * Connects the API layer to a Flora-2 planning knowledge base through Flora2Command. Fact lists
 * are written to a temporary file and loaded into the engine, and the engine is queried for ranked
 * plans, feature weights and the goal, task and operator hierarchies; each textual answer is
 * turned into API objects. Plan text is parsed with the ANTLR XL grammar, and modelSteps,
 * modelTask and modelOperator turn it into nested OperatorApplications, with findPortName matching
 * each IO object to a named port. In the other direction, compileOperatorApplication flattens such
 * applications back into assertion facts. Hierarchies arrive as nested bracket lists that the
 * add*Node methods split recursively with getIndex, and the sub-property lists that classify ports
 * are fetched lazily and shared by every later call.
 */
package ch.uzh.ifi.ddis.ida.core;

import ch.uzh.ifi.ddis.ida.api.DataRequirement;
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
import ch.uzh.ifi.ddis.ida.core.compiler.IDAFactRendererException;
import ch.uzh.ifi.ddis.ida.core.fact.ConceptAssertionFact;
import ch.uzh.ifi.ddis.ida.core.fact.DataPropertyAssertionFact;
import ch.uzh.ifi.ddis.ida.core.fact.Fact;
import ch.uzh.ifi.ddis.ida.core.fact.ObjectPropertyAssertionFact;
import ch.uzh.ifi.ddis.ida.core.parser.grammar.DataPropInstance;
import ch.uzh.ifi.ddis.ida.core.parser.grammar.ObjectPropInstance;
import ch.uzh.ifi.ddis.ida.core.parser.grammar.OperatorInstance;
import ch.uzh.ifi.ddis.ida.core.parser.grammar.XLLexer;
import ch.uzh.ifi.ddis.ida.core.parser.grammar.XLParser;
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
 * Keeps no knowledge of its own. Every query goes through comm, and the DataFactory resolves IDs
 * to concepts, properties and instances and also supplies operator names, service URIs and port
 * maps.
 */
public class IDAManager {

    private static final Logger logger = LoggerFactory.getLogger(IDAManager.class);

    /**
     * Prefixes for generated requirement IDs. Each is followed by a counter from IDAUtils, so with
     * the data counter at 4 the next data requirement is dr4.
     */
    private static final String DR = "dr";
    private static final String PR = "pr";
    private static final String OG = "og";

    /**
     * Channel to the engine, used to load the knowledge base and facts, for every %-query, and for
     * sub-property, super-concept, port and IO-location lookups.
     */
    private Flora2Command comm;
    private DataFactory factory;
    /**
     * Renders fact lists to abox-add.flr in the temp directory. getPlans, getFeatureWeights and
     * compileFacts all overwrite that same file.
     */
    private IDAFactRenderer renderer;
    /**
     * Caches for the three hierarchies. They stay null until the first successful load, after
     * which the getters return the same tree without querying again.
     */
    private Tree<MainGoal> mainGoals;
    private Tree<OptionalGoal> optionalGoals;
    private Tree<Task> tasks;

    /**
     * The plans of the last getPlans call; each call starts a new list.
     */
    private List<Plan> plans = new ArrayList<Plan>();

    /**
     * Sub-property IDs of uses, produces, parameter, simpleParameter, taskInput and taskOutput,
     * fetched only while a list is empty. modelOperator, modelTask, addOperatorNode and
     * addTaskNode sort ports by membership in these lists, so the lists must be filled before
     * those methods run.
     */
    private List<String> uses = new ArrayList<String>();
    private List<String> produces = new ArrayList<String>();
    private List<String> parameter = new ArrayList<String>();
    private List<String> sParameter = new ArrayList<String>();
    private List<String> taskInput = new ArrayList<String>();
    private List<String> taskOutput = new ArrayList<String>();
    /**
     * Per-role counter for findPortName: how many ports of a role have already been handed out for
     * the current operator. modelTask and modelOperator replace it with a fresh map for each
     * operator.
     */
    private Map<String, Integer> positions = new HashMap<String, Integer>();
    /**
     * Parses integer strings; its NumberFormatException lets the weight parsing fall back to
     * Double.parseDouble.
     */
    private IntegerParser intParser;

    /**
     * Only stores the factory and the engine channel; nothing contacts the engine until
     * startPlanner runs.
     */
    public IDAManager(DataFactory factory, Flora2Command comm) {
        this.factory = factory;
        this.comm = comm;
        renderer = new IDAFactRenderer();
        intParser = new IntegerParser();
    }

    /**
     * Starts the engine, creates its working folder and loads the knowledge base, in that order.
     * Any failure becomes an IDAException; otherwise the result is true.
     */
    public boolean startPlanner() throws IDAException {
        try {
            logger.info("starting flora2");
            comm.startFlora2();
            comm.createFolder();
            comm.loadKB();
        } catch (Exception e) {
            // The wrapper takes the caught exception's message and cause rather than the exception
            // itself; every method in this class rethrows this way.
            throw new IDAException(e.getMessage(), e.getCause());
        }
        return true;
    }

    /**
     * Closes the engine channel; returns true unless close throws.
     */
    public boolean shutDownPlanner() throws IDAException {
        try {
            logger.info("closing flora2");
            comm.close();
        } catch (Exception e) {
            throw new IDAException(e.getMessage(), e.getCause());
        }
        return true;
    }

    /**
     * Asks the engine to interrupt its current work; returns true unless interrupt throws.
     */
    public boolean cancelPlanner() throws IDAException {
        try {
            comm.interrupt();
            return true;
        } catch (Exception e) {
            throw new IDAException(e.getMessage(), e.getCause());
        } 
    }

    /**
     * Loads facts, asks for up to maxNumber ranked plans for taskID, and turns each answer row
     * into a Plan. ?P holds the plan text and ?Rank its score. The text is lexed and parsed with
     * the XL grammar, and modelSteps converts the parser's opAps. A row whose text fails to parse
     * is printed and skipped, while any other failure aborts the whole call with an IDAException.
     */
    public List<Plan> getPlans(String taskID, List<Fact> facts, int maxNumber) throws IDAException {

        // Replaced rather than cleared, so a list returned by an earlier call keeps its contents.
        plans = new ArrayList<Plan>();
        try {
            // The writer is closed in finally, so the file is flushed and released even when
            // rendering fails, before loadFacts is called.
            FileWriter writer = new FileWriter(IDAPreferencesManager.getInstance().getTempDirectory() +
                                                                                                            File.separator + "abox-add.flr");
            try {
                renderer.render(facts, writer);
            } finally {
                writer.close();
            }
            comm.loadFacts();
            comm.setSequenceId(factory.getSeqID());
            Vector<String> vars = new Vector<String>();
            vars.add("?P");
            vars.add("?Rank");
            // The query is built by concatenation, so taskID must already be a term the engine
            // accepts. For task T and maxNumber 3 the text reads %generateRankedPlan(T, 3, ?P,
            // ?Rank).
            Vector<HashMap<String, String>> res =
                comm.makeCQuery("%generateRankedPlan(" + taskID + ", " + String.valueOf(maxNumber) +
                                              ", ?P, ?Rank)" + ".", vars);
            // A null answer leaves the list empty instead of raising an error.
            if (res != null) {
                logger.info("plans " + res.size());
                // modelTask and modelOperator read these lists while rows are converted below, so
                // they are filled before any row is parsed; a list that is already loaded is kept.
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
                Iterator<HashMap<String, String>> foit = res.iterator();
                while (foit.hasNext()) {
                    HashMap<String, String> r = foit.next();
                    // Rows without a ?P binding are skipped without notice.
                    String out = r.get(vars.get(0));
                    if (out != null) {
                        try {
                            CharStream charStream = new ANTLRStringStream(out);
                            XLLexer lexer = new XLLexer(charStream);
                            TokenStream tokenStream = new CommonTokenStream(lexer);
                            XLParser parser = new XLParser(tokenStream);
                            // rule() fills parser.opAps with the top-level steps of the plan,
                            // which modelSteps then converts.
                            parser.rule();
                            // The rank must be a decimal string. Otherwise NumberFormatException
                            // escapes to the outer catch, and the call fails without returning any
                            // plans.
                            double rank = Double.parseDouble(r.get(vars.get(1)));
                            Plan plan = new PlanImpl(rank, modelSteps(parser.opAps));
                            plans.add(plan);
                        } catch (RecognitionException e) {
                            e.printStackTrace();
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
     * Loads facts the same way as getPlans, then reads the case description vector and turns each
     * innermost bracketed triple into a weighted feature value. Only the first result row is used;
     * with no row or no ?Vector binding, the list comes back empty.
     */
    public List<WeightedFeatureValue> getFeatureWeights(String taskID, List<Fact> facts) throws IDAException {
        List<WeightedFeatureValue> features = new ArrayList<WeightedFeatureValue>();
        try {
            FileWriter writer = new FileWriter(IDAPreferencesManager.getInstance().getTempDirectory() +
                                                                                                            File.separator + "abox-add.flr");
            try {
                renderer.render(facts, writer);
            } finally {
                writer.close();
            }
            comm.loadFacts();
            comm.setSequenceId(factory.getSeqID());
            Vector<String> vars = new Vector<String>();
            vars.add("?Vector");

            Vector<HashMap<String, String>> res = comm.makeCQuery("%getCaseDescription(?Vector)" + ".", vars);
            Iterator<HashMap<String, String>> foit = res.iterator();
            if (foit.hasNext()) {
                HashMap<String, String> r = foit.next();
                String value = r.get(vars.get(0));
                if (value != null) {
                    // Drops the first and last characters of the binding. The regex below then
                    // picks out every bracket pair with no bracket inside it.
                    value = value.substring(1, value.length() - 1);
                    logger.info("valu --" + value);
                    // Only innermost groups match. For [a,0.5,x],[b,2,"y"] the matches are
                    // [a,0.5,x] and [b,2,"y"], each then stripped of its brackets.
                    String regex = "\\[[^\\[\\]]*\\]";
                    Pattern pattern = Pattern.compile(regex);
                    Matcher matcher = pattern.matcher(value);
                    while (matcher.find()) {
                        String expr = matcher.group();
                        expr = expr.substring(1, expr.length() - 1);
                        // Splitting on commas gives exactly three fields only when no part
                        // contains a comma; any other count raises the exception below.
                        String[] vals = expr.split(",");
                        if (vals.length == 3) {
                            // A third field that is quoted or looks numeric is kept as written;
                            // anything else is treated as an entity ID and replaced by its display
                            // name. For example, [f1,2,"abc"] keeps "abc", while [f1,2, Foo]
                            // stores the display name of Foo.
                            if (vals[2].contains("\"") || vals[2].matches("[0-9\\,\\.\\+\\-eE\\s]+")) {
                                double val = 0.0;
                                try {
                                    // The weight is tried as an integer first and then as a
                                    // double, so both 2 and 0.75 parse. A field that is neither
                                    // throws, and the whole call fails with an IDAException.
                                    val = intParser.parseInteger(vals[1]);
                                } catch (NumberFormatException e) {
                                    val = Double.parseDouble(vals[1]);
                                }
                                features.add(new WeightedFeatureValueImpl(vals[0], vals[2], val));
                            } else {
                                // Whitespace is removed before the lookup, so an ID padded with
                                // spaces still resolves.
                                vals[2] = vals[2].replaceAll("\\s", "");
                                double val = 0.0;
                                try {
                                    val = intParser.parseInteger(vals[1]);
                                } catch (NumberFormatException e) {
                                    val = Double.parseDouble(vals[1]);
                                }
                                features.add(new WeightedFeatureValueImpl(vals[0],
                                                                                                factory.getDisplayName(vals[2]), val));
                            }
                        } else {
                            // Thrown inside the try, so it reaches the caller re-wrapped by the
                            // catch below, still with this message.
                            throw new IDAException("Too many values when retrieving feature values!");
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
     * Appends the plan's compiled facts to the caller's list, so facts is changed in place, then
     * writes the combined list to abox-add.flr. The engine is not asked to load the file here.
     */
    public void checkPlan(Plan plan, List<Fact> facts) throws IDAException {
        facts.addAll(compileOperatorApplication(plan.getOperatorApplications()));
        compileFacts(facts);
    }

    /**
     * Compiles and writes the plan's facts exactly as checkPlan does, including appending them to
     * the caller's list.
     */
    public List<Plan> refinePlan(Plan plan, List<Fact> facts, int numberOfPlans) throws IDAException {
        facts.addAll(compileOperatorApplication(plan.getOperatorApplications()));
        compileFacts(facts);
        return null;
    }

    /**
     * Flattens operator applications into assertion facts, depth first. For each application it
     * emits its type, then (for BASIC and DOMINATING only) its name and service URI, then the IO
     * objects it uses and produces, its simple parameters, and finally the same for its nested
     * steps. Null entries are skipped, and any null fact returned by the factory is left out.
     */
    private List<Fact> compileOperatorApplication(List<OperatorApplication> ops) throws IDAException {
        List<Fact> facts = new ArrayList<Fact>();
        for (OperatorApplication op : ops) {
            if (op != null) {
                Concept operator = factory.getConcept(op.getOperatorTypeID());
                Instance instance = factory.getInstance(op.getOperatorID());
                ConceptAssertionFact caFact = factory.getConceptAssertion(operator, instance);
                if (caFact != null)
                    facts.add(caFact);

                // TASK applications get no name or service facts, only their type, IO, parameter
                // and nested-step facts.
                if (op.getOpType().equals(OpType.BASIC) || op.getOpType().equals(OpType.DOMINATING)) {

                    DataProperty dp = factory.getExistingDProp("operatorName");
                    Constant c = factory.getConstant(op.getAnnOperatorName());
                    DataPropertyAssertionFact dpFact = factory.getDataPropertyAssertionFact(instance, dp, c);
                    if (dpFact != null)
                        facts.add(dpFact);

                    dp = factory.getExistingDProp("executionServiceURI");
                    // The service URI must be non-null here, because toString is called on it
                    // directly.
                    c = factory.getConstant(op.getExecutionServiceURI().toString());
                    dpFact = factory.getDataPropertyAssertionFact(instance, dp, c);
                    if (dpFact != null)
                        facts.add(dpFact);
                }
                // The operator instance is the subject for both used and produced objects; the
                // role ID stored in each description decides which property links them.
                facts.addAll(compileIOObjectDescription(op.getUsedObject(), instance));
                facts.addAll(compileIOObjectDescription(op.getProducedObject(), instance));
                facts.addAll(compileSimpleParameter(op.getSimpleParameters(), instance));

                // A DOMINATING operator with two sub-steps contributes its own facts first,
                // followed by those of each step in order.
                if (op.getSteps() != null) {
                    facts.addAll(compileOperatorApplication(op.getSteps()));
                }
            }
        }
        return facts;
    }

    /**
     * Emits two facts for each non-null description: the object's type assertion and the role
     * linking subject to object. For example, input t1 of type Table under role uses gives
     * Table(t1) and uses(subject, t1), each kept only if the factory returns one.
     */
    private List<Fact> compileIOObjectDescription(List<IOObjectDescription> ios, Instance subject) {
        List<Fact> facts = new ArrayList<Fact>();
        for (IOObjectDescription io : ios) {
            if (io != null) {
                Concept c = factory.getConcept(io.getIOObjectTypeID());
                Instance object = factory.getInstance(io.getIOObjectID());
                ConceptAssertionFact caFact = factory.getConceptAssertion(c, object);
                if (caFact != null)
                    facts.add(caFact);

                ObjectProperty oprop = factory.getObjectProperty(io.getRoleID());
                ObjectPropertyAssertionFact opFact =
                    factory.getObjectPropertyAssertionFact(subject, oprop, object);
                if (opFact != null)
                    facts.add(opFact);
            }
        }
        return facts;
    }

    /**
     * Turns each non-null simple parameter into one data property fact, converting the string
     * value according to its data type name.
     */
    private List<Fact> compileSimpleParameter(List<SimpleParameter> sParams, Instance subject) {
        List<Fact> facts = new ArrayList<Fact>();
        for (SimpleParameter sp : sParams) {
            if (sp != null) {
                DataProperty dprop = factory.getDataProperty(sp.getDataPropertyID());
                Constant c = null;
                String dtype = sp.getDataType();
                String val = sp.getValue();
                // The type name is upper-cased and looked up with valueOf, so "double" selects
                // DOUBLE. A name with no matching constant throws IllegalArgumentException, and a
                // malformed number throws NumberFormatException; neither is caught here.
                switch (DataTypeVocabulary.valueOf(dtype.toUpperCase())) {
                    case INT:
                        c = factory.getConstant(Integer.parseInt(val));
                        break;
                    case DOUBLE:
                        c = factory.getConstant(Double.parseDouble(val));
                        break;
                    case FLOAT:
                        c = factory.getConstant(Float.parseFloat(val));
                        break;
                    case STRING:
                        c = factory.getConstant(val);
                        break;
                    // Any other constant, such as BOOLEAN, leaves c null, and it is passed to the
                    // factory as null.
                    default:
                        break;
                }
                DataPropertyAssertionFact dpFact = factory.getDataPropertyAssertionFact(subject, dprop, c);
                if (dpFact != null)
                    facts.add(dpFact);
            }
        }
        return facts;
    }

    /**
     * Overwrites abox-add.flr with the given facts. Write and render errors are printed to
     * standard error and not rethrown.
     */
    private void compileFacts(List<Fact> facts) {
        try {
            FileWriter writer = new FileWriter(IDAPreferencesManager.getInstance().getTempDirectory() +
                                                                                                            File.separator + "abox-add.flr");
            try {
                renderer.render(facts, writer);
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IDAFactRendererException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts parsed steps in order, sending TASK steps to modelTask and every other step to
     * modelOperator; both of these recurse back here for nested steps.
     */
    private List<OperatorApplication> modelSteps(List<OperatorInstance> steps) {
        List<OperatorApplication> finalSteps = new ArrayList<OperatorApplication>();
        for (OperatorInstance inst : steps) {
            if (inst.getOpType().equals(OpType.TASK))
                finalSteps.add(modelTask(inst));
            else
                finalSteps.add(modelOperator(inst));
        }
        return finalSteps;
    }

    /**
     * Builds a TASK application. Object properties that are taskInput sub-properties become
     * inputs, taskOutput ones become outputs, and any other property is dropped. Nested steps are
     * modelled as a constructor argument, which runs after the loop, so their own reset of
     * positions cannot disturb this task's port numbering.
     */
    private OperatorApplication modelTask(OperatorInstance inst) {
        List<IOObjectDescription> usedInputs = new ArrayList<IOObjectDescription>();
        List<IOObjectDescription> producedOutputs = new ArrayList<IOObjectDescription>();
        // For a task step the parsed ID names the task type itself, so it is looked up as a
        // concept.
        Concept opType = factory.getConcept(inst.getOperatorID());
        // Maps role to IO type to port names for this type. When the map is null, findPortName
        // returns null for every object of this task.
        Map<String, Map<String, List<String>>> operatorPorts = factory.getOperatorPorts(opType.getID());
        // Fresh counters for each operator, so numbering starts again at the first port of every
        // role.
        positions = new HashMap<String, Integer>();
        for (ObjectPropInstance oprop : inst.getObjectProperties()) {
            String port = oprop.getPropID();
            ObjectProperty role = factory.getObjectProperty(oprop.getPropID());
            Instance ioObject = factory.getInstance(oprop.getObjectID());
            Concept ioObjectType = factory.getInstanceType(oprop.getObjectID());
            // Each object property costs one engine call for its location, plus any sub-property
            // or super-concept lookups inside findPortName.
            String ioLocation = comm.getIOLocation(oprop.getObjectID());
            String portName = findPortName(operatorPorts, port, ioObjectType.getDisplayName());
            if (taskInput.contains(oprop.getPropID()))
                usedInputs.add(new IOObjectDescriptionImpl(role, ioObject, ioObjectType, ioLocation, portName));
            else if (taskOutput.contains(oprop.getPropID()))
                producedOutputs.add(new IOObjectDescriptionImpl(role, ioObject, ioObjectType, ioLocation,
                                                                portName));
        }
        // Unlike modelOperator, which reuses the instance named in the plan, a task gets a new
        // instance created by the factory from its type ID.
        Instance ind = factory.createNewInstance(inst.getOperatorID());
        String operatorName = factory.getOperatorName(opType.getID());
        String executionService = factory.getExecutionServiceURI(opType.getID());
        URI serviceURI = null;
        if (executionService != null) {
            serviceURI = URI.create(executionService);
        }
        return new OperatorApplicationImpl(ind, opType, operatorName, serviceURI, usedInputs,
                                                                        producedOutputs, Collections.<Parameter> emptyList(),
                                                                        Collections.<SimpleParameter> emptyList(), OpType.TASK,
                                                                        modelSteps(inst.getSteps()));
    }

    /**
     * Builds a BASIC or DOMINATING application from a parsed operator step. Object properties are
     * split into used, produced and other parameters using the uses and produces lists, and data
     * properties become typed simple parameters.
     */
    private OperatorApplication modelOperator(OperatorInstance inst) {
        List<IOObjectDescription> usedInputs = new ArrayList<IOObjectDescription>();
        List<IOObjectDescription> producedOutputs = new ArrayList<IOObjectDescription>();
        List<Parameter> parameters = new ArrayList<Parameter>();
        List<SimpleParameter> simpleParameters = new ArrayList<SimpleParameter>();
        // For an operator step the parsed ID names an instance, and its type is then asked of the
        // factory.
        Instance operator = factory.getInstance(inst.getOperatorID(), inst.getOperatorID(), null);
        Concept opType = factory.getInstanceType(inst.getOperatorID());
        Map<String, Map<String, List<String>>> operatorPorts = factory.getOperatorPorts(opType.getID());
        positions = new HashMap<String, Integer>();
        for (ObjectPropInstance oprop : inst.getObjectProperties()) {
            String port = oprop.getPropID();
            ObjectProperty role = factory.getObjectProperty(oprop.getPropID());
            Instance ioObject = factory.getInstance(oprop.getObjectID());
            Concept ioObjectType = factory.getInstanceType(oprop.getObjectID());
            String ioLocation = comm.getIOLocation(oprop.getObjectID());
            String portName = findPortName(operatorPorts, port, ioObjectType.getDisplayName());
            // Anything that is neither a uses nor a produces sub-property, including parameter
            // sub-properties, falls through to parameters. Its port name was still computed above,
            // which can advance the counter stored in positions for that role.
            if (uses.contains(oprop.getPropID()))
                usedInputs.add(new IOObjectDescriptionImpl(role, ioObject, ioObjectType, ioLocation, portName));
            else if (produces.contains(oprop.getPropID()))
                producedOutputs.add(new IOObjectDescriptionImpl(role, ioObject, ioObjectType, ioLocation,
                                                                portName));
            else
                parameters.add(new ParameterImpl(role, ioObject, ioObjectType));
        }
        for (DataPropInstance dprop : inst.getDataProperties()) {
            DataProperty role = factory.getDataProperty(dprop.getPropID());
            Constant constant = null;
            // Type strings are compared case-sensitively with each DataTypeVocabulary constant's
            // toString. INT values go through intParser, and a type that matches none of the five
            // leaves constant null.
            if (dprop.getDataType().equals(DataTypeVocabulary.INT.toString()))
                constant = factory.getConstant(intParser.parseInteger(dprop.getValue()));
            else if (dprop.getDataType().equals(DataTypeVocabulary.FLOAT.toString()))
                constant = factory.getConstant(Float.parseFloat(dprop.getValue()));
            else if (dprop.getDataType().equals(DataTypeVocabulary.DOUBLE.toString()))
                constant = factory.getConstant(Double.parseDouble(dprop.getValue()));
            else if (dprop.getDataType().equals(DataTypeVocabulary.BOOLEAN.toString()))
                constant = factory.getConstant(Boolean.parseBoolean(dprop.getValue()));
            else if (dprop.getDataType().equals(DataTypeVocabulary.STRING.toString()))
                constant = factory.getConstant(dprop.getValue());
            // A property whose role or constant cannot be resolved is dropped instead of being
            // added with a null.
            if (role != null && constant != null)
                simpleParameters.add(new SimpleParameterImpl(role, constant));
        }

        String operatorName = factory.getOperatorName(opType.getID());
        String executionService = factory.getExecutionServiceURI(opType.getID());
        URI serviceURI = null;
        if (executionService != null) {
            serviceURI = URI.create(executionService);
        }
        // A step with no step list is BASIC with an empty list of steps. A step with a step list,
        // even an empty one, is DOMINATING, with its sub-steps modelled recursively.
        if (inst.getSteps() == null)
            return new OperatorApplicationImpl(operator, opType, operatorName, serviceURI, usedInputs,
                                                                            producedOutputs, parameters, simpleParameters, OpType.BASIC,
                                                                            Collections.<OperatorApplication> emptyList());
        else
            return new OperatorApplicationImpl(operator, opType, operatorName, serviceURI, usedInputs,
                                                                            producedOutputs, parameters, simpleParameters, OpType.DOMINATING,
                                                                            modelSteps(inst.getSteps()));
    }

    // resolves the port name for a role and IO object type, falling back to sub-properties and super-concepts
    private String findPortName(Map<String, Map<String, List<String>>> operatorPorts, String port,
                                                    String ioObjectType) {

        // The role was already seen for this operator; the stored count is the index of the next
        // port to hand out.
        if (positions.containsKey(port)) {
            // The count is kept per role, not per type. After one Table object under a role, a
            // Model object under the same role starts at index 1 of the Model list.
            int pos = positions.get(port);
            if (operatorPorts != null && operatorPorts.containsKey(port)) {
                Map<String, List<String>> prop = operatorPorts.get(port);
                // When the exact IO type is absent, the first super-concept, in the engine's
                // order, that has at least one port gives that port's name. The counter is not
                // advanced on this path.
                if (!prop.containsKey(ioObjectType)) {
                    List<String> sconcepts = comm.getSuperConcepts(ioObjectType);
                    for (String aconcept : sconcepts) {
                        if (prop.containsKey(aconcept) && prop.get(aconcept).size() > 0) {
                            return prop.get(aconcept).get(0);
                        }
                    }
                } else {
                    // Hands out the port at the current position and advances the counter. For
                    // example, if uses maps Table to [in1, in2], the first Table object got in1
                    // with count 1, the second gets in2 and sets 2, and a third finds size 2 not
                    // above 2 and gets null.
                    if (prop.get(ioObjectType).size() > pos) {
                        positions.put(port, pos + 1);
                        return prop.get(ioObjectType).get(pos);
                    }
                }
            }
        } else {
            // First sighting of this role; a null port map means no name can be found.
            if (operatorPorts != null) {
                if (!operatorPorts.containsKey(port)) {
                    // When the role is not declared on the operator, each declared sub-property is
                    // tried, exact type first and then super-concepts, and the first name found is
                    // returned. No count is stored, so a later object with the same role takes
                    // this path again and gets the same name.
                    List<String> sprops = comm.getSubProperties(port);
                    for (String aprop : sprops) {
                        if (operatorPorts.containsKey(aprop)) {
                            Map<String, List<String>> prop = operatorPorts.get(aprop);
                            if (prop.containsKey(ioObjectType)) {
                                if (!prop.get(ioObjectType).isEmpty()) {
                                    return prop.get(ioObjectType).get(0);
                                }
                            } else {
                                List<String> sconcepts = comm.getSuperConcepts(ioObjectType);
                                for (String aconcept : sconcepts) {
                                    if (prop.containsKey(aconcept) && prop.get(aconcept).size() > 0)
                                        return prop.get(aconcept).get(0);
                                }
                            }
                        }
                    }
                } else {
                    Map<String, List<String>> prop = operatorPorts.get(port);
                    if (prop.containsKey(ioObjectType)) {
                        if (!prop.get(ioObjectType).isEmpty()) {
                            // Records that index 0 is taken, so the next object with this role and
                            // type starts at index 1.
                            positions.put(port, 1);
                            return prop.get(ioObjectType).get(0);
                        }
                    } else {
                        // The super-concept fallback returns the first port of the first matching
                        // concept without recording a count.
                        List<String> sconcepts = comm.getSuperConcepts(ioObjectType);
                        for (String aconcept : sconcepts) {
                            if (prop.containsKey(aconcept) && prop.get(aconcept).size() > 0)
                                return prop.get(aconcept).get(0);
                        }
                    }
                }
            }
        }
        // Reached when nothing matches, including when the ports of a role's exact type are
        // already used up.
        return null;
    }

    public boolean loadCase(List<Fact> facts) {
        return false;
    }

    /**
     * Returns the cached tree if one exists; otherwise queries the MainGoal hierarchy and builds
     * it. A missing answer returns null without caching, so the next call queries again.
     */
    public Tree<MainGoal> getMainGoals() throws IDAException {

        if (mainGoals != null)
            return mainGoals;

        try {
            Vector<String> vars = new Vector<String>();
            vars.add("?L");
            String query = "%get_concept_tree(MainGoal, ?L)" + ".";
            Vector<HashMap<String, String>> res = comm.makeCQuery(query, vars);
            Iterator<HashMap<String, String>> foit = res.iterator();
            String out = null;
            if (foit.hasNext()) {
                HashMap<String, String> r = foit.next();
                out = r.get(vars.get(0));
            }
            if (out == null)
                return null;

            // Building the tree issues three further queries per goal node, one for each kind of
            // requirement.
            mainGoals = getMainGoalTree(out);

        } catch (Exception e) {
            throw new IDAException(e.getMessage(), e.getCause());
        }

        return mainGoals;
    }

    /**
     * Same caching and null behaviour as getMainGoals, for the OptionalSubGoal hierarchy; each
     * node costs two further queries, for its data and parameter requirements.
     */
    public Tree<OptionalGoal> getOptionalGoals() throws IDAException {

        if (optionalGoals != null)
            return optionalGoals;

        try {
            Vector<String> vars = new Vector<String>();
            vars.add("?L");
            String query = "%get_concept_tree(OptionalSubGoal, ?L)" + ".";
            Vector<HashMap<String, String>> res = comm.makeCQuery(query, vars);
            Iterator<HashMap<String, String>> foit = res.iterator();
            String out = null;
            if (foit.hasNext()) {
                HashMap<String, String> r = foit.next();
                out = r.get(vars.get(0));
            }
            if (out == null)
                return null;

            optionalGoals = getOptionalGoalTree(out);

        } catch (Exception e) {
            throw new IDAException(e.getMessage(), e.getCause());
        }

        return optionalGoals;
    }

    /**
     * Same caching and null behaviour as getMainGoals, for the Task hierarchy.
     */
    public Tree<Task> getTasks() throws IDAException {

        if (tasks != null)
            return tasks;

        try {
            Vector<String> vars = new Vector<String>();
            vars.add("?L");
            String query = "%get_concept_tree(Task, ?L)" + ".";
            Vector<HashMap<String, String>> res = comm.makeCQuery(query, vars);
            Iterator<HashMap<String, String>> foit = res.iterator();
            String out = null;
            if (foit.hasNext()) {
                HashMap<String, String> r = foit.next();
                out = r.get(vars.get(0));
            }
            if (out == null)
                return null;
            // addTaskNode sorts ports by membership in taskInput, so that list is loaded before
            // the tree is built. taskOutput is fetched alongside it, but the sort itself reads
            // only taskInput.
            if (taskInput.isEmpty())
                taskInput = comm.getSubProperties("taskInput");
            if (taskOutput.isEmpty())
                taskOutput = comm.getSubProperties("taskOutput");

            tasks = getTaskTree(out);

        } catch (Exception e) {
            throw new IDAException(e.getMessage(), e.getCause());
        }

        return tasks;
    }

    /**
     * Queries one goal's data requirements and parses every restr term in the first answer's ?L
     * binding into a DataRequirement with a freshly numbered dr ID.
     */
    private List<DataRequirement> getDataRequirements(String goalID) throws IDAException {
        try {
            List<DataRequirement> reqs = new ArrayList<DataRequirement>();
            Vector<String> vars = new Vector<String>();
            vars.add("?L");
            String query = "%get_data_requirement(" + goalID + ", " + "?L)" + ".";
            Vector<HashMap<String, String>> res = comm.makeCQuery(query, vars);
            Iterator<HashMap<String, String>> foit = res.iterator();
            if (foit.hasNext()) {
                HashMap<String, String> r = foit.next();
                String lRes = r.get(vars.get(0));

                // regex for these expressions
                String pattern = "restr\\([\\w]+,[\\w]+,[\\d]+,[\\-]*[\\d]+,[\\w]+\\)";
                // The pattern admits five comma-free fields, the fourth allowing leading minus
                // signs, so every match splits into exactly five values. For example,
                // restr(uses,x,1,-1,Table) gives uses, x, 1, -1 and Table.
                Pattern r1 = Pattern.compile(pattern);
                Matcher matcher = r1.matcher(lRes);
                while (matcher.find()) {
                    String value = matcher.group();
                    int index = value.indexOf("(");
                    if (index > 0)
                        value = value.substring(index + 1, value.length() - 1);

                    String[] vals = value.split(",");
                    if (vals.length > 4) {
                        ObjectProperty op = factory.getObjectProperty(vals[0]);
                        Concept c = factory.getConcept(vals[4]);
                        // The counter lives in IDAUtils and is advanced after each use, so IDs
                        // keep rising across goals and calls; if it reads 4, this ID is dr4 and
                        // the next is dr5.
                        String drID = DR + IDAUtils.getDRSeqNumber();
                        IDAUtils.addDRSeqNumber();
                        DataRequirement req =
                            new DataRequirementImpl(drID, op, vals[1], intParser.parseInteger(vals[2]),
                                                                            intParser.parseInteger(vals[3]), c);
                        reqs.add(req);
                    }
                }
                return reqs;
            }
            // No answer row gives an empty list. A row with a null binding makes the matcher
            // throw, which reaches the caller as an IDAException.
            return reqs;
        } catch (Exception e) {
            throw new IDAException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Parses the goal's parameter restrictions the same way as getDataRequirements, except that
     * the first field names a data property, the last field is kept as a plain string, and IDs use
     * the pr prefix and counter.
     */
    private List<ParameterRequirement> getParamRequirements(String goalID) throws IDAException {
        try {
            List<ParameterRequirement> reqs = new ArrayList<ParameterRequirement>();
            Vector<String> vars = new Vector<String>();
            vars.add("?L");
            String query = "%get_goal_params(" + goalID + ", " + "?L)" + ".";
            Vector<HashMap<String, String>> res = comm.makeCQuery(query, vars);
            Iterator<HashMap<String, String>> foit = res.iterator();
            if (foit.hasNext()) {
                HashMap<String, String> r = foit.next();
                String lRes = r.get(vars.get(0));

                // regex for these expressions
                String pattern = "restr\\([\\w]+,[\\w]+,[\\d]+,[\\-]*[\\d]+,[\\w]+\\)";
                Pattern r1 = Pattern.compile(pattern);
                Matcher matcher = r1.matcher(lRes);
                while (matcher.find()) {
                    String value = matcher.group();
                    int index = value.indexOf("(");
                    if (index > 0)
                        value = value.substring(index + 1, value.length() - 1);

                    String[] vals = value.split(",");
                    if (vals.length > 4) {
                        DataProperty role = factory.getDataProperty(vals[0]);
                        String prID = PR + IDAUtils.getPRSeqNumber();
                        IDAUtils.addPRSeqNumber();
                        ParameterRequirement req =
                            new ParameterRequirementImpl(prID, role, vals[1],
                                                                                    intParser.parseInteger(vals[2]),
                                                                                    intParser.parseInteger(vals[3]), vals[4]);
                        reqs.add(req);
                    }
                }
                return reqs;
            }
            return reqs;
        } catch (Exception e) {
            throw new IDAException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Parses a main goal's optional sub-goals the same way. The first field is an object property,
     * the last is resolved as the goal concept, and IDs use the og prefix and counter.
     */
    private List<OptionalGoalRequirement> getOptionalSubGoalRequirements(String mainGoalID) throws IDAException {
        try {
            List<OptionalGoalRequirement> list = new ArrayList<OptionalGoalRequirement>();
            Vector<String> vars = new Vector<String>();
            vars.add("?L");
            String query = "%get_optional_subgoals(" + mainGoalID + ", " + "?L)" + ".";
            Vector<HashMap<String, String>> res = comm.makeCQuery(query, vars);
            Iterator<HashMap<String, String>> foit = res.iterator();

            if (foit.hasNext()) {
                HashMap<String, String> r = foit.next();
                String lRes = r.get(vars.get(0));

                // regex for these expressions
                String pattern = "restr\\([\\w]+,[\\w]+,[\\d]+,[\\-]*[\\d]+,[\\w]+\\)";
                Pattern r1 = Pattern.compile(pattern);
                Matcher matcher = r1.matcher(lRes);
                while (matcher.find()) {
                    String value = matcher.group();
                    int index = value.indexOf("(");
                    if (index > 0)
                        value = value.substring(index + 1, value.length() - 1);

                    String[] vals = value.split(",");
                    if (vals.length > 4) {
                        ObjectProperty op = factory.getObjectProperty(vals[0]);
                        Concept goal = factory.getConcept(vals[4]);
                        String ogID = OG + IDAUtils.getOGSeqNumber();
                        IDAUtils.addOGSeqNumber();
                        OptionalGoalRequirement oGoal =
                            new OptionalGoalRequirementImpl(ogID, op, vals[1], intParser.parseInteger(vals[2]),
                                                                                            intParser.parseInteger(vals[3]), goal);
                        list.add(oGoal);

                    }
                }
                return list;
            }
            return list;
        } catch (Exception e) {
            throw new IDAException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Queries the Operator hierarchy and builds it with addOperatorNode. Unlike the goal and task
     * trees, the result is not cached, so each call queries the engine again and then once more
     * per operator for its ports.
     */
    public Tree<Operator> getOperators() throws IDAException {

        try {
            Vector<String> vars = new Vector<String>();
            vars.add("?L");
            String query = "%get_concept_tree(Operator, ?L)" + ".";
            Vector<HashMap<String, String>> res = comm.makeCQuery(query, vars);
            Iterator<HashMap<String, String>> foit = res.iterator();
            String out = null;
            if (foit.hasNext()) {
                HashMap<String, String> r = foit.next();
                out = r.get(vars.get(0));
            }
            if (out == null)
                return null;
            // addOperatorNode sorts ports against these lists, so they are loaded first.
            if (uses.isEmpty())
                uses = comm.getSubProperties("uses");
            if (produces.isEmpty())
                produces = comm.getSubProperties("produces");
            if (parameter.isEmpty())
                parameter = comm.getSubProperties("parameter");
            if (sParameter.isEmpty())
                sParameter = comm.getSubProperties("simpleParameter");

            return getOperatorTree(out);

        } catch (Exception e) {
            e.printStackTrace();
            throw new IDAException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Only spaces are stripped. In the add*Node loops, substring(index + 2) assumes the comma
     * directly follows each closing bracket, so a space there would shift every later child.
     */
    private Tree<MainGoal> getMainGoalTree(String out) throws IDAException {
        try {
            if (out == null)
                return null;

            // remove white spaces
            return addMainGoalNode(out.replaceAll(" ", ""));

        } catch (Exception e) {
            throw new IDAException(e.getMessage(), e.getCause());
        }
    }

    private Tree<Task> getTaskTree(String out) throws IDAException {
        try {
            if (out == null)
                return null;

            // remove white spaces
            return addTaskNode(out.replaceAll(" ", ""));

        } catch (Exception e) {
            throw new IDAException(e.getMessage(), e.getCause());
        }
    }

    private Tree<Operator> getOperatorTree(String out) throws IDAException {

        try {
            if (out == null)
                return null;

            // remove white spaces
            return addOperatorNode(out.replaceAll(" ", ""));

        } catch (Exception e) {
            e.printStackTrace();
            throw new IDAException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Parses one node of the form [Id] or [Id,[child],...] into a tree, recursing for each child;
     * [Op,[A],[B,[C]]] gives Op with children A and B, and C under B. Data is set only when the ID
     * resolves to a concept. Its ports come from the engine and are sorted into uses, produces,
     * parameter and, for everything else, simple-parameter lists.
     */
    private Tree<Operator> addOperatorNode(String expr) throws IDAException {

        try {
            Tree<Operator> tree = new Tree<Operator>();

            // Input of one character or less yields an empty tree with no data.
            if (expr == null || expr.equals("") || expr.length() <= 1)
                return tree;

            String id = null;
            Concept c = null;

            // remove initial and last brackets
            int ind1 = expr.indexOf("[");
            int ind2 = expr.lastIndexOf("]");
            expr = expr.substring(ind1 + 1, ind2);

            // A comma after the ID means children follow; without one, the whole text is the ID of
            // a leaf.
            int index = expr.indexOf(",");
            if (index > 0) {
                id = expr.substring(0, index);
                c = factory.getConcept(id);
                expr = expr.substring(index + 1, expr.length());

                // getIndex finds the bracket closing the next child, and index + 2 skips that
                // bracket and its comma. Tracing [A],[B,[C]]: the first child ends at 2, the rest
                // becomes [B,[C]], and that child's closing bracket is its last character, so the
                // loop stops.
                while ((index = getIndex(expr)) <= expr.length() - 1) {
                    tree.addChild(addOperatorNode(expr.substring(0, index + 1)));
                    if (index >= expr.length() - 1)
                        break;
                    expr = expr.substring(index + 2, expr.length());
                }
            } else {
                id = expr;
                c = factory.getConcept(id);
            }

            // get the operator ports from flora2
            if (id != null && c != null) {

                // Each port ID is resolved as an object property, or as a data property when no
                // object property exists, and every port is created without a name.
                List<String> ports = comm.getOperatorPorts(id);
                List<Port> usesPort = new ArrayList<Port>();
                List<Port> producesPort = new ArrayList<Port>();
                List<Port> paramPort = new ArrayList<Port>();
                List<Port> sParamPort = new ArrayList<Port>();
                factory.getOperatorPorts(id);
                Port p;
                String portName;
                for (String port : ports) {
                    portName = null;
                    ObjectProperty role = factory.getObjectProperty(port);

                    if (role != null)
                        p = new PortImpl(role, portName);
                    else {
                        DataProperty drole = factory.getDataProperty(port);
                        p = new PortImpl(drole, portName);
                    }

                    // Ports are sorted by list membership in this order, so a port in none of the
                    // three lists, whatever its kind, lands in the simple-parameter list.
                    if (uses.contains(port))
                        usesPort.add(p);
                    else if (produces.contains(port))
                        producesPort.add(p);
                    else if (parameter.contains(port))
                        paramPort.add(p);
                    else
                        sParamPort.add(p);
                }
                String name = factory.getOperatorName(id);
                String executionService = factory.getExecutionServiceURI(id);
                URI serviceURI = null;
                // A missing service URI leaves serviceURI null. A present but malformed one makes
                // URI.create throw, which ends the whole tree build with an IDAException.
                if (executionService != null) {
                    serviceURI = URI.create(executionService);
                }
                Operator op = new OperatorImpl(c, name, serviceURI, usesPort, producesPort, paramPort, sParamPort);
                tree.setData(op);
            }

            return tree;

        } catch (Exception e) {
            e.printStackTrace();
            throw new IDAException(e.getMessage(), e.getCause());
        }
    }

    private Tree<OptionalGoal> getOptionalGoalTree(String out) throws IDAException {

        try {
            if (out == null)
                return null;

            // remove white spaces
            return addOptionalGoalNode(out.replaceAll(" ", ""));

        } catch (Exception e) {
            throw new IDAException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Uses the same bracket parsing as addOperatorNode, but the node's data is always set, even
     * when the concept lookup returns null. Each node carries data, parameter and optional
     * sub-goal requirements, fetched before its children are parsed, so requirement IDs are
     * numbered parent first, then children in order.
     */
    private Tree<MainGoal> addMainGoalNode(String expr) throws IDAException {

        try {
            Tree<MainGoal> tree = new Tree<MainGoal>();

            if (expr == null || expr.equals("") || expr.length() <= 1)
                return tree;

            // remove initial and last brackets
            int ind1 = expr.indexOf("[");
            int ind2 = expr.lastIndexOf("]");
            expr = expr.substring(ind1 + 1, ind2);

            int index = expr.indexOf(",");
            if (index > 0) {
                String id = expr.substring(0, index);
                Concept c = factory.getConcept(id);

                MainGoal mg =
                    new MainGoalImpl(c, getDataRequirements(id), getParamRequirements(id),
                                                    getOptionalSubGoalRequirements(id));
                tree.setData(mg);

                expr = expr.substring(index + 1, expr.length());
                while ((index = getIndex(expr)) <= expr.length() - 1) {
                    tree.addChild(addMainGoalNode(expr.substring(0, index + 1)));
                    if (index >= expr.length() - 1)
                        break;
                    expr = expr.substring(index + 2, expr.length());
                }
            } else {
                String id = expr;
                Concept c = factory.getConcept(id);
                MainGoal mg =
                    new MainGoalImpl(c, getDataRequirements(id), getParamRequirements(id),
                                                    getOptionalSubGoalRequirements(id));
                tree.setData(mg);
            }

            return tree;

        } catch (Exception e) {
            throw new IDAException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Uses the same bracket parsing. A resolved task gets its ports from the engine: those in
     * taskInput become input ports and all others become output ports, each without a name.
     */
    private Tree<Task> addTaskNode(String expr) throws IDAException {

        try {
            Tree<Task> tree = new Tree<Task>();

            if (expr == null || expr.equals("") || expr.length() <= 1)
                return tree;

            String id = null;
            Concept c = null;

            // remove initial and last brackets
            int ind1 = expr.indexOf("[");
            int ind2 = expr.lastIndexOf("]");
            expr = expr.substring(ind1 + 1, ind2);

            int index = expr.indexOf(",");
            if (index > 0) {
                id = expr.substring(0, index);
                c = factory.getConcept(id);
                expr = expr.substring(index + 1, expr.length());

                while ((index = getIndex(expr)) <= expr.length() - 1) {
                    tree.addChild(addTaskNode(expr.substring(0, index + 1)));
                    if (index >= expr.length() - 1)
                        break;
                    expr = expr.substring(index + 2, expr.length());

                }
            } else {
                id = expr;
                c = factory.getConcept(id);
            }

            // get the task ports from flora2
            if (id != null && c != null) {

                List<String> ports = comm.getTaskPorts(id);
                List<Port> inputPort = new ArrayList<Port>();
                List<Port> outputPort = new ArrayList<Port>();

                for (String port : ports) {
                    ObjectProperty role = factory.getObjectProperty(port);
                    if (taskInput.contains(port))
                        inputPort.add(new PortImpl(role, null));
                    else
                        outputPort.add(new PortImpl(role, null));
                }

                Task t = new TaskImpl(c, inputPort, outputPort);
                tree.setData(t);
            }

            return tree;

        } catch (Exception e) {
            throw new IDAException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Works like addMainGoalNode without optional sub-goal requirements. Each node carries only
     * its data and parameter requirements, fetched before its children are parsed.
     */
    private Tree<OptionalGoal> addOptionalGoalNode(String expr) throws IDAException {

        try {
            Tree<OptionalGoal> tree = new Tree<OptionalGoal>();

            if (expr == null || expr.equals("") || expr.length() <= 1)
                return tree;

            // remove initial and last brackets
            int ind1 = expr.indexOf("[");
            int ind2 = expr.lastIndexOf("]");
            expr = expr.substring(ind1 + 1, ind2);

            int index = expr.indexOf(",");
            if (index > 0) {
                String id = expr.substring(0, index);
                Concept c = factory.getConcept(id);

                OptionalGoal og = new OptionalGoalImpl(c, getDataRequirements(id), getParamRequirements(id));
                tree.setData(og);

                expr = expr.substring(index + 1, expr.length());

                while ((index = getIndex(expr)) <= expr.length() - 1) {
                    tree.addChild(addOptionalGoalNode(expr.substring(0, index + 1)));
                    if (index >= expr.length() - 1)
                        break;
                    expr = expr.substring(index + 2, expr.length());

                }
            } else {
                String id = expr;
                Concept c = factory.getConcept(id);
                OptionalGoal og = new OptionalGoalImpl(c, getDataRequirements(id), getParamRequirements(id));
                tree.setData(og);
            }

            return tree;

        } catch (Exception e) {
            throw new IDAException(e.getMessage(), e.getCause());
        }
    }

    // returns the index of the bracket closing the first top-level list in expr
    private int getIndex(String expr) {
        // pop holds the most recently popped '[' position. It is returned only when no pair closes
        // at depth zero, which gives 0 for text without brackets.
        int pop = 0;
        Stack<Integer> s = new Stack<Integer>();
        for (int i = 0; i < expr.length(); i++) {
            if (expr.charAt(i) == '[')
                s.push(i);

            // A ']' with nothing open is ignored.
            if (expr.charAt(i) == ']') {
                if (!s.isEmpty()) {
                    pop = s.pop();
                    // An empty stack after a pop means this bracket closes a top-level list. For
                    // [B,[C]],[D] that is index 6, not the inner bracket at 5.
                    if (s.isEmpty()) {
                        return i;
                    }
                }
            }
        }
        return pop;
    }
}
