package ch.uzh.ifi.ddis.hadoop;

import org.apache.hadoop.conf.Configuration;

/**
 * Reads settings from a job {@link Configuration}.
 */
class Utils {

    /**
     * @return the value of <code>key</code>, or <code>def</code> if it is not set.
     */
    static String getValue(Configuration conf, String key, String def) {
        return conf.get(key, def);
    }

    /**
     * @return the value of <code>key</code>, or <code>null</code> if it is not set and optional.
     * @throws IllegalArgumentException if it is not set and not optional.
     */
    static String getValue(Configuration conf, String key, boolean optional) {
        String value = conf.get(key);
        if (value == null && ! optional) {
            throw new IllegalArgumentException("Missing setting '" + key + "'");
        }
        return value;
    }
}
