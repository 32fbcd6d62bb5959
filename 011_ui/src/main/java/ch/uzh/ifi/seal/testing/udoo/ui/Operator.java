/*
 * Five comparison operators from GREATER to LESSER, held by PriorityTodoFilter.
 */
package ch.uzh.ifi.seal.testing.udoo.ui;

public enum Operator {
    GREATER,
    GREATER_OR_EQUAL,
    EQUAL,
    LESSER_OR_EQUAL,
    LESSER;
}
