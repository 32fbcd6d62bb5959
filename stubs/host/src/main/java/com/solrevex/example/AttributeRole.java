/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.example;

public class AttributeRole {

    private final Attribute attribute;
    private final String specialName;

    public AttributeRole(Attribute attribute, String specialName) {
        this.attribute = attribute;
        this.specialName = specialName;
    }

    public Attribute getAttribute() {
        return attribute;
    }

    /** The role name ("label", "id", ...), or null for a regular attribute. */
    public String getSpecialName() {
        return specialName;
    }

    public boolean isSpecial() {
        return specialName != null;
    }
}
