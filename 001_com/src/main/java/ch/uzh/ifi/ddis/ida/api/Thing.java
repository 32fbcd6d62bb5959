/*
 * Gives goals, tasks, operators, ports and requirements a common string identifier accessor.
 */
package ch.uzh.ifi.ddis.ida.api;

public interface Thing {
    String getId();
}
