/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.tools;

import com.solrevex.tools.plugin.Plugin;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** GUI labels from the label bundles the plug-ins name; a key no bundle has stands for itself. */
public class I18N {

    public static String getGUILabel(String key, Object... arguments) {
        for (Plugin plugin : Plugin.getAllPlugins()) {
            if (plugin.getGUIBundle() == null) {
                continue;
            }
            try {
                String label = ResourceBundle.getBundle(plugin.getGUIBundle(), java.util.Locale.getDefault(), plugin.getClassLoader()).getString(key);
                return arguments.length == 0 ? label : MessageFormat.format(label, arguments);
            } catch (MissingResourceException e) {
                // try the next bundle
            }
        }
        return key;
    }
}
