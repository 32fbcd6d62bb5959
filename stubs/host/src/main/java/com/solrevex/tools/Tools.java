/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.tools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

public class Tools {

    public static String toString(Collection<?> collection, String separator) {
        StringBuilder result = new StringBuilder();
        for (Object element : collection) {
            if (result.length() > 0) {
                result.append(separator);
            }
            result.append(element);
        }
        return result.toString();
    }

    /** Reads the stream (UTF-8) to its end and closes it. */
    public static String readTextFile(InputStream in) throws IOException {
        if (in == null) {
            throw new IOException("No such resource.");
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    public static String readTextFile(File file) throws IOException {
        return readTextFile(new FileInputStream(file));
    }
}
