package ch.uzh.ifi.seal.testing.udoo.ui;

import ch.uzh.ifi.seal.testing.udoo.model.Todo;

/**
 * Interface to filter a todo.
 *
 */
public interface ITodoFilter {
    
    /**
     * AbstractTodoFilter chains implementations, handing each filter's result to the next.
     */
    public Todo filter(Todo todo);
    public String label();

}
