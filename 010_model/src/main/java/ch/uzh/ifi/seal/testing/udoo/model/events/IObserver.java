/*
 * Callback that receives each event dispatched for an ID it was added to.
 */
package ch.uzh.ifi.seal.testing.udoo.model.events;

public interface IObserver {

	public void update(Event event);

}
