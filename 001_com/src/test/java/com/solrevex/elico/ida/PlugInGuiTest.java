/*
 * Drives the plug-in inside the host's main window on a real display. The class starts the host
 * GUI once, with the planner files laid out by PlugInJobsTest.layOut. Each test works on Swing
 * components found in the frame or in dialogs and changes them on the event dispatch thread
 * through invokeAndWait. Plans are fetched and loaded off that thread, so their results are polled
 * with Windows.await before they are checked.
 */
package com.solrevex.elico.ida;

import static com.solrevex.elico.ida.gui.Windows.await;
import static com.solrevex.elico.ida.gui.Windows.button;
import static com.solrevex.elico.ida.gui.Windows.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ch.uzh.ifi.ddis.ida.api.MainGoal;

import com.solrevex.Process;
import com.solrevex.elico.ida.gui.Windows;
import com.solrevex.elico.ida.gui.dockable.DataRequirementsPanel;
import com.solrevex.elico.ida.gui.dockable.IDAView;
import com.solrevex.elico.ida.gui.dockable.IDAWelcomeView;
import com.solrevex.elico.ida.gui.wizard.IDAWizard;
import com.solrevex.gui.MainFrame;
import com.solrevex.gui.SolreVexGUI;
import com.solrevex.operator.Operator;
import com.solrevex.repository.gui.RepositoryTree;
import com.solrevex.tools.OperatorService;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The plug-in in the host's window (under Xvfb; skipped without a display): its start and the wizard. */
public class PlugInGuiTest {

	@ClassRule
	public static TemporaryFolder dirs = new TemporaryFolder();

	/**
	 * Class rule used to take components out of dialogs that open while the tests run.
	 */
	@ClassRule
	public static Windows windows = new Windows();

	@BeforeClass
	public static void start() throws Exception {
		// A failed assumption in @BeforeClass skips every test of the class.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		PlugInJobsTest.layOut(dirs.getRoot());
		// The controller is a shared instance, so it is stopped first in case another test class
		// left it running.
		IDAController.getInstance().stopIDA();
		SolreVexGUI.main(new String[0]);
	}

	@AfterClass
	public static void stop() throws Exception {
		// stop runs even when start was skipped, so disposal happens only when getMainFrame gives
		// a frame.
		if (SolreVexGUI.getMainFrame() != null) {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					SolreVexGUI.getMainFrame().dispose();
				}
			});
		}
		IDAController.getInstance().stopIDA();
	}

	@Test
	public void launcherShowsThePlugInsViewsAndMenus() {
		MainFrame frame = SolreVexGUI.getMainFrame();
		List<String> tools = new ArrayList<String>();
		for (Component item : frame.getToolsMenu().getMenuComponents()) {
			tools.add(((AbstractButton) item).getText());
		}
		// The plug-in adds three items to the host's Tools menu, in this order, and an export item
		// at the top of the File menu.
		assertEquals("[Start IDA, IDA Wizard..., Install IDA...]", tools.toString());
		assertEquals("Export Meta Data as OWL...", ((AbstractButton) frame.getFileMenu().getMenuComponent(0)).getText());
		// Each plug-in view must be docked exactly once.
		assertEquals(1, find(frame, IDAView.class).size());
		assertEquals(1, find(frame, IDAWelcomeView.class).size());
	}

	/** A requirement chosen for the open process's input, then another process opened: its input has none. */
	@Test
	public void dataRequirementsAreForgottenWhenTheProcessChanges() throws Exception {
		// The panel's goal is one of the main goals, which are read from a started planner.
		IDAController.getInstance().startIDA();
		final MainGoal goal = IDAController.getInstance().getMainGoals().getChildAt(0).getData();
		final DataRequirementsPanel panel = find(SolreVexGUI.getMainFrame(), DataRequirementsPanel.class).get(0);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// All steps run in one runnable, so no other Swing event runs between the
				// selection and the second setProcess.
				SolreVexGUI.getMainFrame().setProcess(processWithOneInput(), true);
				panel.setGoal(goal);
				// Choosing index 1 of the first combo box assigns the goal's first data
				// requirement to input port 0, as the next assertion checks.
				find(panel, JComboBox.class).get(0).setSelectedIndex(1);
				assertEquals(goal.getDataRequirement().get(0), panel.getDataRequirementsByInputPort().get(0));
				SolreVexGUI.getMainFrame().setProcess(processWithOneInput(), true);
			}
		});
		// Opening a new process, even one of the same shape, clears every assignment.
		assertEquals("{}", panel.getDataRequirementsByInputPort().toString());
	}

	private static Process processWithOneInput() {
		Process process = new Process();
		// The one inner source port of the root's first subprocess is the process input the panel
		// offers a requirement for.
		process.getRootOperator().getSubprocess(0).getInnerSources().createPort("input 1");
		return process;
	}

	/** Goal, no task, golf from the repository, fetch plans, load the naive Bayes plan. */
	@Test
	public void wizardFetchesPlansAndLoadsOne() throws Exception {
		IDAWizard.openWizard();
		final IDAWizard wizard = windows.inDialog(IDAWizard.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Row 1 is the first goal; the two Next clicks pass the goal and task pages
				// without choosing a task.
				find(wizard, JTree.class).get(0).setSelectionRow(1);
				button(wizard, "Next >").doClick();
				button(wizard, "Next >").doClick();
				// Posted with invokeLater so the surrounding invokeAndWait returns before the
				// repository dialog opens; a modal dialog shown inside it would keep the test
				// thread waiting until the dialog closed.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						button(wizard, "Add data...").doClick();
					}
				});
			}
		});
		final RepositoryTree tree = windows.inDialog(RepositoryTree.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Row 1 of the repository tree is the golf data written by layOut.
				tree.setSelectionRow(1);
				button(SwingUtilities.getWindowAncestor(tree), "OK").doClick();
			}
		});
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				button(wizard, "Next >").doClick();
				button(wizard, "Fetch plans now").doClick();
			}
		});
		final JList plans = find(wizard, JList.class).get(0);
		// The callable gives null until the list holds all three plans.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return plans.getModel().getSize() == 3 ? true : null;
			}
		});
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Index 2 is the naive Bayes plan.
				plans.setSelectedIndex(2);
				button(wizard, "Load plan").doClick();
			}
		});

		// The wait ends once the process root has a first child.
		Operator root = await(new Callable<Operator>() {
			public Operator call() {
				return SolreVexGUI.getMainFrame().getProcess().getRootOperator().getImmediateChildren().isEmpty() ? null
						: SolreVexGUI.getMainFrame().getProcess().getRootOperator().getImmediateChildren().get(0);
			}
		});
		assertEquals("Task[DataPreparation[Replace Missing Values], Modelling[Naive Bayes]]", PlugInJobsTest.outline(root));
		// the task operators were registered when the wizard started the planner
		assertTrue(OperatorService.getOperatorKeys().contains("Modelling"));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				wizard.dispose();
			}
		});
	}
}
