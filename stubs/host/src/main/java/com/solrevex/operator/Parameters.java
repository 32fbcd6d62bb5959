/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.operator;

import com.solrevex.parameter.ParameterType;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** An operator's parameter types and the values set for them. */
public class Parameters {

    private final Map<String, ParameterType> types = new LinkedHashMap<String, ParameterType>();
    private final Map<String, String> values = new HashMap<String, String>();

    public Parameters(List<ParameterType> types) {
        for (ParameterType type : types) {
            this.types.put(type.getKey(), type);
        }
    }

    public Collection<ParameterType> getParameterTypes() {
        return types.values();
    }

    public ParameterType getParameterType(String key) {
        return types.get(key);
    }

    /** Whether a value was set (not only defaulted). */
    public boolean isSpecified(String key) {
        return values.containsKey(key);
    }

    /** The value set, else the default, else null. */
    public String getParameterOrNull(String key) {
        String value = values.get(key);
        if (value == null && types.containsKey(key)) {
            value = types.get(key).getDefaultValue();
        }
        return value;
    }

    public void setParameter(String key, String value) {
        values.put(key, value);
    }
}
