/*
 * Compiles a plan into two outputs: a flat list of facts built through the DataFactory, and a
 * nested plan text kept in planGrammar. compilePlan renders the text with planText first, then
 * walks the operator applications with compileOperatorApplication, which calls
 * compileIOObjectDescription and compileSimpleParameter for each application and recurses into its
 * steps. Ids in the text pass through IDAFactRenderer.atom and literals through
 * IDAFactRenderer.value, so the text is quoted the way rendered facts are. planGrammar is the only
 * state kept between calls: each compilePlan replaces it.
 */
package ch.uzh.ifi.ddis.ida.core.compiler;

import ch.uzh.ifi.ddis.ida.api.IOObjectDescription;
import ch.uzh.ifi.ddis.ida.api.OpType;
import ch.uzh.ifi.ddis.ida.api.OperatorApplication;
import ch.uzh.ifi.ddis.ida.api.Parameter;
import ch.uzh.ifi.ddis.ida.api.Plan;
import ch.uzh.ifi.ddis.ida.api.SimpleParameter;
import ch.uzh.ifi.ddis.ida.api.exception.IDAException;
import ch.uzh.ifi.ddis.ida.core.Concept;
import ch.uzh.ifi.ddis.ida.core.Constant;
import ch.uzh.ifi.ddis.ida.core.DataFactory;
import ch.uzh.ifi.ddis.ida.core.DataProperty;
import ch.uzh.ifi.ddis.ida.core.DataTypeVocabulary;
import ch.uzh.ifi.ddis.ida.core.Instance;
import ch.uzh.ifi.ddis.ida.core.ObjectProperty;
import ch.uzh.ifi.ddis.ida.core.fact.ConceptAssertionFact;
import ch.uzh.ifi.ddis.ida.core.fact.DataPropertyAssertionFact;
import ch.uzh.ifi.ddis.ida.core.fact.Fact;
import ch.uzh.ifi.ddis.ida.core.fact.ObjectPropertyAssertionFact;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns a plan into facts for the reasoner, and into the plan text (the form the XL grammar
 * reads) that {@link #getPlanGrammar()} hands out as the Flora fact <code>plan(Text).</code>.
 */
public class PlanCompiler {

    /**
     * Every concept, instance, property, constant and fact produced here comes from this factory.
     */
    private DataFactory factory;
    /**
     * Stays empty until the first compilePlan call.
     */
    private String planGrammar = "";

    public PlanCompiler(DataFactory factory) {
        this.factory = factory;
    }

    /**
     * Compiles the operator applications of the plan, nested steps included, and keeps the plan
     * text for {@link #getPlanGrammar()}.
     */
    public List<Fact> compilePlan(Plan plan) throws IDAException {
        // The text is built before any fact, so if fact compilation throws, getPlanGrammar already
        // returns this plan's text; e.g. one basic operator op1 with no properties gives
        // plan([op(op1,[])]).
        planGrammar = "plan(" + planText(plan.getOperatorApplications()) + ").\n";
        return compileOperatorApplication(plan.getOperatorApplications());
    }

    /**
     * The last compiled plan as a Flora fact.
     */
    public String getPlanGrammar() {
        return planGrammar;
    }

    /**
     * Flattens operator applications, including nested steps, into facts. Null entries are
     * skipped.
     */
    private List<Fact> compileOperatorApplication(List<OperatorApplication> ops) throws IDAException {
        List<Fact> facts = new ArrayList<Fact>();
        for (OperatorApplication op : ops) {
            if (op != null) {
                // The type id gives the concept and the operator id gives the instance; that
                // instance is the subject of every fact made for this application.
                Concept operator = factory.getConcept(op.getOperatorTypeID());
                Instance instance = factory.getInstance(op.getOperatorID());
                // A null fact from the factory is left out, here and for every fact below.
                ConceptAssertionFact caFact = factory.getConceptAssertion(operator, instance);
                if (caFact != null)
                    facts.add(caFact);

                // Only BASIC and DOMINATING applications carry operatorName and
                // executionServiceURI facts; TASK applications get none.
                if (op.getOpType().equals(OpType.BASIC) || op.getOpType().equals(OpType.DOMINATING)) {

                    DataProperty dp = factory.getExistingDProp("operatorName");
                    Constant c = factory.getConstant(op.getAnnOperatorName());
                    DataPropertyAssertionFact dpFact = factory.getDataPropertyAssertionFact(instance, dp, c);
                    if (dpFact != null)
                        facts.add(dpFact);

                    dp = factory.getExistingDProp("executionServiceURI");
                    URI service = op.getExecutionServiceURI();
                    // With no service URI the constant passed on is null, not the string "null".
                    c = service == null ? null : factory.getConstant(service.toString());
                    dpFact = factory.getDataPropertyAssertionFact(instance, dp, c);
                    if (dpFact != null)
                        facts.add(dpFact);
                }
                // Used and produced objects are compiled alike; only their role ids tell them
                // apart.
                facts.addAll(compileIOObjectDescription(op.getUsedObject(), instance));
                facts.addAll(compileIOObjectDescription(op.getProducedObject(), instance));
                // Facts take only the simple parameters, while planText also lists
                // getParameters().
                facts.addAll(compileSimpleParameter(op.getSimpleParameters(), instance));

                // Nested steps are flattened depth-first, each parent's facts before its
                // children's.
                if (op.getSteps() != null) {
                    facts.addAll(compileOperatorApplication(op.getSteps()));
                }
            }
        }
        return facts;
    }

    /**
     * Types each IO object and links it to subject through its role.
     */
    private List<Fact> compileIOObjectDescription(List<IOObjectDescription> ios, Instance subject) {
        List<Fact> facts = new ArrayList<Fact>();
        // The list itself must not be null, since it is iterated directly.
        for (IOObjectDescription io : ios) {
            if (io != null) {
                Concept c = factory.getConcept(io.getIOObjectTypeID());
                Instance object = factory.getInstance(io.getIOObjectID());
                ConceptAssertionFact caFact = factory.getConceptAssertion(c, object);
                if (caFact != null)
                    facts.add(caFact);

                // The role id names the object property linking the operator instance to the
                // object.
                ObjectProperty oprop = factory.getObjectProperty(io.getRoleID());
                ObjectPropertyAssertionFact opFact =
                    factory.getObjectPropertyAssertionFact(subject, oprop, object);
                if (opFact != null)
                    facts.add(opFact);
            }
        }
        return facts;
    }

    private List<Fact> compileSimpleParameter(List<SimpleParameter> sParams, Instance subject) {
        List<Fact> facts = new ArrayList<Fact>();
        for (SimpleParameter sp : sParams) {
            if (sp != null) {
                DataProperty dprop = factory.getDataProperty(sp.getDataPropertyID());
                Constant c = null;
                String dtype = sp.getDataType();
                String val = sp.getValue();
                // The data type name must match a DataTypeVocabulary constant after upper-casing,
                // so "int" becomes INT; any other name throws IllegalArgumentException.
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
                    case BOOLEAN:
                        // Boolean.parseBoolean never throws: anything other than "true", in any
                        // letter case, becomes false.
                        c = factory.getConstant(Boolean.parseBoolean(val));
                        break;
                    case STRING:
                        c = factory.getConstant(val);
                        break;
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
     * Plan text: task(TaskClass,[Props],[Steps]) for task applications, op(Operator,[Props]) for
     * basic ones and op(Operator,[Props],[Steps]) for dominating ones; each property is
     * role-object or role-value(Literal,type).
     */
    private String planText(List<OperatorApplication> ops) {
        List<String> steps = new ArrayList<String>();
        for (OperatorApplication op : ops) {
            List<String> props = new ArrayList<String>();
            // The used objects are copied so that adding the produced ones does not change the
            // application's own list.
            List<IOObjectDescription> ios = new ArrayList<IOObjectDescription>(op.getUsedObject());
            ios.addAll(op.getProducedObject());
            for (IOObjectDescription io : ios)
                props.add(IDAFactRenderer.atom(io.getRoleID()) + "-" + IDAFactRenderer.atom(io.getIOObjectID()));
            for (Parameter p : op.getParameters())
                props.add(IDAFactRenderer.atom(p.getRoleID()) + "-" + IDAFactRenderer.atom(p.getInstID()));
            for (SimpleParameter sp : op.getSimpleParameters())
                props.add(IDAFactRenderer.atom(sp.getDataPropertyID()) + "-" + IDAFactRenderer.value(new Constant(
                    sp.getValue(), DataTypeVocabulary.valueOf(sp.getDataType().toUpperCase()))));
            // A task is named by its task class, an operator by its instance id.
            String head = op.getOpType().equals(OpType.TASK)
                ? "task(" + IDAFactRenderer.atom(op.getOperatorTypeID())
                : "op(" + IDAFactRenderer.atom(op.getOperatorID());
            // Basic operators get no steps list; task and dominating applications recurse, e.g. a
            // task T with one basic step op1 gives task(T,[],[op(op1,[])]).
            String tail = op.getOpType().equals(OpType.BASIC) ? "" : "," + planText(op.getSteps());
            steps.add(head + ",[" + String.join(",", props) + "]" + tail + ")");
        }
        return "[" + String.join(",", steps) + "]";
    }
}
