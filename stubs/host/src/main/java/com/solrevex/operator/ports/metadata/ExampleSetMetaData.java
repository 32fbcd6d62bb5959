/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.operator.ports.metadata;

import com.solrevex.example.ExampleSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ExampleSetMetaData extends MetaData {

    private final List<AttributeMetaData> attributes = new ArrayList<AttributeMetaData>();
    private int numberOfExamples;

    public ExampleSetMetaData() {
        super(ExampleSet.class);
    }

    public void setNumberOfExamples(int numberOfExamples) {
        this.numberOfExamples = numberOfExamples;
    }

    public Collection<AttributeMetaData> getAllAttributes() {
        return new ArrayList<AttributeMetaData>(attributes);
    }

    public void addAttribute(AttributeMetaData attribute) {
        attributes.add(attribute);
    }
}
