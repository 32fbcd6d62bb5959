/*
 * Declares a filter with an Operator field; as written, both filter and label return null.
 */
package ch.uzh.ifi.seal.testing.udoo.ui;

import ch.uzh.ifi.seal.testing.udoo.model.Todo;

public class PriorityTodoFilter implements ITodoFilter {

    private Operator fOperator;

    public Todo filter(Todo todo) {
        return null;
    }

    public String label() {
        return null;
    }

}
