package ch.uzh.ifi.seal.testing.udoo.model.events;

/**
 * Identifies one kind of event by the class that raises it and a name. Two ids are equal only when
 * both agree, so Todo.TITLE_CHANGED and Project.TITLE_CHANGED stay apart in the dispatcher.
 */
public final class EventID {

	private final Class<?>	fOwner;
	private final String	fName;

	public EventID(Class<?> owner, String name) {
		fOwner = owner;
		fName = name;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof EventID)) {
			return false;
		}
		EventID other = (EventID) obj;
		return fOwner.equals(other.fOwner) && fName.equals(other.fName);
	}

	@Override
	public int hashCode() {
		return 31 * fOwner.hashCode() + fName.hashCode();
	}

	@Override
	public String toString() {
		return fOwner.getSimpleName() + "." + fName;
	}
}
