/*
 * A dockable panel lets the user pick a main goal from a tree, edit that goal's data requirements,
 * and ask the IDA planner for refined plans built from the current process. It starts disabled
 * with a placeholder tree. When the controller reports STARTED and the main goals load, the real
 * tree model is installed and the panel is enabled. Selecting a goal passes it to the data
 * requirements panel. A fetch reads its inputs on the event thread, converts and refines the plan
 * on a progress thread, and then hands the plans to the plans and cases tabs back on the event
 * thread.
 */
package com.solrevex.elico.ida.gui.dockable;

import ch.uzh.ifi.ddis.ida.api.DataRequirement;
import ch.uzh.ifi.ddis.ida.api.GoalFactory;
import ch.uzh.ifi.ddis.ida.api.IDAInterface;
import ch.uzh.ifi.ddis.ida.api.MainGoal;
import ch.uzh.ifi.ddis.ida.api.Plan;
import ch.uzh.ifi.ddis.ida.api.Tree;
import ch.uzh.ifi.ddis.ida.core.fact.Fact;

import com.solrevex.Process;
import com.solrevex.elico.ida.IDAController;
import com.solrevex.elico.ida.IDAListener;
import com.solrevex.elico.ida.StartIDAAction;
import com.solrevex.elico.ida.StartIDAWizardAction;
import com.solrevex.elico.ida.converters.ProcessPlanConverter;
import com.solrevex.elico.ida.gui.PlansCasesTabs;
import com.solrevex.elico.ida.gui.wizard.model.IDATreeModel;
import com.solrevex.elico.ida.gui.wizard.renderer.GoalTreeCellRenderer;
import com.solrevex.gui.MainFrame;
import com.solrevex.gui.processeditor.ProcessEditor;
import com.solrevex.gui.tools.ProgressThread;
import com.solrevex.gui.tools.ResourceAction;
import com.solrevex.gui.tools.ResourceDockKey;
import com.solrevex.gui.tools.ResourceLabel;
import com.solrevex.gui.tools.SwingTools;
import com.solrevex.operator.Operator;
import com.solrevex.tools.LogService;
import com.vlsolutions.swing.docking.DockKey;
import com.vlsolutions.swing.docking.Dockable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class IDAView extends JPanel implements Dockable {

    private static final long serialVersionUID = 1L;

    /**
     * Shows a single placeholder leaf until start installs the model with the real main goals.
     */
    private JTree goalTree = new JTree(makeDummyGoalTree());

    private DataRequirementsPanel dataRequirementsPanel;

    private PlansCasesTabs plansCasesTabs = new PlansCasesTabs();

    /**
     * Starts at 10 and allows 1 to 1000 in steps of 1; fetchPlans passes its value as the number
     * of refined plans to request.
     */
    private JSpinner numberOfPlansSpinner = new JSpinner(new SpinnerNumberModel(10, 1, 1000, 1));

    private JButton fetchPlansButton = new JButton(new ResourceAction(true, "elico.ida.fetch_plans_now") {
        private static final long serialVersionUID = 1L;

        @Override
        public void actionPerformed(ActionEvent e) {
            fetchPlans();
        }
    });

    /**
     * Process that fetchPlans converts into a plan; the process editor registered below replaces
     * it on every processChanged.
     */
    private Process process;

    public static final String DOCK_KEY_NAME = "elico.ida.ida_view";

    public IDAView(MainFrame mainFrame) {

        // DOCK_KEY is declared further down but is an instance field with an initializer, so it is
        // already set when the constructor body runs.
        DOCK_KEY.setDockGroup(MainFrame.DOCK_GROUP_ROOT);

        process = mainFrame.getProcess();
        // Only processChanged matters here, to keep the process field current; selection and
        // update events are ignored.
        mainFrame.addProcessEditor(new ProcessEditor() {

            @Override
            public void processChanged(Process process) {
                IDAView.this.process = process;
            }

            @Override
            public void setSelection(List<Operator> selection) {

            }

            @Override
            public void processUpdated(Process process) {

            }
        });

        dataRequirementsPanel = new DataRequirementsPanel(mainFrame);

        goalTree.setCellRenderer(new GoalTreeCellRenderer());
        goalTree.addTreeSelectionListener(new TreeSelectionListener() {

            @Override
            public void valueChanged(TreeSelectionEvent e) {
                // When the selection is cleared, getSelectedGoal returns null and the panel
                // receives null.
                dataRequirementsPanel.setGoal(getSelectedGoal());
            }
        });

        setLayout(new BorderLayout());

        JToolBar toolBar = new JToolBar();
        add(toolBar, BorderLayout.NORTH);

        toolBar.add(new StartIDAAction());
        toolBar.add(new StartIDAWizardAction());

        toolBar.addSeparator();
        ResourceLabel label = new ResourceLabel("elico.ida.number_of_plans");
        label.setLabelFor(numberOfPlansSpinner);
        toolBar.add(label);
        toolBar.add(numberOfPlansSpinner);
        toolBar.add(fetchPlansButton);

        toolBar.addSeparator();

        // The tabs component owns its load button; the view only places it in the toolbar.
        toolBar.add(plansCasesTabs.getLoadButton());

        JPanel main = new JPanel(new GridBagLayout());
        add(main, BorderLayout.CENTER);
        // One constraints object is reused for all three cells, so each add must reset every field
        // the previous add changed.
        GridBagConstraints c = new GridBagConstraints();
        c.ipadx = 4;
        c.ipadx = 4;
        c.insets = new Insets(4, 4, 4, 4);
        c.anchor = GridBagConstraints.FIRST_LINE_START;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1;
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weighty = 1;
        JScrollPane treeScrollPane = new JScrollPane(goalTree);
        treeScrollPane.setPreferredSize(new Dimension(250, 400));
        treeScrollPane.setMinimumSize(new Dimension(200, 300));
        // Cell (0,0) holds the goal tree, cell (1,0) spanning two rows holds the plan tabs, and
        // cell (0,1) holds the data requirements.
        main.add(treeScrollPane, c);

        c.gridx = 1;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 2;
        // The tabs span both rows, so they get weight 2 against the 1 of each left cell.
        c.weighty = 2;
        main.add(plansCasesTabs, c);

        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weighty = 1;
        dataRequirementsPanel.setAlignmentX(LEFT_ALIGNMENT);
        dataRequirementsPanel.setAlignmentY(TOP_ALIGNMENT);
        JScrollPane datReqScrollPane = new JScrollPane(dataRequirementsPanel);
        datReqScrollPane.setPreferredSize(new Dimension(250, 400));
        datReqScrollPane.setMinimumSize(new Dimension(200, 300));
        datReqScrollPane.setAlignmentX(LEFT_ALIGNMENT);
        datReqScrollPane.setAlignmentY(TOP_ALIGNMENT);
        main.add(datReqScrollPane, c);

        // Only the content area is disabled; the toolbar stays usable so IDA can be started from
        // it.
        SwingTools.setEnabledRecursive(main, false);

        // Registered on the controller singleton, so the panel is enabled as soon as any start
        // action reaches STARTED.
        IDAController.getInstance().addIDAListener(new IDAListener() {

            @Override
            public void idaStateChanged(IDAController.State state) {
                // Only STARTED with the goals loaded enables the panel; other states leave it as it
                // is.
                if (state == IDAController.State.STARTED && start(IDAController.getInstance().getIDAInterface())) {
                    SwingTools.setEnabledRecursive(main, true);
                }
            }
        });
    }

    /**
     * Loads the main goals into the tree; the constructor links tree selection to the data
     * requirements panel. If loading the goals throws, the failure is only logged, the previous
     * model stays and false is returned.
     */
    private boolean start(IDAInterface idaInterface) {

        try {
            // Replacing the model drops the placeholder node and any earlier selection.
            goalTree.setModel(new IDATreeModel<MainGoal>(IDAController.getInstance().getMainGoals()));
            return true;
        } catch (Exception e) {
            LogService.getRoot().log(Level.WARNING, "Cannot start IDA: " + e, e);
            return false;
        }
    }

    private MainGoal getSelectedGoal() {
        TreePath path = goalTree.getSelectionPath();
        if (path != null) {
            // The cast assumes the node comes from the IDATreeModel installed by start, with a
            // MainGoal as its data.
            return (MainGoal) ((Tree<?>) path.getLastPathComponent()).getData();
        }
        return null;
    }

    /**
     * Goal, data requirements, the process and the spinner value are read here, on the event
     * thread before the background thread starts, so the fetch uses those of the click.
     */
    private void fetchPlans() {

        final MainGoal selectedGoal = getSelectedGoal();
        final Map<Integer, DataRequirement> dataRequirementsByInputPort = dataRequirementsPanel
                .getDataRequirementsByInputPort();
        // A local copy, so a processChanged event during the run cannot switch the process halfway
        // through.
        final Process process = this.process;
        // The spinner uses a SpinnerNumberModel built from ints, so its value is an Integer.
        final int numberOfPlans = (Integer) numberOfPlansSpinner.getValue();

        new ProgressThread("elico.ida.planning", true) {

            @Override
            public void run() {
                try {
                    // Progress runs from 0 to 100; the converter below reports inside the 20 to 50
                    // window of the same listener.
                    getProgressListener().setTotal(100);
                    getProgressListener().setCompleted(5);
                    getProgressListener().setMessage("Getting interface");
                    final IDAInterface idaInterface = IDAController.getInstance().getIDAInterface();
                    getProgressListener().setCompleted(10);
                    getProgressListener().setMessage("Setting main goal");
                    GoalFactory goalFactory = idaInterface.createEmptyGoalSpecification();
                    String mainGoalID = goalFactory.setMainGoal(selectedGoal);
                    getProgressListener().setCompleted(20);
                    getProgressListener().setMessage("Converting plan");
                    ProcessPlanConverter converter = new ProcessPlanConverter(idaInterface.createPlanFactory(), goalFactory);
                    Plan plan = converter.convert(process, dataRequirementsByInputPort, mainGoalID, getProgressListener(), 20,
                            50);
                    getProgressListener().setCompleted(50);
                    getProgressListener().setMessage("Getting goal facts");
                    // Facts are read after conversion, so they include whatever the converter
                    // added through the shared goal factory.
                    List<Fact> facts = goalFactory.getFacts();
                    getProgressListener().setCompleted(55);
                    getProgressListener().setMessage("Refining plan");

                    // Asks for as many refined plans as the spinner showed.
                    final List<Plan> refinedPlans = idaInterface.refinePlan(plan, facts, numberOfPlans);
                    LogService.getRoot().info("Got plans: " + refinedPlans);
                    getProgressListener().setCompleted(90);
                    // The tabs are Swing components, so the result is handed to them on the event
                    // thread.
                    SwingUtilities.invokeLater(new Runnable() {

                        @Override
                        public void run() {
                            plansCasesTabs.setData(null, refinedPlans);
                        }
                    });
                } catch (Exception e) {
                    // Any failure in the steps above shows an error dialog, and the tabs keep
                    // their previous data.
                    SwingTools.showSimpleErrorMessage("elico.ida.fetch_plans_error", e, e.getMessage());
                } finally {
                    // Runs on success and failure, so the progress display always ends.
                    getProgressListener().complete();
                }
            }
        }.start();
    }

    @Override
    public Component getComponent() {
        return this;
    }

    private final DockKey DOCK_KEY = new ResourceDockKey(DOCK_KEY_NAME);

    @Override
    public DockKey getDockKey() {
        return DOCK_KEY;
    }

    /**
     * A fixed leaf with no parent and no children; its only visible part is the text from
     * toString.
     */
    public static TreeModel makeDummyGoalTree() {
        return new DefaultTreeModel(new TreeNode() {

            @Override
            public boolean isLeaf() {
                return true;
            }

            @Override
            public TreeNode getParent() {
                return null;
            }

            @Override
            public int getIndex(TreeNode node) {
                return -1;
            }

            @Override
            public int getChildCount() {
                return 0;
            }

            @Override
            public TreeNode getChildAt(int childIndex) {
                return null;
            }

            @Override
            public boolean getAllowsChildren() {
                return false;
            }

            @SuppressWarnings({ "rawtypes" })
            @Override
            public Enumeration children() {
                return null;
            }

            @Override
            public String toString() {
                return "Click to start IDA";
            }
        });
    }

}
