package com.solrevex.elico.owl.opexport.preprocessing;

import static org.junit.Assert.assertTrue;

import com.solrevex.SolreVex;
import com.solrevex.operator.Operator;
import com.solrevex.operator.preprocessing.filter.NominalToBinominal;
import com.solrevex.tools.OperatorService;

import org.junit.Test;

/** OperatorOWLConverter does not list this exporter, so it is asked directly. */
public class NominalToBinaryExporterTest {

    @Test
    public void conditionAndEffectReplaceColumnAndAttributeByGroups() throws Exception {
        SolreVex.init();
        Operator op = OperatorService.createOperator(NominalToBinominal.class);
        NominalToBinaryExporter exporter = new NominalToBinaryExporter();
        String condition = exporter.getCondition(op, "RM_Nominal_To_Binominal").toString();
        assertTrue(condition, condition.contains("containsColumn(?Din, ?Column),\nCategorialColumn(?Column), MissingValueFreeColumn(?Column)\n->"));
        String effect = exporter.getEffect(op, "RM_Nominal_To_Binominal").toString();
        assertTrue(effect, effect.contains("copy(?Dout, ?Din, {containsColumn(?Din, ?Column), inputAttribute(?Din, ?Attribute)}),\n"
                + "newFor(?NewColumn, <?Column>), DataColumnGroup(?NewColumn),\nDataColumnGroup(?NewColumn),"));
        assertTrue(effect, effect.contains("attributeName(?NewAttribute, ?NewAttGroupName)"));
    }
}
