/*
 * Declares an empty public test class with no fields, methods or tests.
 */
package ch.uzh.ifi.ce.ex5.howWeRoll;

public class TestDriver {
}
