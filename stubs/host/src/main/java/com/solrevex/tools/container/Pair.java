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

    @Override
    public boolean equals(Object o) {
        return o instanceof Pair && java.util.Objects.equals(first, ((Pair<?, ?>) o).first)
                && java.util.Objects.equals(second, ((Pair<?, ?>) o).second);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(first, second);
    }

    @Override
    public String toString() {
        return first + " : " + second;
    }
}
