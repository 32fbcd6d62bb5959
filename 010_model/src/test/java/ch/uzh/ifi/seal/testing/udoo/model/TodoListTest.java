package ch.uzh.ifi.seal.testing.udoo.model;

import static org.hamcrest.CoreMatchers.is;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.CoreMatchers.sameInstance;
import static org.junit.Assert.assertThat;

import ch.uzh.ifi.seal.testing.udoo.model.events.Event;
import ch.uzh.ifi.seal.testing.udoo.model.events.IObserver;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * Tests for the rules of {@link TodoList}, set up as TodoListUI.main does.
 */
public class TodoListTest {

	private TodoList fModel;
	private Project fProject;
	private Todo fTodo;

	@Before
	public void setup() {
		fModel = new TodoList();
		fProject = new Project("s.e.a.l stuff");
		fModel.addProject(fProject);
		fTodo = new Todo("ui for todo list");
		fModel.registerEvents(fTodo);
		fModel.registerEvents(fProject);
		fProject.addTodo(fTodo);
	}

	@Test
	public void defaultProject_isNeitherRemovedNorRenamed() {
		// The default project is always the first of getProjects.
		Project defaultProject = fModel.getProjects().get(0);
		// Both refusals are reported as false and leave the project in place with its title.
		assertThat(fModel.removeProject(defaultProject), is(false));
		assertThat(fModel.changeTitle(defaultProject, "other"), is(false));
		assertThat(fModel.getProjects().contains(defaultProject), is(true));
		assertThat(defaultProject.getTitle(), is("default"));
	}

	@Test
	public void moveTodo_toProjectNotInTheList_isRefused() {
		// This project was never added to the model, so the move is refused and the to-do stays in
		// fProject.
		assertThat(fModel.moveTodo(fTodo, new Project("private")), is(false));
		assertThat(fModel.findProjectFor(fTodo), is(sameInstance(fProject)));
	}

	@Test
	public void eventIds_keptApartByOwner() {
		// EventID equality needs the same owner class as well as the same name, so the two ids
		// differ although both are title changes.
		assertThat(Todo.TITLE_CHANGED, is(not(Project.TITLE_CHANGED)));

		final List<Event> seen = new ArrayList<Event>();
		// The observer listens only for Project.TITLE_CHANGED. Renaming the to-do must not reach
		// it, while renaming the project delivers exactly one event whose source is that project.
		fModel.addObserver(Project.TITLE_CHANGED, new IObserver() {
			@Override
			public void update(Event event) {
				seen.add(event);
			}
		});
		fModel.changeTitle(fTodo, "renamed todo");
		assertThat(seen.isEmpty(), is(true));

		fModel.changeTitle(fProject, "renamed project");
		assertThat(seen.size(), is(1));
		assertThat(seen.get(0).getSource(), is(sameInstance((Object) fProject)));
	}
}
