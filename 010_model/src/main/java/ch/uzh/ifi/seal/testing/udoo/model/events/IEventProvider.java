/*
 * Lists the event IDs a source raises, for bulk registration and subscription.
 */
package ch.uzh.ifi.seal.testing.udoo.model.events;

public interface IEventProvider {
	public EventID[] getEvents();
}
