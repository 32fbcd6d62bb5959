/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.repository;

public class MalformedRepositoryLocationException extends RepositoryException {
    private static final long serialVersionUID = 1L;

    public MalformedRepositoryLocationException(String message) {
        super(message);
    }
}
