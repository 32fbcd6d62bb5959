/*
 * Exports the attribute filter for two values of attribute_filter_type, taken from indices 1 and 2
 * of AttributeSubsetSelector.CONDITION_NAMES. getCondition and getEffect each read the type as an
 * int and branch on 1 and 2; any other value throws. The condition binds a column and attribute of
 * the input table, sets the name parameter and sets invert_selection to true. The effect finds the
 * same column again, either by name or from parameter_column, and concludes a copy of ?Din with
 * neither that column nor that attribute.
 */
package com.solrevex.elico.owl.opexport;

import com.solrevex.elico.owl.Implication;
import com.solrevex.elico.owl.OperatorOWLConverter;
import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorCreationException;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.preprocessing.filter.attributes.AttributeFilter;
import com.solrevex.operator.tools.AttributeSubsetSelector;
import com.solrevex.parameter.UndefinedParameterError;
import com.solrevex.tools.container.Pair;

import java.net.URI;
import java.util.List;

import org.semanticweb.owl.model.OWLClass;
import org.semanticweb.owl.model.OWLOntologyChangeException;

/**
 * Exports the Attribute Filter.
 * 
 * 
 */
public class AttributeFilterExporter extends AbstractOperatorExporter {

    public AttributeFilterExporter() {
        // The switch cases 1 and 2 in getCondition and getEffect correspond to these two indices.
        registerPresetParameter(AttributeFilter.class, "attribute_filter_type",
                AttributeSubsetSelector.CONDITION_NAMES[1]);
        registerPresetParameter(AttributeFilter.class, "attribute_filter_type",
                AttributeSubsetSelector.CONDITION_NAMES[2]);
    }

    @Override
    public OWLClass export(OperatorDescription opDesc, List<Pair<String, String>> presetParameters,
            OperatorOWLConverter conv) throws OWLOntologyChangeException, OperatorCreationException {
        OWLClass opClass = super.export(opDesc, presetParameters, conv);
        // Declares sub-properties for the simple parameters set in the condition's conclusions.
        conv.addSimpleParameterSubProperty("invert_selection");
        conv.addSimpleParameterSubProperty("attribute");
        conv.addSimpleParameterSubProperty("attributes");
        return opClass;
    }

    @Override
    protected Implication getCondition(Operator op, String opName) throws OWLOntologyChangeException {
        int selectionType;
        // An unset type is turned into an unchecked exception, because this method declares only
        // OWLOntologyChangeException.
        try {
            selectionType = op.getParameterAsInt("attribute_filter_type");
        } catch (UndefinedParameterError e) {
            throw new RuntimeException("Parameter attribute_filter_type not set.");
        }

        Implication result = super.getCondition(op, opName);
        // Added before the switch, so both types record the chosen column.
        result.addConclusion("parameter_column(?this, ?Column)");
        switch (selectionType) {
            // Type 1 selects a single attribute by name and inverts the selection, so that
            // attribute is removed as the effect says; special attributes are included.
            case 1: {
                result.addPremise("containsColumn(?Din, ?Column)");
                result.addPremise("hasAttribute(?Din, ?Attribute)");
                result.addConclusion("simpleParameter_attribute(?this,?AttName)");
                result.addConclusion("simpleParameter_invert_selection(?this, \"true\")");
                result.addConclusion("simpleParameter_include_special_attributes(?this, \"true\")");
                break;
            }
            // Unlike type 1, this case binds through inputColumn and inputAttribute, sets the
            // plural attributes parameter and excludes special attributes.
            case 2: {
                result.addPremise("inputColumn(?Din, ?Column)");
                result.addPremise("inputAttribute(?Din, ?Attribute)");
                result.addConclusion("simpleParameter_attributes(?this,?AttName)");
                result.addConclusion("simpleParameter_invert_selection(?this, \"true\")");
                result.addConclusion("simpleParameter_include_special_attributes(?this, \"false\")");
                break;
            }
            // Any type other than 1 or 2 aborts export of this operator.
            default:
                throw new RuntimeException("Illegal parameter value: " + selectionType);
        }
        // These shared premises link the column to its attribute and bind ?AttName for the
        // parameter conclusions.
        result.addPremise("representsAttribute(?Column, ?Attribute)");
        result.addPremise("attributeName(?Attribute,?AttName)");

        return result;
    }

    @Override
    protected Implication getEffect(Operator op, String opName) throws OWLOntologyChangeException {
        int selectionType;
        try {
            selectionType = op.getParameterAsInt("attribute_filter_type");
        } catch (UndefinedParameterError e) {
            throw new RuntimeException("Parameter attribute_filter_type not set.");
        }

        Implication effect = super.getEffect(op, opName);
        effect.addPremise("uses(?this, ?Din)");

        switch (selectionType) {
            // Type 1 finds the column again inside ?Din by attribute name, while type 2 takes it
            // directly from parameter_column.
            case 1: {
                effect.addPremise("simpleParameter_attribute(?this,?AttName)");
                effect.addPremise("containsColumn(?Din, ?Column)");
                effect.addPremise("hasAttribute(?Din, ?Attribute)");
                break;
            }
            case 2: {
                effect.addPremise("simpleParameter_attributes(?this,?AttName)");
                effect.addPremise("parameter_column(?this, ?Column)");
                break;
            }
            default:
                throw new RuntimeException("Illegal parameter value: " + selectionType);
        }
        effect.addPremise("representsAttribute(?Column, ?Attribute)");
        effect.addPremise("attributeName(?Attribute,?AttName)");


        // The copy leaves out both the column and the attribute assertion, so ?Dout keeps neither.
        effect.addConclusion("copy(?Dout,?Din,{containsColumn(?Din, ?Column), hasAttribute(?Din,?Attribute)})");
        effect.addConclusion("produces(?this,?Dout)");

        return effect;
    }

    @Override
    public URI getSuperclass(Operator op, boolean generic) {
        return ATTRIBUTE_REDUCTION_URI;
    }

    @Override
    public boolean canExport(OperatorDescription op) {
        return AttributeFilter.class.equals(op.getOperatorClass());
    }

}
