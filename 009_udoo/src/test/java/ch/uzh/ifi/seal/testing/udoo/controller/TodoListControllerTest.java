package ch.uzh.ifi.seal.testing.udoo.controller;

import static org.hamcrest.CoreMatchers.is;
import static org.hamcrest.CoreMatchers.nullValue;
import static org.hamcrest.CoreMatchers.sameInstance;
import static org.junit.Assert.assertThat;

import ch.uzh.ifi.seal.testing.udoo.model.Project;
import ch.uzh.ifi.seal.testing.udoo.model.Todo;
import ch.uzh.ifi.seal.testing.udoo.model.TodoList;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.Test;

/**
 * Tests the jobs of {@link TodoListController} on a {@link TodoList} set up as TodoListUI.main
 * does.
 */
public class TodoListControllerTest {

	private TodoList fModel;
	private Project fDefault, fProject, fPrivate;
	private Todo fTodo;
	private ITodoListController fController;

	@Before
	public void setup() {
		fModel = new TodoList();
		// The model is created with its default project already first in the list.
		fDefault = fModel.getProjects().get(0);
		fProject = new Project("s.e.a.l stuff");
		fPrivate = new Project("private");
		fModel.addProject(fProject);
		fModel.addProject(fPrivate);
		fTodo = new Todo("ui for todo list");
		fModel.registerEvents(fTodo);
		fModel.registerEvents(fProject);
		// GregorianCalendar counts months from 0.
		fTodo.setDueDate(new GregorianCalendar(2009, 4, 30));
		fTodo.setPriority(Todo.Priority.LOW);
		fTodo.setDescription("some description");
		fProject.addTodo(fTodo);
		fController = new TodoListController(fModel);
	}

	@Test
	public void createTodo_withoutProject_goesToDefault_undoRedo() {
		// A null project sends the new to-do to the default project. Undo takes it out of every
		// project, so findProjectFor gives null, and redo puts the same instance back.
		Todo todo = fController.createTodo(null);
		assertThat(fModel.findProjectFor(todo), is(sameInstance(fDefault)));
		fController.undo();
		assertThat(fModel.findProjectFor(todo), is(nullValue()));
		fController.redo();
		assertThat(fModel.findProjectFor(todo), is(sameInstance(fDefault)));
	}

	@Test
	public void createTodo_inProject_undo() {
		Todo todo = fController.createTodo(fPrivate);
		assertThat(fModel.findProjectFor(todo), is(sameInstance(fPrivate)));
		assertThat(todo.getTitle(), is("new todo"));
		fController.undo();
		assertThat(fModel.findProjectFor(todo), is(nullValue()));
	}

	@Test
	public void changeTitle_undoRedo() {
		fController.changeTitle(fTodo, "ui done");
		assertThat(fTodo.getTitle(), is("ui done"));
		fController.undo();
		assertThat(fTodo.getTitle(), is("ui for todo list"));
		fController.redo();
		assertThat(fTodo.getTitle(), is("ui done"));
	}

	@Test
	public void changeDueDate_undo() {
		Calendar old = fTodo.getDueDate();
		Calendar date = new GregorianCalendar(2024, 6, 1);
		// is() compares with equals, so only an equal calendar is required here, not the same
		// instance.
		fController.changeDueDate(fTodo, date);
		assertThat(fTodo.getDueDate(), is(date));
		fController.undo();
		assertThat(fTodo.getDueDate(), is(old));
	}

	@Test
	public void changePriority_undo() {
		fController.changePriority(fTodo, Todo.Priority.HIGH);
		assertThat(fTodo.getPriority(), is(Todo.Priority.HIGH));
		fController.undo();
		assertThat(fTodo.getPriority(), is(Todo.Priority.LOW));
	}

	@Test
	public void changeDescription_undo() {
		fController.changeDescription(fTodo, "needs junit");
		assertThat(fTodo.getDescription(), is("needs junit"));
		fController.undo();
		assertThat(fTodo.getDescription(), is("some description"));
	}

	@Test
	public void changeStatus_undoRestoresTheStatusBefore() {
		fController.changeStatus(fTodo, true);
		assertThat(fTodo.getStatus(), is(true));
		fController.undo();
		assertThat(fTodo.getStatus(), is(false));

		// Marking a done to-do done again and undoing that leaves it done.
		fController.redo();
		fController.changeStatus(fTodo, true);
		fController.undo();
		assertThat(fTodo.getStatus(), is(true));
	}

	@Test
	public void moveTodo_undo() {
		// Undoing the move must return the to-do to fProject, where it was, not to the default
		// project.
		fController.moveTodo(fTodo, fPrivate);
		assertThat(fModel.findProjectFor(fTodo), is(sameInstance(fPrivate)));
		fController.undo();
		assertThat(fModel.findProjectFor(fTodo), is(sameInstance(fProject)));
	}

	@Test
	public void removeTodo_undoPutsItBackInItsProject() {
		fController.removeTodo(fTodo);
		assertThat(fModel.findProjectFor(fTodo), is(nullValue()));
		fController.undo();
		assertThat(fModel.findProjectFor(fTodo), is(sameInstance(fProject)));
	}

	@Test
	public void createProject_rename_undo() {
		// A created project starts as "new project". The two undos run in reverse order, first the
		// rename and then the creation.
		Project project = fController.createProject();
		assertThat(fModel.getProjects().contains(project), is(true));
		fController.changeTitle(project, "work");
		assertThat(project.getTitle(), is("work"));
		fController.undo();
		assertThat(project.getTitle(), is("new project"));
		fController.undo();
		assertThat(fModel.getProjects().contains(project), is(false));
	}

	@Test
	public void removeProject_undo() {
		fController.removeProject(fPrivate);
		assertThat(fModel.getProjects().contains(fPrivate), is(false));
		fController.undo();
		assertThat(fModel.getProjects().contains(fPrivate), is(true));
	}

	@Test
	public void refusedCommand_isNotUndone_andKeepsRedo() {
		// This leaves one entry on the redo stack. The refused removeProject below must neither
		// record an undo nor clear that entry, so the redo still applies "ui done".
		fController.changeTitle(fTodo, "ui done");
		fController.undo();
		// The model refuses to remove the default project, so nothing lands on the undo stack.
		fController.removeProject(fDefault);
		assertThat(fModel.getProjects().contains(fDefault), is(true));
		fController.redo();
		assertThat(fTodo.getTitle(), is("ui done"));
	}

	@Test
	public void newCommand_clearsRedo() {
		// The new command after the undo empties the redo stack, so the redo below changes nothing
		// and the title stays the original one.
		fController.changeTitle(fTodo, "ui done");
		fController.undo();
		fController.changePriority(fTodo, Todo.Priority.HIGH);
		fController.redo();
		assertThat(fTodo.getTitle(), is("ui for todo list"));
	}
}
