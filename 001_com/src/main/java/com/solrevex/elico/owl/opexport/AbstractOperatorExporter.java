package com.solrevex.elico.owl.opexport;

import com.solrevex.elico.owl.AbstractConverter;
import com.solrevex.elico.owl.Implication;
import com.solrevex.elico.owl.OperatorOWLConverter;
import com.solrevex.example.ExampleSet;
import com.solrevex.operator.IOObject;
import com.solrevex.operator.Model;
import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorCreationException;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.learner.PredictionModel;
import com.solrevex.operator.performance.PerformanceVector;
import com.solrevex.operator.ports.InputPort;
import com.solrevex.operator.ports.OutputPort;
import com.solrevex.parameter.ParameterType;
import com.solrevex.tools.OperatorService;
import com.solrevex.tools.container.Pair;

import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.semanticweb.owl.model.OWLClass;
import org.semanticweb.owl.model.OWLOntologyChangeException;

/**
 * Writes an operator as one OWL class per list of preset parameters ("#RM_" + operator name + the
 * preset values, e.g. "#RM_Normalize_range_transformation"), a subclass of
 * {@link #getSuperclass(Operator, boolean)}. The class is annotated with the operator key, its
 * condition, its effect (unless it has no conclusions), its optional effects, the usage count and
 * the names of its ports.
 */
public abstract class AbstractOperatorExporter implements OperatorExporter {

    private Map<Class<? extends Operator>, List<List<Pair<String, String>>>> presetParameters =
            new HashMap<Class<? extends Operator>, List<List<Pair<String, String>>>>();

    private OperatorOWLConverter converter;

    private Class<? extends Operator> exportedClass;

    private boolean withSubclasses;

    private URI superclass;

    private String handedOnPort;

    protected AbstractOperatorExporter() {
    }

    /**
     * Exports the operator class (with its subclasses if withSubclasses) as a subclass of
     * superclass; the output port handedOnPort (if not null) only hands an input on.
     */
    protected AbstractOperatorExporter(Class<? extends Operator> exportedClass, boolean withSubclasses, URI superclass,
            String handedOnPort) {
        this.exportedClass = exportedClass;
        this.withSubclasses = withSubclasses;
        this.superclass = superclass;
        this.handedOnPort = handedOnPort;
    }

    public boolean canExport(OperatorDescription opDesc) {
        return withSubclasses ? exportedClass.isAssignableFrom(opDesc.getOperatorClass())
                : exportedClass.equals(opDesc.getOperatorClass());
    }

    /**
     * Each call adds one class to write for the operator class, with this parameter set.
     */
    protected void registerPresetParameter(Class<? extends Operator> opClass, String key, String value) {
        registerPresetParameter(opClass, new Pair<String, String>(key, value));
    }

    @SuppressWarnings("unchecked")
    protected void registerPresetParameter(Class<? extends Operator> opClass, Pair<String, String>... parameters) {
        List<List<Pair<String, String>>> presets = presetParameters.get(opClass);
        if (presets == null) {
            presets = new LinkedList<List<Pair<String, String>>>();
            presetParameters.put(opClass, presets);
        }
        presets.add(Arrays.asList(parameters));
    }

    /**
     * The registered presets of the operator's class; without any, one empty list.
     */
    protected List<List<Pair<String, String>>> getPresetParameters(OperatorDescription opDesc) {
        List<List<Pair<String, String>>> result = new LinkedList<List<Pair<String, String>>>();
        if (presetParameters.containsKey(opDesc.getOperatorClass())) {
            result.addAll(presetParameters.get(opDesc.getOperatorClass()));
        } else {
            result.add(new LinkedList<Pair<String, String>>());
        }
        return result;
    }

    public void export(OperatorDescription opDesc, OperatorOWLConverter conv) throws OWLOntologyChangeException,
            OperatorCreationException {
        for (List<Pair<String, String>> presets : getPresetParameters(opDesc)) {
            export(opDesc, presets, conv);
        }
    }

    /**
     * Writes the class for one list of presets, set on a new operator before its condition and
     * effect are built.
     */
    public OWLClass export(OperatorDescription opDesc, List<Pair<String, String>> presetParameters,
            OperatorOWLConverter conv) throws OWLOntologyChangeException, OperatorCreationException {
        converter = conv;
        Operator op = OperatorService.createOperator(opDesc);
        for (Pair<String, String> parameter : presetParameters) {
            op.setParameter(parameter.getFirst(), parameter.getSecond());
        }
        URI classURI = getClassURI(opDesc, presetParameters);
        String opName = classURI.getFragment();

        OWLClass opClass = conv.getFactory().getOWLClass(classURI);
        conv.addAxiom(conv.getFactory().getOWLSubClassAxiom(opClass,
                conv.getFactory().getOWLClass(getSuperclass(op, presetParameters.isEmpty()))));
        annotate(opClass, OPERATOR_NAME_ANNOTATION_URI, opDesc.getKey());
        annotate(opClass, CONDITION_URI, getCondition(op, opName).toString());
        Implication effect = getEffect(op, opName);
        if (!effect.isDummyEffect()) {
            annotate(opClass, EFFECT_URI, effect.toString());
        }
        for (Implication optionalEffect : getOptionalEffects(op, opName)) {
            annotate(opClass, OPTIONAL_EFFECT_URI, optionalEffect.toString());
        }
        annotate(opClass, USAGE_STATS_URI, Integer.toString(conv.getUsageStatsValue(opDesc.getKey())));
        for (InputPort port : op.getInputPorts().getAllPorts()) {
            annotate(opClass, PORT_NAME_URI, port.getName());
        }
        for (OutputPort port : op.getOutputPorts().getAllPorts()) {
            if (!isPortIgnored(port)) {
                annotate(opClass, PORT_NAME_URI, port.getName());
            }
        }
        return opClass;
    }

    private void annotate(OWLClass opClass, URI annotationURI, String value) throws OWLOntologyChangeException {
        converter.addAxiom(converter.getFactory().getOWLEntityAnnotationAxiom(opClass, annotationURI,
                converter.getFactory().getOWLTypedConstant(value)));
    }

    private URI getClassURI(OperatorDescription opDesc, List<Pair<String, String>> presets) {
        StringBuilder name = new StringBuilder("#RM_").append(opDesc.getName());
        for (Pair<String, String> parameter : presets) {
            name.append('_').append(parameter.getSecond());
        }
        return RAPID_I_GENERATED_URI.resolve(AbstractConverter.escapeName(name.toString()));
    }

    /**
     * The class of the first preset list that the operator's parameter values match, else the class
     * of the operator without presets.
     */
    public URI getSuperclassWithParameters(Operator op) {
        for (List<Pair<String, String>> presets : getPresetParameters(op.getOperatorDescription())) {
            boolean matches = true;
            for (Pair<String, String> parameter : presets) {
                matches &= parameter.getSecond().equals(op.getParameters().getParameterOrNull(parameter.getFirst()));
            }
            if (matches) {
                return getClassURI(op.getOperatorDescription(), presets);
            }
        }
        return getClassURI(op.getOperatorDescription(), new LinkedList<Pair<String, String>>());
    }

    /**
     * The class the operator's class is a subclass of. generic: the operator has no presets.
     */
    public URI getSuperclass(Operator op, boolean generic) {
        return superclass;
    }

    /**
     * Concludes the value of each parameter set on the operator (its presets), e.g.
     * simpleParameter_method(?this, "range transformation"), and declares the parameter's property.
     */
    protected Implication getCondition(Operator op, String opName) throws OWLOntologyChangeException {
        Implication condition = new Implication(null, null);
        for (ParameterType type : op.getParameters().getParameterTypes()) {
            if (op.getParameters().isSpecified(type.getKey())) {
                converter.addSimpleParameterSubProperty(type.getKey());
                condition.addConclusion("simpleParameter_" + type.getKey() + "(?this, \""
                        + type.toString(op.getParameters().getParameterOrNull(type.getKey())) + "\")");
            }
        }
        return condition;
    }

    protected Implication getEffect(Operator op, String opName) throws OWLOntologyChangeException {
        return new Implication(null, null);
    }

    protected List<Implication> getOptionalEffects(Operator op, String opName) {
        return new LinkedList<Implication>();
    }

    /**
     * Adds to a condition the premises on the input and the conclusion saying how the operator uses
     * it, e.g. uses(?this, ?Din).
     */
    protected static Implication uses(Implication condition, String use, String... premises) {
        for (String premise : premises) {
            condition.addPremise(premise);
        }
        condition.addConclusion(use);
        return condition;
    }

    /**
     * Adds to an effect that, given the use, the operator makes a new object for itself, e.g.
     * newFor(?Model, <?this>), PredictionModel(?Model), producesPredictionModel(?this, ?Model).
     */
    protected static Implication makes(Implication effect, String use, String variable, String type, String produces) {
        effect.addPremise(use);
        effect.addConclusion("newFor(" + variable + ", <?this>)");
        effect.addConclusion(type + "(" + variable + ")");
        effect.addConclusion(produces + "(?this, " + variable + ")");
        return effect;
    }

    /**
     * Output ports not written as the operator's ports: the one that only hands an input on.
     */
    protected boolean isPortIgnored(OutputPort port) {
        return port.getName().equals(handedOnPort);
    }

    public boolean canExportOperatorChains() {
        return false;
    }

    protected OperatorOWLConverter getConverter() {
        return converter;
    }

    /**
     * The ontology class of an I/O object class; IOObject for any other (or null).
     */
    public static URI getDMOClass(Class<? extends IOObject> ioClass) {
        if (ioClass == null) {
            return IOOBJECT_URI;
        } else if (ExampleSet.class.isAssignableFrom(ioClass)) {
            return DATA_TABLE_URI;
        } else if (PredictionModel.class.isAssignableFrom(ioClass)) {
            return PREDICTION_MODEL_URI;
        } else if (Model.class.isAssignableFrom(ioClass)) {
            return MODEL_URI;
        } else if (PerformanceVector.class.isAssignableFrom(ioClass)) {
            return PERFORMANCE_VECTOR_URI;
        }
        return IOOBJECT_URI;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
