package ch.uzh.ifi.seal.testing.udoo.model;

import ch.uzh.ifi.seal.testing.udoo.model.events.EventID;
import ch.uzh.ifi.seal.testing.udoo.model.events.IEventProvider;

import java.util.LinkedList;
import java.util.List;

/**
 * A representative of a Project. Keeps a list of todos.
 * 
 */
public class Project implements IEventProvider {

	/**
	 * The Event ID for Title changes.
	 */
	public static final EventID TITLE_CHANGED = new EventID(Project.class, "TITLE_CHANGED");

	private String fTitle;
	private List<Todo> fTodos;
	
	/**
	 * Create a new Project using the given title.
	 * 
	 * @param title the title
	 */
	public Project(final String title) {
		fTitle = title;
		fTodos = new LinkedList<>();
	}
	
	public static EventID[] getEventIDs() {
		// A new array on each call, so callers cannot alter the shared IDs.
		return new EventID[] { TITLE_CHANGED };
	}

	public String getTitle() {
		return fTitle;
	}
	
	public boolean setTitle(final String title) {
		fTitle = title;
		return true;
	}
	
	/**
	 * This is the live list, not a copy, so changes made through it change this project.
	 */
	public List<Todo> getTodos() {
		return fTodos;
	}
	
	/**
	 * The list is stored as given; a null list makes later addTodo and removeTodo calls throw
	 * NullPointerException.
	 */
	public void setTodos(final List<Todo> todos) {
		fTodos = todos;
	}
	
	/**
	 * Add the given Todo to the list of todos
	 * @param todo a Todo
	 * @return the result of adding it to the list
	 * @throws NullPointerException if todo is null
	 */
	public boolean addTodo(final Todo todo) {
		if(todo == null)
			throw new NullPointerException("Todo must not be null");
		
		return fTodos.add(todo);
	}
	
	/**
	 * Remove given todo item from internal todo list
	 * @param todo the Todo to remove
	 * @return whether the list contained the todo
	 * @throws NullPointerException if todo is null
	 */
	public boolean removeTodo(final Todo todo) {
		if(todo == null)
			throw new NullPointerException("Todo must not be null");
		
		// Matches by equals and removes only the first occurrence.
		return fTodos.remove(todo);
	}

	@Override
	public EventID[] getEvents() {
		return getEventIDs();
	}
	
	@Override
	public String toString() {
		return fTitle;
	}
}
