package ch.uzh.ifi.seal.testing.udoo.ui;

import static org.hamcrest.CoreMatchers.is;
import static org.junit.Assert.assertThat;
import static org.junit.Assume.assumeFalse;

import ch.uzh.ifi.seal.testing.udoo.ui.table.TodoTable;
import ch.uzh.ifi.seal.testing.udoo.ui.tree.ProjectTree;
import ch.uzh.ifi.seal.testing.udoo.ui.tree.model.ITodoListTreeNode;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.MouseEvent;
import java.util.function.Predicate;

import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs the window TodoListUI.main opens (needs a display, e.g. Xvfb). Each test body runs on the
 * event dispatch thread.
 */
public class TodoListUITest {

	private Frame fFrame;
	private ProjectTree fTree;
	private TodoTable fTable;

	@Before
	public void start() throws Exception {
		// Without a display the test is skipped rather than failed.
		assumeFalse(GraphicsEnvironment.isHeadless());
		TodoListUI.main(new String[0]);
		// Running on the event dispatch thread means any UI setup events main has already queued
		// are done before the lookup.
		SwingUtilities.invokeAndWait(new Runnable() {
			@Override
			public void run() {
				// Frames from earlier tests are disposed and no longer showing, so only this
				// test's window matches.
				for (Frame frame : Frame.getFrames()) {
					if (frame.isShowing() && frame.getTitle().equals("uDoo")) {
						fFrame = frame;
					}
				}
				fTree = (ProjectTree) find(fFrame, new Predicate<Component>() {
					@Override
					public boolean test(Component c) {
						return "project_tree".equals(c.getName());
					}
				});
				fTable = (TodoTable) find(fFrame, new Predicate<Component>() {
					@Override
					public boolean test(Component c) {
						return "todos_table".equals(c.getName());
					}
				});
			}
		});
	}

	@After
	public void stop() throws Exception {
		// fFrame stays null when the frame was not found.
		if (fFrame != null) {
			SwingUtilities.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					fFrame.dispose();
				}
			});
		}
	}

	/**
	 * Searches depth first, testing a component before its children. Returns the first match in
	 * component order, or null when nothing matches.
	 */
	private static Component find(Container parent, Predicate<Component> wanted) {
		for (Component c : parent.getComponents()) {
			Component found = wanted.test(c) ? c : c instanceof Container ? find((Container) c, wanted) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private String rowTitle(int row) {
		// Reads the project behind the tree row's last path node.
		return ((ITodoListTreeNode) fTree.getPathForRow(row).getLastPathComponent()).getProject().getTitle();
	}

	@Test
	public void opens_withSampleData() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			@Override
			public void run() {
				// Row 1 is the root's <all> node: every to-do of the sample data.
				assertThat(fTable.getRowCount(), is(4));
				// Of the four sample to-dos, three belong to the project shown in row 3.
				assertThat(rowTitle(3), is("s.e.a.l stuff"));
				fTree.setSelectionRow(3);
				assertThat(fTable.getRowCount(), is(3));
				assertThat(fTable.getTodoForRow(0).getTitle(), is("ui for todo list"));
			}
		});
	}

	@Test
	public void rootSelected_isNoProjectToDelete() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			@Override
			public void run() {
				fTree.setSelectionRow(0);
				assertThat(fTree.getSelectedProjects().isEmpty(), is(true));
			}
		});
	}

	@Test
	public void newProject_renamedToBlank_keepsItsTitle() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			@Override
			public void run() {
				// A double-click on empty tree space adds a project and starts editing its name.
				fTree.dispatchEvent(new MouseEvent(fTree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
						5, fTree.getHeight() - 5, 2, false));
				assertThat(fTree.isEditing(), is(true));
				// The new project is appended as the last row.
				int row = fTree.getRowCount() - 1;
				((JTextField) find(fTree, new Predicate<Component>() {
					@Override
					public boolean test(Component c) {
						return c instanceof JTextField;
					}
				})).setText(" ");
				fTree.stopEditing();
				assertThat(rowTitle(row), is("new project"));
			}
		});
	}

	@Test
	public void deleteUndoRedo_leavesNoTitleEditOpen() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			@Override
			public void run() {
				// Selects a project and its first to-do, then runs delete, undo and redo through
				// the actions registered in the split pane's action map, each with a null event.
				fTree.setSelectionRow(3);
				fTable.setRowSelectionInterval(0, 0);
				ActionMap keys = ((JComponent) find(fFrame, new Predicate<Component>() {
					@Override
					public boolean test(Component c) {
						return c instanceof JSplitPane;
					}
				})).getActionMap();
				keys.get("delete").actionPerformed(null);
				keys.get("undo").actionPerformed(null);
				// The to-do added back opens its title editor; the redo removes that row and its edit.
				assertThat(fTable.isEditing(), is(true));
				keys.get("redo").actionPerformed(null);
				assertThat(fTable.isEditing(), is(false));
			}
		});
	}
}
