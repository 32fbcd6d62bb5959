/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex.gui;

import com.solrevex.Process;
import com.solrevex.gui.processeditor.ProcessEditor;
import com.solrevex.operator.ExecutionUnit;
import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorChain;
import com.solrevex.operator.ports.InputPort;
import com.solrevex.operator.ports.OutputPort;
import com.solrevex.repository.gui.RepositoryTree;
import com.vlsolutions.swing.docking.DockGroup;
import com.vlsolutions.swing.docking.DockKey;
import com.vlsolutions.swing.docking.Dockable;
import com.vlsolutions.swing.docking.DockingConstants;
import com.vlsolutions.swing.docking.DockingDesktop;

import java.awt.Component;
import java.awt.Dimension;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

/**
 * The host's main window: the repository and the open process as dockable views, and the views
 * the plug-ins add; menus File and Tools. The process view lists the operators, their
 * subprocesses and where each input comes from.
 */
public class MainFrame extends JFrame {

    private static final long serialVersionUID = 1L;

    public static final DockGroup DOCK_GROUP_ROOT = new DockGroup("root");

    private final DockingDesktop desktop = new DockingDesktop();
    private final JMenu fileMenu = new JMenu("File");
    private final JMenu toolsMenu = new JMenu("Tools");
    private final List<ProcessEditor> processEditors = new LinkedList<ProcessEditor>();
    private final JEditorPane processPane = new JEditorPane("text/html", "");
    private final Dockable processView = view("process", "Process", new JScrollPane(processPane));
    private Dockable lastAdded;
    private Process process = new Process();

    public MainFrame() {
        super("SolreVex");
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        processPane.setEditable(false);
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(fileMenu);
        menuBar.add(toolsMenu);
        setJMenuBar(menuBar);
        getContentPane().add(desktop);
        desktop.addDockable(processView);
        desktop.split(processView, view("repository", "Repository", new JScrollPane(new RepositoryTree())), DockingConstants.SPLIT_LEFT, 0.25);
        setSize(new Dimension(1280, 800));
        showProcess();
    }

    private static Dockable view(String key, String name, final Component component) {
        final DockKey dockKey = new DockKey(key, name);
        dockKey.setDockGroup(DOCK_GROUP_ROOT);
        dockKey.setCloseEnabled(false);
        return new Dockable() {
            public DockKey getDockKey() {
                return dockKey;
            }

            public Component getComponent() {
                return component;
            }
        };
    }

    public JMenu getFileMenu() {
        return fileMenu;
    }

    public JMenu getToolsMenu() {
        return toolsMenu;
    }

    /** Shows a plug-in's view right of the process; further views as tabs beside the first. */
    public void addDockable(Dockable dockable) {
        if (lastAdded == null) {
            desktop.split(processView, dockable, DockingConstants.SPLIT_RIGHT, 0.3);
        } else {
            desktop.createTab(lastAdded, dockable, 1, true);
        }
        lastAdded = dockable;
    }

    public void addProcessEditor(ProcessEditor editor) {
        processEditors.add(editor);
    }

    public Process getProcess() {
        return process;
    }

    /** Shows the process and tells the process editors; newProcess is not used here. */
    public void setProcess(Process process, boolean newProcess) {
        this.process = process;
        showProcess();
        for (ProcessEditor editor : processEditors) {
            editor.processChanged(process);
        }
    }

    private void showProcess() {
        StringBuilder html = new StringBuilder("<html><body style='font-family:sans-serif'>");
        html.append("<b>Inputs</b> ").append(process.getContext().getInputRepositoryLocations());
        describe(process.getRootOperator().getSubprocess(0), html);
        processPane.setText(html.append("</body></html>").toString());
    }

    private static void describe(ExecutionUnit unit, StringBuilder html) {
        html.append("<ul>");
        for (Operator operator : unit.getOperators()) {
            html.append("<li><b>").append(operator.getName()).append("</b> (").append(operator.getOperatorClassName()).append(")");
            for (InputPort in : operator.getInputPorts().getAllPorts()) {
                OutputPort source = in.getSource();
                if (source != null) {
                    html.append("<br/>").append(in.getName()).append(" &lt;- ").append(source.getSpec());
                }
            }
            if (operator instanceof OperatorChain) {
                for (ExecutionUnit subprocess : ((OperatorChain) operator).getSubprocesses()) {
                    describe(subprocess, html);
                }
            }
            html.append("</li>");
        }
        html.append("</ul>");
    }
}
