/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.operator;

import com.solrevex.tools.plugin.Plugin;

/** What the operator registry knows of an operator: key, group, class and icon. */
public class OperatorDescription {

    private final String group;
    private final String key;
    private final Class<? extends Operator> operatorClass;
    private final String iconName;
    private boolean deprecated;

    public OperatorDescription(String group, String key, Class<? extends Operator> operatorClass, ClassLoader classLoader,
            String iconName, Plugin plugin) {
        this.group = group;
        this.key = key;
        this.operatorClass = operatorClass;
        this.iconName = iconName;
    }

    /** The name shown to the user: the key without its plug-in prefix, words capitalized ("filter_examples" gives "Filter Examples"). */
    public String getName() {
        StringBuilder name = new StringBuilder();
        for (String word : key.substring(key.indexOf(':') + 1).split("_")) {
            if (!word.isEmpty()) {
                name.append(name.length() > 0 ? " " : "").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
        }
        return name.toString();
    }

    public String getKey() {
        return key;
    }

    public String getGroup() {
        return group;
    }

    public String getIconName() {
        return iconName;
    }

    public boolean isDeprecated() {
        return deprecated;
    }

    public void setDeprecated(boolean deprecated) {
        this.deprecated = deprecated;
    }

    public Class<? extends Operator> getOperatorClass() {
        return operatorClass;
    }

    public String getShortDescription() {
        return getName();
    }

    public String getLongDescriptionHTML() {
        return "<p>" + getShortDescription() + "</p>";
    }

    public Operator createOperatorInstance() throws OperatorCreationException {
        try {
            return operatorClass.getConstructor(OperatorDescription.class).newInstance(this);
        } catch (Exception e) {
            throw new OperatorCreationException("Cannot create operator " + key + ": " + e, e);
        }
    }
}
