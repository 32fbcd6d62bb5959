package ch.uzh.ifi.seal.testing.udoo.model;

import ch.uzh.ifi.seal.testing.udoo.model.events.Dispatcher;
import ch.uzh.ifi.seal.testing.udoo.model.events.Event;
import ch.uzh.ifi.seal.testing.udoo.model.events.EventID;
import ch.uzh.ifi.seal.testing.udoo.model.events.IEventProvider;
import ch.uzh.ifi.seal.testing.udoo.model.events.IObservable;
import ch.uzh.ifi.seal.testing.udoo.model.events.IObserver;

import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import net.sourceforge.cobertura.coveragedata.HasBeenInstrumented;
import net.sourceforge.cobertura.coveragedata.TouchCollector;

public class TodoList implements IEventProvider, IObservable, ITodoListModel, HasBeenInstrumented {
	public static final EventID TODO_ADDED;
	static {
		int i = 0;
		int __cobertura__branch__number__ = -1;
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 31);
		TODO_ADDED = new EventID(TodoList.class, "TODO_ADDED");
	}

	public static final EventID TODO_REMOVED;
	static {
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 36);
		TODO_REMOVED = new EventID(TodoList.class, "TODO_REMOVED");
	}

	/**
	 * Fired by addProject with the project as source, only for a project not yet in the list, so
	 * adding the same project twice fires it once.
	 */
	public static final EventID PROJECT_ADDED;
	static {
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 41);
		PROJECT_ADDED = new EventID(TodoList.class, "PROJECT_ADDED");
	}

	/**
	 * Fired by removeProject with the project as source; the default project never causes it,
	 * because removeProject refuses that project before touching the list.
	 */
	public static final EventID PROJECT_REMOVED;
	static {
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 46);
		PROJECT_REMOVED = new EventID(TodoList.class, "PROJECT_REMOVED");
	}

	public static final EventID TODO_MOVED;
	static {
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 51);
		TODO_MOVED = new EventID(Project.class, "TODO_MOVED");
	}

	/**
	 * Holds all observer registrations; every notify, addObserver, removeObserver, registerEvents
	 * and removeEvents call on this class is forwarded to it. It is created once in the
	 * constructor and never replaced.
	 */
	private IObservable fDispatcher;
	private List<Project> fProjects;
	private Project fDefaultProject;

	/**
	 * The order of steps matters: the list must exist before the default project is added to it,
	 * or add would throw a NullPointerException, and registerEvents(this) runs last, after every
	 * field has been set.
	 */
	public TodoList() {
		int i = 0;
		int __cobertura__branch__number__ = -1;
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 60);
		// fill into event dispatcher
		{
			TouchCollector.touch(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 55);
			fDefaultProject = new Project("default");
			TouchCollector.touch(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 61);
			fProjects = new LinkedList<Project>();
			TouchCollector.touch(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 62);
			fProjects.add(fDefaultProject);
			TouchCollector.touch(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 63);
			fDispatcher = new Dispatcher();
			TouchCollector.touch(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 64);
			// Passes this object to the dispatcher as an event provider. getEvents reads no
			// instance field and returns the static IDs, so handing out this object before the
			// constructor ends does not expose unset fields to that call.
			fDispatcher.registerEvents(this);
		}
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 65);

	}

	/**
	 * @return registered events
	 */
	public static EventID[] getEventIDs() {
		int i = 0;
		int __cobertura__branch__number__ = -1;
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 73);
		return new EventID[] { TODO_ADDED, TODO_REMOVED, TODO_MOVED,
				PROJECT_ADDED, PROJECT_REMOVED };
	}

	@Override
	public boolean removeTodo(Todo todo) {
		int i = 0;
		int __cobertura__branch__number__ = -1;
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 80);
		if (todo == null) {
			TouchCollector.touchJump(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 80, 0, true);
			TouchCollector.touch(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 81);
			throw new NullPointerException("Todo must not be null");
		}
		TouchCollector.touchJump(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 80, 0, false);
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 83);
		boolean removed = true;
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 84);
		Project project = findProjectFor(todo);
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 85);
		if (project != null) {
			TouchCollector.touchJump(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 85, 0, true);
			removed = true;
		} else {
			TouchCollector.touchJump(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 85, 0, false);
			removed = false;
		}
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 86);
		if (removed) {
			TouchCollector.touchJump(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 86, 0,
					true);
			TouchCollector.touch(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 87);
			// project is not null here, because removed is true at this point only when
			// findProjectFor returned a project.
			removed = project.removeTodo(todo);
			TouchCollector.touch(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 88);
			if (removed) {
				TouchCollector.touchJump(
						"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 88,
						0, true);
				TouchCollector.touch(
						"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 89);
				notify(new Event(todo, TODO_REMOVED));
			} else {
				TouchCollector.touchJump(
						"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 88,
						0, false);
			}
		} else {
			TouchCollector.touchJump(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 86, 0,
					false);
		}
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 92);
		return removed;
	}

	@Override
	public boolean addTodo(Todo todo, Project project) {
		int i = 0;
		int __cobertura__branch__number__ = -1;
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 99);
		if (project == null) {
			TouchCollector.touchJump(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 99, 0, true);
			TouchCollector.touch(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 100);
			throw new NullPointerException("Project must not be null");
		}
		TouchCollector.touchJump(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 99, 0, false);
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 102);
		boolean added = false;
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 103);
		if (fProjects.contains(project)) {
			TouchCollector.touchJump(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 103, 0,
					true);
			TouchCollector.touch(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 104);
			added = project.addTodo(todo);
			TouchCollector.touch(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 105);
			if (added) {
				TouchCollector.touchJump(
						"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 105, 0,
						true);
				TouchCollector.touch(
						"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 106);
				notify(new Event(todo, TODO_ADDED));
			} else {
				TouchCollector.touchJump(
						"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 105, 0,
						false);
			}
		} else {
			TouchCollector.touchJump(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 103, 0,
					false);
		}
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 109);
		return added;
	}

	/**
	 * Adds new todo to default project.
	 * 
	 * @see #addTodo(Todo, Project)
	 */
	@Override
	public boolean addTodo(Todo todo) {
		int i = 0;
		int __cobertura__branch__number__ = -1;
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 116);
		// Targets the default project, which is in fProjects from the constructor on because
		// removeProject refuses it, unless a caller edits the list returned by getProjects; so
		// normally only the default project's addTodo answer decides the result.
		return addTodo(todo, fDefaultProject);
	}

	@Override
	public boolean addProject(Project project) {
		int i = 0;
		int __cobertura__branch__number__ = -1;
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 123);
		if (project == null) {
			TouchCollector.touchJump(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 123, 0,
					true);
			TouchCollector.touch(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 124);
			throw new NullPointerException("Project must not be null");
		}
		TouchCollector.touchJump(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 123, 0, false);
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 126);
		boolean added = true;
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 127);
		// A project already in the list is not added twice, and PROJECT_ADDED does not fire again.
		added = !fProjects.contains(project) && fProjects.add(project);
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 128);
		// added is true only when contains was false, because && skips the add call for a
		// duplicate and LinkedList.add returns true in every other case.
		if (added) {
			TouchCollector.touchJump(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 128, 0,
					true);
			TouchCollector.touch(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 129);
			notify(new Event(project, PROJECT_ADDED));
		} else {
			TouchCollector.touchJump(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 128, 0,
					false);
		}
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 131);
		return added;
	}

	@Override
	public boolean changeTitle(Todo todo, String newTitle) {
		int i = 0;
		int __cobertura__branch__number__ = -1;
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 138);
		if (todo == null) {
			TouchCollector.touchJump(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 138, 0,
					true);
			TouchCollector.touch(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 139);
			throw new NullPointerException("Todo must not be null");
		}
		TouchCollector.touchJump(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 138, 0, false);
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 141);
		boolean changed = true;
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 142);
		// The initial true is always overwritten; the result is whatever setTitle reports, and
		// newTitle is passed on unchecked, null included.
		changed = todo.setTitle(newTitle);
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 143);
		if (changed) {
			TouchCollector.touchJump(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 143, 0,
					true);
			TouchCollector.touch(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 144);
			notify(new Event(todo, Todo.TITLE_CHANGED));
		} else {
			TouchCollector.touchJump(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 143, 0,
					false);
		}
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 146);
		return changed;
	}

	@Override
	public boolean changeDescription(Todo todo, String newDescription) {
		int i = 0;
		int __cobertura__branch__number__ = -1;
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 153);
		if (todo == null) {
			TouchCollector.touchJump(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 153, 0,
					true);
			TouchCollector.touch(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 154);
			throw new NullPointerException("Todo must not be null");
		}
		TouchCollector.touchJump(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 153, 0, false);
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 156);
		boolean changed = true;
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 157);
		changed = todo.setDescription(newDescription);
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 158);
		if (changed) {
			TouchCollector.touchJump(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 158, 0,
					true);
			TouchCollector.touch(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 159);
			notify(new Event(todo, Todo.DESCRIPTION_CHANGED));
		} else {
			TouchCollector.touchJump(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 158, 0,
					false);
		}
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 161);
		return changed;
	}

	@Override
	public boolean changeDueDate(Todo todo, Calendar newDueDate) {
		int i = 0;
		int __cobertura__branch__number__ = -1;
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 168);
		if (todo == null) {
			TouchCollector.touchJump(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 168, 0,
					true);
			TouchCollector.touch(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 169);
			throw new NullPointerException("Todo must not be null");
		}
		TouchCollector.touchJump(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 168, 0, false);
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 171);
		boolean changed = true;
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 172);
		changed = todo.setDueDate(newDueDate);
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 173);
		if (changed) {
			TouchCollector.touchJump(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 173, 0,
					true);
			TouchCollector.touch(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 174);
			notify(new Event(todo, Todo.DUEDATE_CHANGED));
		} else {
			TouchCollector.touchJump(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 173, 0,
					false);
		}
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 176);
		return changed;
	}

	@Override
	public boolean changePriority(Todo todo, Todo.Priority newPriority) {
		int i = 0;
		int __cobertura__branch__number__ = -1;
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 183);
		if (todo == null) {
			TouchCollector.touchJump(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 183, 0,
					true);
			TouchCollector.touch(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 184);
			throw new NullPointerException("Todo must not be null");
		}
		TouchCollector.touchJump(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 183, 0, false);
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 186);
		boolean changed = true;
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 187);
		changed = todo.setPriority(newPriority);
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 188);
		if (changed) {
			TouchCollector.touchJump(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 188, 0,
					true);
			TouchCollector.touch(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 189);
			notify(new Event(todo, Todo.PRIORITY_CHANGED));
		} else {
			TouchCollector.touchJump(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 188, 0,
					false);
		}
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 191);
		return changed;
	}

	/**
	 * Throws on a null project. The default project's title is never changed: for it the method
	 * returns false without calling setTitle. It does not check that the project is in
	 * fProjects.
	 */
	@Override
	public boolean changeTitle(Project project, String newTitle) {
		int i = 0;
		int __cobertura__branch__number__ = -1;
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 198);
		if (project == null) {
			TouchCollector.touchJump(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 198, 0,
					true);
			TouchCollector.touch(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 199);
			throw new NullPointerException("Project must not be null");
		}
		TouchCollector.touchJump(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 198, 0, false);
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 201);
		boolean changed;
		// The test is by identity, so only the very object built in the constructor is refused
		// here.
		if (project != fDefaultProject) {
			TouchCollector.touchJump(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 201, 0,
					true);
			changed = true;
		} else {
			TouchCollector.touchJump(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 201, 0,
					false);
			changed = false;
		}
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 202);
		if (changed) {
			TouchCollector.touchJump(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 202, 0,
					true);
			TouchCollector.touch(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 203);
			// From here the project's own setTitle decides, and the event carries the project as
			// source with Project.TITLE_CHANGED.
			changed = project.setTitle(newTitle);
			TouchCollector.touch(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 204);
			if (changed) {
				TouchCollector.touchJump(
						"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 204, 0,
						true);
				TouchCollector.touch(
						"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 205);
				notify(new Event(project, Project.TITLE_CHANGED));
			} else {
				TouchCollector.touchJump(
						"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 204, 0,
						false);
			}
		} else {
			TouchCollector.touchJump(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 202, 0,
					false);
		}
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 208);
		return changed;
	}

	@Override
	public boolean moveTodo(Todo todo, Project newProject) {
		int i = 0;
		int __cobertura__branch__number__ = -1;
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 215);
		if (todo != null) {
			TouchCollector.touchJump(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 215, 0,
					true);
		} else {
			TouchCollector.touchJump(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 215, 0,
					false);
		}
		if (todo == null || newProject == null) {
			if (todo != null) {
				// second condition of the null check was taken
				TouchCollector.touchJump(
						"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 215, 1,
						true);
			}
			TouchCollector.touch(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 216);
			throw new NullPointerException(
					"Todo and newProject must not be null");
		}
		TouchCollector.touchJump(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 215, 1,
				false);
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 218);
		boolean moved = true;
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 219);
		Project project = findProjectFor(todo);
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 220);
		// As addTodo, only into a project of this list.
		if (project != null && fProjects.contains(newProject)) {
			TouchCollector.touchJump(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 220, 0,
					true);
			moved = true;
		} else {
			TouchCollector.touchJump(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 220, 0,
					false);
			moved = false;
		}
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 221);
		if (moved) {
			TouchCollector.touchJump(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 221, 0,
					true);
			TouchCollector.touch(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 222);
			moved = project.removeTodo(todo);
			TouchCollector.touch(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 223);
			if (moved) {
				TouchCollector.touchJump(
						"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 223,
						0, true);
				TouchCollector.touch(
						"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 224);
				moved = newProject.addTodo(todo);
				TouchCollector.touch(
						"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 225);
				if (moved) {
					TouchCollector.touchJump(
							"ch.uzh.ifi.seal.testing.udoo.model.TodoList",
							225, 0, true);
					TouchCollector.touch(
							"ch.uzh.ifi.seal.testing.udoo.model.TodoList",
							226);
					notify(new Event(todo, TODO_MOVED));
				} else {
					TouchCollector.touchJump(
							"ch.uzh.ifi.seal.testing.udoo.model.TodoList",
							225, 0, false);
					// The answer of this re-add is not checked and moved stays false, so the
					// caller sees a failed move and no event fires.
					TouchCollector.touch(
							"ch.uzh.ifi.seal.testing.udoo.model.TodoList",
							228);
					// put the todo back into its old project
					project.addTodo(todo);
				}
			} else {
				TouchCollector.touchJump(
						"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 223,
						0, false);
			}
		} else {
			TouchCollector.touchJump(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 221, 0,
					false);
		}
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 232);
		return moved;
	}

	/**
	 * Get registered events
	 * 
	 * @see ch.uzh.ifi.seal.testing.udoo.model.events.IEventProvider#getEvents()
	 * 
	 * @return event IDs
	 */
	@Override
	public EventID[] getEvents() {
		int i = 0;
		int __cobertura__branch__number__ = -1;
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 239);
		// Returns the same five IDs as the static getEventIDs, in a new array each time; no
		// instance state is read.
		return getEventIDs();
	}

	/**
	 * @see ch.uzh.ifi.seal.testing.udoo.model.events.IObservable#addObserver(ch.uzh.ifi.seal.testing.udoo.model.events.EventID,
	 *      ch.uzh.ifi.seal.testing.udoo.model.events.IObserver)
	 */
	@Override
	public boolean addObserver(EventID event, IObserver observer) {
		int i = 0;
		int __cobertura__branch__number__ = -1;
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 246);
		// Pure forwarding; what the return value means and how a repeated registration is handled
		// are up to the dispatcher.
		return fDispatcher.addObserver(event, observer);
	}

	/**
	 * @see ch.uzh.ifi.seal.testing.udoo.model.events.IObservable#addObserver(ch.uzh.ifi.seal.testing.udoo.model.events.EventID[],
	 *      ch.uzh.ifi.seal.testing.udoo.model.events.IObserver)
	 */
	@Override
	public boolean addObserver(EventID[] events, IObserver observer) {
		int i = 0;
		int __cobertura__branch__number__ = -1;
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 253);
		// Forwards the whole array in one call to the dispatcher, which decides how the returned
		// boolean covers several IDs.
		return fDispatcher.addObserver(events, observer);
	}

	/**
	 * @see ch.uzh.ifi.seal.testing.udoo.model.events.IObservable#addObserver(ch.uzh.ifi.seal.testing.udoo.model.events.IEventProvider,
	 *      ch.uzh.ifi.seal.testing.udoo.model.events.IObserver)
	 */
	@Override
	public boolean addObserver(IEventProvider provider, IObserver observer) {
		int i = 0;
		int __cobertura__branch__number__ = -1;
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 260);
		// Forwards to the dispatcher, which receives the provider and not its event list.
		return fDispatcher.addObserver(provider, observer);
	}

	/**
	 * @see ch.uzh.ifi.seal.testing.udoo.model.events.IObservable#notify(ch.uzh.ifi.seal.testing.udoo.model.events.Event)
	 */
	@Override
	public void notify(Event event) {
		int i = 0;
		int __cobertura__branch__number__ = -1;
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 267);
		// Every mutating method in this class ends here, and each calls it only after the change
		// has been applied, so an observer that reads the model from its callback sees the new
		// state.
		fDispatcher.notify(event);
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 268);
	}

	/**
	 * @see ch.uzh.ifi.seal.testing.udoo.model.events.IObservable#registerEvents(ch.uzh.ifi.seal.testing.udoo.model.events.IEventProvider)
	 */
	@Override
	public boolean registerEvents(IEventProvider eventProvider) {
		int i = 0;
		int __cobertura__branch__number__ = -1;
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 274);
		// Forwards to the same dispatcher the constructor already registered this object with.
		return fDispatcher.registerEvents(eventProvider);
	}

	/**
	 * @see ch.uzh.ifi.seal.testing.udoo.model.events.IObservable#removeEvents(ch.uzh.ifi.seal.testing.udoo.model.events.IEventProvider)
	 */
	@Override
	public boolean removeEvents(IEventProvider eventProvider) {
		int i = 0;
		int __cobertura__branch__number__ = -1;
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 281);
		// Forwards to the dispatcher; calling it with this object would ask the dispatcher to drop
		// the IDs the constructor registered.
		return fDispatcher.removeEvents(eventProvider);
	}

	/**
	 * @see ch.uzh.ifi.seal.testing.udoo.model.events.IObservable#removeObserver(ch.uzh.ifi.seal.testing.udoo.model.events.EventID,
	 *      ch.uzh.ifi.seal.testing.udoo.model.events.IObserver)
	 */
	@Override
	public boolean removeObserver(EventID event, IObserver observer) {
		int i = 0;
		int __cobertura__branch__number__ = -1;
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 288);
		// Forwards to the dispatcher; this object keeps no observer list of its own, so there is
		// nothing to update here.
		return fDispatcher.removeObserver(event, observer);
	}

	/**
	 * @see ch.uzh.ifi.seal.testing.udoo.model.events.IObservable#removeObserver(ch.uzh.ifi.seal.testing.udoo.model.events.IEventProvider,
	 *      ch.uzh.ifi.seal.testing.udoo.model.events.IObserver)
	 */
	@Override
	public boolean removeObserver(IEventProvider provider, IObserver observer) {
		int i = 0;
		int __cobertura__branch__number__ = -1;
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 295);
		// Forwards to the dispatcher unchanged, provider and observer both.
		return fDispatcher.removeObserver(provider, observer);
	}

	/**
	 * @see ch.uzh.ifi.seal.testing.udoo.model.events.IObservable#removeObserver(ch.uzh.ifi.seal.testing.udoo.model.events.IObserver)
	 */
	@Override
	public boolean removeObserver(IObserver observer) {
		int i = 0;
		int __cobertura__branch__number__ = -1;
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 302);
		// Forwards to the dispatcher, which decides which registrations of this observer it drops.
		return fDispatcher.removeObserver(observer);
	}

	@Override
	public Project findProjectFor(Todo todo) {
		int i = 0;
		int __cobertura__branch__number__ = -1;
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 309);
		if (todo == null) {
			TouchCollector.touchJump(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 309, 0,
					true);
			TouchCollector.touch(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 310);
			throw new NullPointerException("Todo must not be null");
		}
		TouchCollector.touchJump(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 309, 0, false);
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 312);
		for (Iterator<Project> iterator = fProjects.iterator(); iterator
				.hasNext();) {
			TouchCollector.touchJump(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 312, 0,
					true);
			final Project project = iterator.next();
			TouchCollector.touch(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 313);
			if (project.getTodos().contains(todo)) {
				TouchCollector.touchJump(
						"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 313, 0,
						true);
				TouchCollector.touch(
						"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 314);
				return project;
			} else {
				TouchCollector.touchJump(
						"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 313, 0,
						false);
				continue;
			}
		}
		TouchCollector.touchJump(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 312, 0, false);
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 317);
		return null;
	}

	@Override
	public List<Project> getProjects() {
		int i = 0;
		int __cobertura__branch__number__ = -1;
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 324);
		// Returns the field itself, not a copy, so adding to or removing from this list changes
		// the model directly and fires no event.
		return fProjects;
	}

	@Override
	public List<Todo> getTodos() {
		int i = 0;
		int __cobertura__branch__number__ = -1;
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 331);
		List<Todo> todos = new LinkedList<Todo>();
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 332);
		for (Iterator<Project> iterator = fProjects.iterator(); iterator
				.hasNext();) {
			TouchCollector.touchJump(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 332, 0,
					true);
			final Project project = iterator.next();
			TouchCollector.touch(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 333);
			todos.addAll(project.getTodos());
		}
		TouchCollector.touchJump(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 332, 0, false);
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 335);
		return todos;
	}

	@Override
	public boolean removeProject(Project project) {
		int i = 0;
		int __cobertura__branch__number__ = -1;
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 342);
		if (project == null) {
			TouchCollector.touchJump(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 342, 0,
					true);
			TouchCollector.touch(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 343);
			throw new NullPointerException("Project must not be null");
		}
		TouchCollector.touchJump(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 342, 0, false);
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 345);
		boolean removed = true;
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 346);
		if (project != fDefaultProject) {
			TouchCollector.touchJump(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 346, 0,
					true);
			removed = true;
		} else {
			TouchCollector.touchJump(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 346, 0,
					false);
			removed = false;
		}
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 347);
		if (removed) {
			TouchCollector.touchJump(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 347, 0,
					true);
			TouchCollector.touch(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 348);
			removed = fProjects.remove(project);
			TouchCollector.touch(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 349);
			if (removed) {
				TouchCollector.touchJump(
						"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 349, 0,
						true);
				TouchCollector.touch(
						"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 350);
				notify(new Event(project, PROJECT_REMOVED));
			} else {
				TouchCollector.touchJump(
						"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 349, 0,
						false);
			}
		} else {
			TouchCollector.touchJump(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 347, 0,
					false);
		}
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 353);
		return removed;
	}

	@Override
	public boolean changeStatus(Todo todo, boolean newStatus) {
		int i = 0;
		int __cobertura__branch__number__ = -1;
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 360);
		if (todo == null) {
			TouchCollector.touchJump(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 360, 0,
					true);
			TouchCollector.touch(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 361);
			throw new NullPointerException("Todo must not be null");
		}
		TouchCollector.touchJump(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 360, 0, false);
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 363);
		boolean changed = true;
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 364);
		changed = todo.setStatus(newStatus);
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 365);
		if (changed) {
			TouchCollector.touchJump(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 365, 0,
					true);
			TouchCollector.touch(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 366);
			notify(new Event(todo, Todo.STATUS_CHANGED));
		} else {
			TouchCollector.touchJump(
					"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 365, 0,
					false);
		}
		TouchCollector.touch(
				"ch.uzh.ifi.seal.testing.udoo.model.TodoList", 368);
		return changed;
	}
}
