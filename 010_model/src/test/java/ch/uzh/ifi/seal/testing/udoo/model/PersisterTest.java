/*
 * Round-trips project lists through a Persister writing to a file in a per-test temporary folder.
 * Projects are compared by title and to-dos with equalToTodo, position by position. The tests
 * cover the sample data, an empty list, text with punctuation and accents, and a file with
 * trailing text that load must reject.
 */
package ch.uzh.ifi.seal.testing.udoo.model;

import static ch.uzh.ifi.seal.testing.udoo.test.util.UnitTestUtils.equalToTodo;
import static org.hamcrest.CoreMatchers.is;
import static org.junit.Assert.assertThat;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Tests for the {@link Persister} class.
 */
public class PersisterTest {

	@Rule
	public TemporaryFolder fFolder = new TemporaryFolder();

	private File fFile;
	private Persister fPersister;

	@Before
	public void setup() {
		// The temporary folder, and the file with it, is deleted after each test, so every test
		// starts without a saved file.
		fFile = new File(fFolder.getRoot(), "todos.udoo");
		fPersister = new Persister(fFile.getPath());
	}

	/** The projects and to-dos TodoListUI.main starts with. */
	private static List<Project> sampleData() {
		Project prj1 = new Project("s.e.a.l stuff");
		Project prj2 = new Project("private");
		Todo todo = new Todo("ui for todo list");
		todo.setDueDate(new GregorianCalendar(2009, 4, 30));
		todo.setPriority(Todo.Priority.LOW);
		todo.setDescription("some description for this todo that is longer than the title just for the sake of it and for showing how this looks in the ui.");
		prj1.addTodo(todo);
		Todo todo2 = new Todo("add test cases for ui");
		todo2.setDueDate(new GregorianCalendar(2009, 5, 10));
		todo2.setPriority(Todo.Priority.HIGH);
		prj1.addTodo(todo2);
		prj1.addTodo(new Todo("add fancy ui fx's"));
		prj2.addTodo(new Todo("reserve restaurant"));
		// The default project comes first, as the model keeps it at index 0.
		return Arrays.asList(new Project("default"), prj1, prj2);
	}

	@Test
	public void saveAndLoad_sampleData() {
		List<Project> saved = sampleData();
		// save reports success with true.
		assertThat(fPersister.save(saved), is(true));

		List<Project> loaded = fPersister.load();
		assertThat(loaded.size(), is(saved.size()));
		// The checks go index by index, so load must keep the order of the projects and of each
		// project's to-dos.
		for (int i = 0; i < saved.size(); i++) {
			assertThat(loaded.get(i).getTitle(), is(saved.get(i).getTitle()));
			List<Todo> todos = saved.get(i).getTodos();
			assertThat(loaded.get(i).getTodos().size(), is(todos.size()));
			for (int j = 0; j < todos.size(); j++) {
				// A missing description is saved as an empty element and comes back as "".
				if (todos.get(j).getDescription() == null) {
					// The expected to-do is changed, not the loaded one, so that equalToTodo
					// compares "" with "".
					todos.get(j).setDescription("");
				}
				assertThat(loaded.get(i).getTodos().get(j), is(equalToTodo(todos.get(j))));
			}
		}
	}

	@Test
	public void saveAndLoad_emptyList() {
		fPersister.save(Collections.<Project>emptyList());
		// An empty saved list loads as an empty list, not as null.
		assertThat(fPersister.load().isEmpty(), is(true));
	}

	@Test
	public void saveAndLoad_punctuationAndAccents() {
		// Commas, hyphens, periods, colons and non-ASCII letters in titles and descriptions must
		// survive the round trip unchanged.
		Project project = new Project("Café, Zürich - 2.0");
		Todo todo = new Todo("call Müller, re: e-mail.");
		todo.setDescription("bring 2-3 crêpes, please.");
		project.addTodo(todo);
		fPersister.save(Arrays.asList(project));

		List<Project> loaded = fPersister.load();
		assertThat(loaded.get(0).getTitle(), is("Café, Zürich - 2.0"));
		assertThat(loaded.get(0).getTodos().get(0), is(equalToTodo(todo)));
	}

	@Test
	public void load_rejectsTextAfterTheLastProject() throws Exception {
		fPersister.save(sampleData());
		// The second argument true opens the file for appending, so "junk" lands after the last
		// saved project.
		FileWriter writer = new FileWriter(fFile, true);
		try {
			writer.write("junk");
		} finally {
			writer.close();
		}
		// Load must fail with a RuntimeException that names the token. If it returns normally, the
		// AssertionError below fails the test; any other exception type also fails it.
		try {
			fPersister.load();
		} catch (RuntimeException e) {
			assertThat(e.getMessage(), is("unexpected token 'junk' found"));
			return;
		}
		throw new AssertionError("load accepted trailing text");
	}
}
