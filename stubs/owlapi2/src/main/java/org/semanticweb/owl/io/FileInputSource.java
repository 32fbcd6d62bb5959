/* Stand-in for OWL API 2 (not served): hands the work on to OWL API 3. */
package org.semanticweb.owl.io;

import java.io.File;
import java.net.URI;

public class FileInputSource implements OWLOntologyInputSource {
    private final File file;

    public FileInputSource(File file) {
        this.file = file;
    }

    public URI getPhysicalURI() {
        return file.toURI();
    }
}
