/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.tools;

import com.solrevex.io.process.XMLTools;
import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorCreationException;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.tools.plugin.Plugin;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The operator registry. init() registers the host's operators (resource
 * /com/solrevex/resources/OperatorsCore.xml) and those each plug-in lists, in the form
 * {@code <operators><operator key=".." class=".." group=".." [icon=".."] [deprecated="true"]/></operators>}.
 */
public class OperatorService {

    private static final Map<String, OperatorDescription> DESCRIPTIONS = new LinkedHashMap<String, OperatorDescription>();

    public static synchronized void init() {
        register("/com/solrevex/resources/OperatorsCore.xml", null);
        for (Plugin plugin : Plugin.getAllPlugins()) {
            if (plugin.getOperatorsResource() != null) {
                register(plugin.getOperatorsResource(), plugin);
            }
        }
    }

    private static void register(String resource, Plugin plugin) {
        try {
            InputStream in = OperatorService.class.getResourceAsStream(resource);
            if (in == null) {
                throw new IOException("Missing resource " + resource);
            }
            NodeList operators;
            try {
                operators = XMLTools.parse(in).getElementsByTagName("operator");
            } finally {
                in.close();
            }
            for (int i = 0; i < operators.getLength(); i++) {
                Element element = (Element) operators.item(i);
                Class<? extends Operator> operatorClass = Class.forName(element.getAttribute("class"), true,
                        Plugin.getMajorClassLoader()).asSubclass(Operator.class);
                OperatorDescription description = new OperatorDescription(element.getAttribute("group"), element.getAttribute("key"),
                        operatorClass, Plugin.getMajorClassLoader(), element.getAttribute("icon"), plugin);
                description.setDeprecated(Boolean.parseBoolean(element.getAttribute("deprecated")));
                registerOperator(description);
            }
        } catch (Exception e) {
            LogService.getRoot().log(Level.WARNING, "Cannot register the operators of " + resource + ": " + e, e);
        }
    }

    public static synchronized void registerOperator(OperatorDescription description) {
        DESCRIPTIONS.put(description.getKey(), description);
    }

    /** The keys in the order registered. */
    public static synchronized Set<String> getOperatorKeys() {
        return new LinkedHashSet<String>(DESCRIPTIONS.keySet());
    }

    public static synchronized OperatorDescription getOperatorDescription(String key) {
        return DESCRIPTIONS.get(key);
    }

    public static Operator createOperator(OperatorDescription description) throws OperatorCreationException {
        return description.createOperatorInstance();
    }

    /** An operator of the first description registered for this class. */
    public static <T extends Operator> T createOperator(Class<T> operatorClass) throws OperatorCreationException {
        OperatorDescription found = null;
        synchronized (OperatorService.class) {
            for (OperatorDescription description : DESCRIPTIONS.values()) {
                if (description.getOperatorClass().equals(operatorClass)) {
                    found = description;
                    break;
                }
            }
        }
        if (found == null) {
            throw new OperatorCreationException("No operator registered for " + operatorClass.getName(), null);
        }
        return operatorClass.cast(found.createOperatorInstance());
    }
}
