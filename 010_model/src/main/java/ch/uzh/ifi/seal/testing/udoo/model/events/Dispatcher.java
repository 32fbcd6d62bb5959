/*
 * Routes events to observers grouped by event ID. An ID must be registered through a provider,
 * which gives it an empty observer set, before observers can attach or receive notifications.
 * Registration and removal change fEvents and the fObservers keys together, so both always hold
 * the same IDs. notify calls update on each observer of the event's ID and ignores IDs that are
 * not registered.
 */
package ch.uzh.ifi.seal.testing.udoo.model.events;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Dispatcher implements IObservable {
	private Map<EventID, Set<IObserver>> fObservers;
	private Set<EventID> fEvents;

	public Dispatcher() {
		fObservers = new HashMap<EventID, Set<IObserver>>();
		fEvents = new HashSet<EventID>();
	}

	@Override
	public final boolean registerEvents(IEventProvider eventProvider) {
		boolean registered = true;

		for (EventID event : eventProvider.getEvents()) {
			boolean added = fEvents.add(event);
			// The result is true only if every ID was new; an ID already registered keeps its
			// existing observer set, because the set is created only when add succeeds.
			registered &= added;
			if (added) {
				fObservers.put(event, new HashSet<IObserver>());
			}
		}

		return registered;
	}

	@Override
	public final boolean removeEvents(IEventProvider eventProvider) {
		boolean removed = true;

		for (EventID event : eventProvider.getEvents()) {
			boolean eventRemoved = fEvents.remove(event);
			removed &= eventRemoved;
			if (eventRemoved) {
				fObservers.remove(event);
			}
		}

		return removed;
	}

	@Override
	public final boolean addObserver(EventID event, IObserver observer) {
		boolean added = false;
		Set<IObserver> observers = fObservers.get(event);

		// An ID that was never registered yields false, and no set is created for it.
		if (observers != null) {
			added = fObservers.get(event).add(observer);
		}

		return added;
	}

	@Override
	public final boolean addObserver(EventID[] events, IObserver observer) {
		boolean added = true;
		for (EventID e : events) {
			// Any failure makes the result false, yet the remaining IDs are still tried; for
			// example, two registered IDs and one unknown ID give false, with two subscriptions
			// made.
			added &= addObserver(e, observer);
		}
		return added;
	}
	
	@Override
	public final boolean addObserver(IEventProvider provider, IObserver observer) {
		boolean added = true;
		for (EventID event : provider.getEvents()) {
			added &= addObserver(event, observer);
		}
		return added;
	}	

	@Override
	public final boolean removeObserver(EventID event, IObserver observer) {
		boolean removed = false;
		Set<IObserver> observers = fObservers.get(event);

		if (observers != null) {
			removed = observers.remove(observer);
		}

		return removed;
	}

	@Override
	public final boolean removeObserver(IEventProvider provider, IObserver observer) {
		boolean removed = false;

		for (EventID event : provider.getEvents()) {
			// This uses OR, unlike the add overloads: the result is true if the observer left at
			// least one set.
			removed |= removeObserver(event, observer);
		}

		return removed;
	}

	@Override
	public final boolean removeObserver(IObserver observer) {
		boolean removed = false;

		for (Map.Entry<EventID, Set<IObserver>> entry : fObservers.entrySet()) {
			removed |= entry.getValue().remove(observer);
		}

		return removed;
	}

	@Override
	public final void notify(Event event) {
		Set<IObserver> observers = fObservers.get(event.getEventId());
		if (observers != null && !observers.isEmpty()) {
			for (IObserver observer : fObservers.get(event.getEventId())) {
				observer.update(event);
			}
		}
	}
}
