/*
 * Carries the source object and the event ID that the dispatcher uses to choose which observers
 * receive it.
 */
package ch.uzh.ifi.seal.testing.udoo.model.events;

public final class Event {

	private Object	fSource;
	private EventID	fId;

	public Event(Object source, EventID id) {
		fSource = source;
		fId = id;
	}

	public Object getSource() {
		return fSource;
	}

	public EventID getEventId() {
		return fId;
	}

}
