/*
 * Exports the role-changing operator, with one preset for each target role: label, id, prediction
 * and weight. The condition picks a column of the input table, sets the attribute parameter to the
 * name of its attribute and records the column. The effect maps the target role to a property,
 * copies ?Din without the attribute's hasAttribute assertion and asserts the attribute again on
 * ?Dout under that property.
 */
package com.solrevex.elico.owl.opexport;

import com.solrevex.elico.owl.Implication;
import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.preprocessing.filter.ChangeAttributeRole;
import com.solrevex.parameter.UndefinedParameterError;

import java.net.URI;

import org.semanticweb.owl.model.OWLOntologyChangeException;

public class ChangeAttributeRoleExporter extends AbstractOperatorExporter {

    public ChangeAttributeRoleExporter() {
        registerPresetParameter(ChangeAttributeRole.class, "target_role", "label");
        registerPresetParameter(ChangeAttributeRole.class, "target_role", "id");
        registerPresetParameter(ChangeAttributeRole.class, "target_role", "prediction");
        registerPresetParameter(ChangeAttributeRole.class, "target_role", "weight");
    }

    @Override
    protected Implication getCondition(Operator op, String opName) throws OWLOntologyChangeException {
        Implication condition = super.getCondition(op, opName);

        condition.addPremise("containsColumn(?Din, ?Column)");
        condition.addPremise("hasAttribute(?Din, ?Attribute)");
        condition.addPremise("representsAttribute(?Column, ?Attribute)");
        condition.addPremise("attributeName(?Attribute,?AttName)");

        condition.addConclusion("simpleParameter_attribute(?this, ?AttName)");
        condition.addConclusion("parameter_column(?this, ?Column)");
        condition.addConclusion("simpleParameter_include_special_attributes(?this, 1)");


        return condition;
    }

    @Override
    protected Implication getEffect(Operator op, String opName) throws OWLOntologyChangeException {

        String targetRole;
        try {
            // If target_role is unset, the stack trace is printed and the plain superclass effect
            // is returned, with no role change.
            targetRole = op.getParameter("target_role");
        } catch (UndefinedParameterError e) {
            e.printStackTrace();
            return super.getEffect(op, opName);
        }

        String hasAttributeSubproperty;
        // For example, "weight" yields weightingAttribute(?Dout, ?Attribute); any role outside the
        // four presets falls back to plain hasAttribute.
        if (targetRole.equals("label")) {
            hasAttributeSubproperty = "targetAttribute";
        } else if (targetRole.equals("prediction")) {
            hasAttributeSubproperty = "predictedAttribute";
        } else if (targetRole.equals("id")) {
            hasAttributeSubproperty = "identifier";
        } else if (targetRole.equals("weight")) {
            hasAttributeSubproperty = "weightingAttribute";
        } else {
            hasAttributeSubproperty = "hasAttribute";
        }

        Implication result = super.getEffect(op, opName);
        result.addPremise("uses(?this, ?Din)");

        // Finds the attribute again by the name that the condition wrote into the attribute
        // parameter.
        result.addPremise("simpleParameter_attribute(?this, ?AttName)");
        result.addPremise("attributeName(?Attribute,?AttName)");
        result.addPremise("representsAttribute(?Column,?Attribute)");

        // Dropping hasAttribute in the copy lets the next conclusion attach the attribute under
        // the role-specific property instead.
        result.addConclusion("copy(?Dout,?Din,{hasAttribute(?Din, ?Attribute)})");
        result.addConclusion(hasAttributeSubproperty + "(?Dout, ?Attribute)");
        result.addConclusion("produces(?this,?Dout)");

        return result;
    }

    @Override
    public URI getSuperclass(Operator op, boolean generic) {
        return DATATABLE_PROCESSING_URI;
    }

    @Override
    public boolean canExport(OperatorDescription op) {
        return op.getOperatorClass().equals(ChangeAttributeRole.class);
    }
}
