/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.tools.container;

public class Pair<A, B> {

    private final A first;
    private final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }
}
