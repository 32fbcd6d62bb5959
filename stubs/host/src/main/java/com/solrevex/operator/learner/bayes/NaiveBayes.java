/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.operator.learner.bayes;

import com.solrevex.example.Attribute;
import com.solrevex.example.Example;
import com.solrevex.example.ExampleSet;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.OperatorException;
import com.solrevex.operator.learner.AbstractLearner;
import com.solrevex.operator.learner.PredictionModel;

import java.util.LinkedHashMap;
import java.util.Map;

/** Learns the label's class distribution and, per class, each regular attribute's value counts or mean. */
public class NaiveBayes extends AbstractLearner {

    public NaiveBayes(OperatorDescription description) {
        super(description);
    }

    /** Per class: its count, and per attribute the sum of its known values (numerical) or the count of each value (nominal). */
    public static class NaiveBayesModel extends PredictionModel {
        private final Map<String, Integer> classCounts = new LinkedHashMap<String, Integer>();
        private final Map<String, Map<String, Double>> statistics = new LinkedHashMap<String, Map<String, Double>>();

        /** Per class: "attribute" gives the mean of a numerical attribute, "attribute=value" the count of a nominal value. */
        @Override
        public String toString() {
            return "Naive Bayes model, classes " + classCounts + ", per class " + statistics;
        }
    }

    @Override
    public void doWork() throws OperatorException {
        ExampleSet exampleSet = getInputPorts().getPortByName("training set").getData(ExampleSet.class);
        Attribute label = exampleSet.getAttributes().getSpecial("label");
        if (label == null || !label.isNominal()) {
            throw new OperatorException("Naive Bayes needs a nominal label.");
        }
        NaiveBayesModel model = new NaiveBayesModel();
        Map<String, Map<String, Integer>> known = new LinkedHashMap<String, Map<String, Integer>>();
        for (Example example : exampleSet) {
            if (Double.isNaN(example.getValue(label))) {
                continue;
            }
            String labelValue = example.getValueAsString(label);
            model.classCounts.merge(labelValue, 1, Integer::sum);
            Map<String, Double> sums = model.statistics.computeIfAbsent(labelValue, k -> new LinkedHashMap<String, Double>());
            Map<String, Integer> counts = known.computeIfAbsent(labelValue, k -> new LinkedHashMap<String, Integer>());
            java.util.Iterator<com.solrevex.example.AttributeRole> roles = exampleSet.getAttributes().allAttributeRoles();
            while (roles.hasNext()) {
                com.solrevex.example.AttributeRole role = roles.next();
                Attribute attribute = role.getAttribute();
                if (role.isSpecial() || Double.isNaN(example.getValue(attribute))) {
                    continue;
                }
                if (attribute.isNominal()) {
                    sums.merge(attribute.getName() + "=" + example.getValueAsString(attribute), 1.0, Double::sum);
                } else {
                    sums.merge(attribute.getName(), example.getValue(attribute), Double::sum);
                    counts.merge(attribute.getName(), 1, Integer::sum);
                }
            }
        }
        for (Map.Entry<String, Map<String, Integer>> entry : known.entrySet()) {
            for (Map.Entry<String, Integer> count : entry.getValue().entrySet()) {
                model.statistics.get(entry.getKey()).merge(count.getKey(), 0.0, (sum, zero) -> sum / count.getValue());
            }
        }
        getOutputPorts().getPortByName("model").deliver(model);
        getOutputPorts().getPortByName("exampleSet").deliver(exampleSet);
    }
}
