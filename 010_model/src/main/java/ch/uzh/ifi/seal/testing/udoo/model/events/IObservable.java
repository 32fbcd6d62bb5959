/*
 * Contract for an event hub: event IDs are registered or removed per provider, observers attach
 * per ID, per ID array or per provider, and notify delivers an event to the observers of its ID.
 */
package ch.uzh.ifi.seal.testing.udoo.model.events;

public interface IObservable {

	public boolean addObserver(EventID event, IObserver observer);

	public boolean addObserver(EventID[] events, IObserver observer);	
	public boolean addObserver(IEventProvider provider, IObserver observer);
	
	public boolean removeObserver(EventID event, IObserver observer);
	public boolean removeObserver(IObserver observer);
	public boolean removeObserver(IEventProvider provider, IObserver observer);
	
	public boolean registerEvents(IEventProvider eventProvider);
	public boolean removeEvents(IEventProvider eventProvider);
	
	public void notify(Event event);
}
