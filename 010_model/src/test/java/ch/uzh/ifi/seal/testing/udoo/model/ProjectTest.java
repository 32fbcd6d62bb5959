package ch.uzh.ifi.seal.testing.udoo.model;

import static ch.uzh.ifi.seal.testing.udoo.test.util.UnitTestUtils.equalToTodo;
import static org.hamcrest.CoreMatchers.equalTo;
import static org.hamcrest.CoreMatchers.is;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertThat;

import org.junit.Before;
import org.junit.Test;

/**
 * Tests for the {@link Project} class.
 * 
 */
public class ProjectTest {
	
	private Project fProject;
	
	@Before
	public void setup() {
		fProject = new Project("test project");
		assertThat(fProject, is(not(equalTo(null))));
		assertThat(fProject.getTitle(), is("test project"));
		assertThat(fProject.getTodos().isEmpty(), is(true));
	}
	
	@Test
	public void setTitle() {
		fProject.setTitle("new project title");
		assertThat(fProject.getTitle(), is(equalTo("new project title")));
	}
	
	@Test
	public void addTodo() {
		assertThat(fProject.addTodo(new Todo("test todo")), is(true));
		assertThat(fProject.getTodos().isEmpty(), is(false));
		assertThat(fProject.getTodos().size(), is(1));
		assertThat(fProject.getTodos().get(0), is(equalToTodo(new Todo("test todo"))));
	}
	
	/**
	 * The test passes only if addTodo throws NullPointerException.
	 */
	@Test(expected = NullPointerException.class)
	public void addTodo_withoutTodo() {
		fProject.addTodo(null);
	}
}
