/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.tools;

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
        try (in) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public static String readTextFile(File file) throws IOException {
        return readTextFile(new FileInputStream(file));
    }

    /** Writes the text (UTF-8), making the file's folder if needed. */
    public static void writeTextFile(File file, String text) throws IOException {
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        java.nio.file.Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Deletes the file or the folder with all it holds; true if it is gone. */
    public static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete() || !file.exists();
    }
}
