/*
 * Exports the attribute construction operator to OWL, with one preset for each arithmetic
 * operation (mult, div, plus, sub). export lets the superclass build the operator class and then
 * adds the function_descriptions parameter sub-property. getCondition and getEffect both read
 * operation_name and both call addFunctionDescriptionPremises, so the same string-concatenation
 * premises bind ?NewAttributeName and ?TmpFct4 in both rules. The condition sets the function
 * description and two column parameters. The effect matches those parameters and concludes one new
 * scalar column and attribute in a copy of the input table.
 */
package com.solrevex.elico.owl.opexport;

import com.solrevex.elico.owl.Implication;
import com.solrevex.elico.owl.OperatorOWLConverter;
import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorCreationException;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.features.construction.AttributeConstruction;
import com.solrevex.parameter.UndefinedParameterError;
import com.solrevex.tools.container.Pair;

import java.net.URI;
import java.util.List;

import org.semanticweb.owl.model.OWLClass;
import org.semanticweb.owl.model.OWLOntologyChangeException;

/**
 * Exports AttributeConstructions.
 * 
 */
public class AttributeConstructionExporter extends AbstractOperatorExporter {

    /**
     * Pairs each operation_name value with the infix symbol written into the function description;
     * for example, DIV gives "div" for the generated name and "/" for the expression.
     */
    private enum Operation {
        MULT("mult", "*"), DIV("div", "/"), SUB("sub", "-"), PLUS("plus", "+");

        /** operation name */
        private final String name;

        /** infix symbol for this operation */
        private final String symbol;

        Operation(String name, String symbol) {
            this.name = name;
            this.symbol = symbol;
        }

        public String getName() {
            return this.name;
        }

        public String getSymbol() {
            return this.symbol;
        }
    }

    private static final String PARAM_OP_NAME = "operation_name";

    public AttributeConstructionExporter() {
        // Each call registers one operation_name value for the operator class, and all four calls
        // use the same key, in the order mult, div, plus, sub.
        registerPresetParameter(AttributeConstruction.class, PARAM_OP_NAME, Operation.MULT.getName());
        registerPresetParameter(AttributeConstruction.class, PARAM_OP_NAME, Operation.DIV.getName());
        registerPresetParameter(AttributeConstruction.class, PARAM_OP_NAME, Operation.PLUS.getName());
        registerPresetParameter(AttributeConstruction.class, PARAM_OP_NAME, Operation.SUB.getName());
    }

    @Override
    public OWLClass export(OperatorDescription opDesc, List<Pair<String, String>> presetParameters,
            OperatorOWLConverter conv) throws OWLOntologyChangeException, OperatorCreationException {
        OWLClass opClass = super.export(opDesc, presetParameters, conv);

        // Declares the sub-property that the condition's simpleParameter_function_descriptions
        // conclusion refers to.
        conv.addSimpleParameterSubProperty("function_descriptions");

        return opClass;
    }

    @Override
    public boolean canExport(OperatorDescription op) {
        return AttributeConstruction.class.equals(op.getOperatorClass());
    }

    @Override
    public URI getSuperclass(Operator op, boolean generic) {
        return DATATABLE_PROCESSING_URI;
    }

    @Override
    protected Implication getCondition(Operator op, String opName) throws OWLOntologyChangeException {
        // Read first, so an unset operation_name fails as a RuntimeException from getOperationName
        // before any premise is added.
        String operationName = getOperationName(op);

        Implication result = super.getCondition(op, opName);

        // ?ColumnOne and ?ColumnTwo are bound independently from the same input table ?Din, and
        // both must be scalar.
        result.addPremise("containsColumn(?Din, ?ColumnOne)");
        result.addPremise("containsColumn(?Din, ?ColumnTwo)");
        result.addPremise("ScalarColumn(?ColumnOne)");
        result.addPremise("ScalarColumn(?ColumnTwo)");
        result.addPremise("hasAttribute(?Din, ?AttributeOne)");
        result.addPremise("hasAttribute(?Din, ?AttributeTwo)");
        addFunctionDescriptionPremises(result, operationName);

        // Sets the function description built in addFunctionDescriptionPremises and records both
        // columns as parameters, which getEffect later reads back.
        result.addConclusion("simpleParameter_function_descriptions(?this, ?TmpFct4)");
        result.addConclusion("parameter_column(?this, ?ColumnOne)");
        result.addConclusion("parameter_column(?this, ?ColumnTwo)");

        return result;
    }

    /**
     * Binds ?NewAttributeName and the function description ?TmpFct4 from the columns ?ColumnOne and
     * ?ColumnTwo.
     */
    private void addFunctionDescriptionPremises(Implication result, String operationName) {
        result.addPremise("representsAttribute(?ColumnOne, ?AttributeOne)");
        result.addPremise("representsAttribute(?ColumnTwo, ?AttributeTwo)");
        result.addPremise("attributeName(?AttributeOne,?AttNameOne)");
        result.addPremise("attributeName(?AttributeTwo,?AttNameTwo)");

        // Introduce variables for the generated attribute name
        result.addPremise("stringConcat(?TmpName1, ?AttNameOne, \"_" + operationName + "_\")");
        result.addPremise("stringConcat(?NewAttributeName, ?TmpName1, ?AttNameTwo)");

        // Introduce variables for the function description
        result.addPremise("stringConcat(?TmpFct1, ?NewAttributeName, \",\")");
        result.addPremise("stringConcat(?TmpFct2, ?TmpFct1, ?AttNameOne)");
        result.addPremise("stringConcat(?TmpFct3, ?TmpFct2, \"" + getOperationSymbol(operationName) + "\")");
        result.addPremise("stringConcat(?TmpFct4, ?TmpFct3, ?AttNameTwo)");
    }

    /**
     * Condition and effect both build their premises from this value, so the new attribute name
     * they compute is the same.
     */
    private String getOperationName(Operator op) {
        try {
            return op.getParameter(PARAM_OP_NAME);
        } catch (UndefinedParameterError e) {
            // Wrapped unchecked because the callers may only throw OWLOntologyChangeException.
            throw new RuntimeException("operation name not set.", e);
        }
    }

    /**
     * Scans the four constants by name; a value that matches none of them yields "?" as the symbol
     * instead of failing.
     */
    private String getOperationSymbol(String operationName) {
        for (Operation op : Operation.values()) {
            if (op.getName().equals(operationName)) {
                return op.getSymbol();
            }
        }
        return "?";
    }

    @Override
    protected Implication getEffect(Operator op, String opName) throws OWLOntologyChangeException {
        Implication effect = super.getEffect(op, opName);

        effect.addPremise("uses(?this, ?Din)");
        effect.addPremise("containsColumn(?Din, ?Column)");
        effect.addPremise("hasAttribute(?Din, ?Attribute)");
        effect.addPremise("representsAttribute(?Column, ?Attribute)");
        // The two columns are those the condition chose; the function description it set picks
        // their order and so the new attribute's name.
        effect.addPremise("parameter_column(?this, ?ColumnOne)");
        effect.addPremise("parameter_column(?this, ?ColumnTwo)");
        addFunctionDescriptionPremises(effect, getOperationName(op));
        effect.addPremise("simpleParameter_function_descriptions(?this, ?TmpFct4)");

        // The copy removes nothing from ?Din, and the following conclusions add the new column and
        // attribute, named ?NewAttributeName as in the condition.
        effect.addConclusion("copy(?Dout,?Din,{})");
        effect.addConclusion("newFor(?ConstructedColumn, <?Dout>)");
        effect.addConclusion("ScalarColumn(?ConstructedColumn)");
        effect.addConclusion("newFor(?ConstructedAttribute, <?ConstructedColumn>)");
        effect.addConclusion("Attribute(?ConstructedAttribute)");
        effect.addConclusion("representsAttribute(?ConstructedColumn, ?ConstructedAttribute)");
        effect.addConclusion("attributeName(?ConstructedAttribute, ?NewAttributeName)");
        effect.addConclusion("containsColumn(?Dout, ?ConstructedColumn)");
        effect.addConclusion("hasAttribute(?Dout, ?ConstructedAttribute)");

        effect.addConclusion("produces(?this,?Dout)");

        return effect;
    }

}
