package ch.uzh.ifi.seal.testing.udoo.test.util;

import ch.uzh.ifi.seal.testing.udoo.model.Todo;

import org.hamcrest.BaseMatcher;
import org.hamcrest.CoreMatchers;
import org.hamcrest.Description;
import org.hamcrest.Matcher;

/**
 * Provids some utility methods to help in testing.
 * 
 */
public final class UnitTestUtils {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private UnitTestUtils() { }

    /**
     * Creates a matcher that compares {@link Todo}'s for matching attributes.
     * 
     * @param todo
     *      the {@link Todo} to match
     * @return
     *      the matcher
     */
    public static Matcher<Todo> equalToTodo(final Todo todo) {
        return new TodoMatcher(todo);
    }

    /**
     * A {@link BaseMatcher} to check if a given Object matches a
     * {@link Todo}
     * 
     */
    public static class TodoMatcher extends BaseMatcher<Todo> {

        private Todo fTodo;

        /**
         * Creates a {@link Todo} matcher to check a given object
         * against a given {@link Todo}.
         * 
         * @param todo
         *      the {@link Todo} to match
         */
        public TodoMatcher(Todo todo) {
            super();
            this.fTodo = todo;
        }

        /* (non-Javadoc)
         * @see org.hamcrest.Matcher#matches(java.lang.Object)
         */
        @Override
        public boolean matches(final Object obj) {
            if (obj == null || fTodo == null) {
                return false;
            } else {
                if (obj.getClass().equals(Todo.class)) {
                    Todo todo = (Todo) obj;
                    // Only these four attributes decide the match.
                    if (areEqual(fTodo.getTitle(), todo.getTitle()) && 
                        areEqual(fTodo.getDescription(), todo.getDescription()) &&
                        areEqual(fTodo.getPriority(), todo.getPriority()) &&
                        areEqual(fTodo.getDueDate(), todo.getDueDate())) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        }

        /* (non-Javadoc)
         * @see org.hamcrest.SelfDescribing#describeTo(org.hamcrest.Description)
         */
        @Override
        public void describeTo(Description description) {

        }
    }

    private static boolean areEqual(Object obj1, Object obj2) {
        return CoreMatchers.equalTo(obj1).matches(obj2);
    }
}
