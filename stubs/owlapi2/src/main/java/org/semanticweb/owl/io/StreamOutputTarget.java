/* Stand-in for OWL API 2 (not served): hands the work on to OWL API 3. */
package org.semanticweb.owl.io;

import java.io.OutputStream;

public class StreamOutputTarget implements OWLOntologyOutputTarget {
    private final OutputStream outputStream;

    public StreamOutputTarget(OutputStream outputStream) {
        this.outputStream = outputStream;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }
}
