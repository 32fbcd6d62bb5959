/*
 * A panel with one row for each inner source port of the current process's first subprocess. Each
 * row shows the port's input repository location, or "unconnected", next to a combo box of the
 * selected main goal's data requirements with an empty first entry. Choices are stored in a map
 * keyed by port index, which `getDataRequirementsByInputPort` exposes. `setUp` rebuilds all rows
 * when the goal changes, when the main frame switches process, or when the observed process
 * context notifies. The panel observes only the current process's context.
 */
package com.solrevex.elico.ida.gui.dockable;

import ch.uzh.ifi.ddis.ida.api.DataRequirement;
import ch.uzh.ifi.ddis.ida.api.MainGoal;

import com.solrevex.ProcessContext;
import com.solrevex.elico.ida.gui.wizard.renderer.DataRequirementCellRenderer;
import com.solrevex.gui.MainFrame;
import com.solrevex.gui.processeditor.ProcessEditor;
import com.solrevex.gui.tools.ResourceLabel;
import com.solrevex.operator.Operator;
import com.solrevex.operator.ports.OutputPort;
import com.solrevex.tools.Observable;
import com.solrevex.tools.Observer;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A small panel which offers to assign a data requirement to each input port of the current
 * process.
 * 
 */
public class DataRequirementsPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private MainGoal selectedMainGoal;
	private com.solrevex.Process process;
	/**
	 * Contains the data requirement chosen in the combo box of each input port, null if none was
	 * specified.
	 */
	private Map<Integer, DataRequirement> dataRequirementsByInputPort =
			new HashMap<Integer, DataRequirement>();

	/**
	 * Registered only on the current process's context and moved by `setProcess`, so context
	 * edits, such as changed input locations, rebuild the rows.
	 */
	private Observer<ProcessContext> processObserver = new Observer<ProcessContext>() {

		@Override
		public void update(Observable<ProcessContext> observable, ProcessContext arg) {
			setUp();
		}
	};

	public DataRequirementsPanel(MainFrame mainFrame) {
		setLayout(new GridBagLayout());
		// Only `processChanged` matters here; selection and update events are ignored.
		mainFrame.addProcessEditor(new ProcessEditor() {
			@Override
			public void setSelection(List<Operator> newSelection) {
			}

			@Override
			public void processChanged(com.solrevex.Process process) {
				DataRequirementsPanel.this.setProcess(process);
			}

			@Override
			public void processUpdated(com.solrevex.Process process) {
			}
		});
		// With no process open, `getProcess` is null like the field, so `setProcess` returns early
		// and the panel stays empty until a goal or process is set.
		setProcess(mainFrame.getProcess());
	}

	public void setGoal(MainGoal goal) {
		// Reference comparison: setting the same goal again keeps the rows and the choices made in
		// them.
		if (goal == this.selectedMainGoal) {
			return;
		}
		this.selectedMainGoal = goal;
		setUp();
	}

	private void setProcess(com.solrevex.Process process) {
		if (process == this.process) {
			return;
		}
		if (this.process != null) {
			// Detaches from the old context so it can no longer trigger rebuilds of this panel.
			this.process.getContext().removeObserver(processObserver);
		}
		this.process = process;
		if (this.process != null) {
			this.process.getContext().addObserver(processObserver, true);
		}
		setUp();
	}

	private void setUp() {
		removeAll();
		// The new combo boxes show no requirement, so none is kept from the old ones; a new map
		// leaves the one a running fetch holds as it was.
		dataRequirementsByInputPort = new HashMap<Integer, DataRequirement>();
		Vector<DataRequirement> dataRequirements;
		if (selectedMainGoal != null) {
			// Copying into a new Vector keeps the insert below from altering the goal's own
			// requirement list.
			dataRequirements = new Vector<DataRequirement>(selectedMainGoal.getDataRequirement());
		} else {
			dataRequirements = new Vector<DataRequirement>();
		}
		// The leading null is the "no requirement" entry and is the item a new combo box shows
		// first.
		dataRequirements.add(0, null);
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		c.weighty = 0;
		c.weightx = 1;
		c.gridheight = 1;
		c.ipadx = 4;
		c.ipady = 4;
		c.insets = new Insets(4, 4, 4, 4);
		c.gridwidth = GridBagConstraints.REMAINDER;
		JLabel headerLabel = new ResourceLabel("elico.ida.datarequirements");
		headerLabel.setFont(headerLabel.getFont().deriveFont(Font.BOLD));
		add(headerLabel, c);

		if (this.process == null) {
			c.gridwidth = GridBagConstraints.REMAINDER;
			add(new JLabel("No process selected."), c);
		} else {
			int portIndex = 0;
			// Locations are matched to ports by position, and the list may be shorter than the
			// port list.
			List<String> inputLocations = process.getContext().getInputRepositoryLocations();
			for (OutputPort source : process.getRootOperator().getSubprocess(0).getInnerSources()
					.getAllPorts()) {
				String inputLoc = null;
				// For example, with three ports and two locations, the third port gets null and is
				// labelled "unconnected", as is any port with an empty location string.
				if (portIndex < inputLocations.size()) {
					inputLoc = inputLocations.get(portIndex);
				}
				String label = "unconnected";
				if (inputLoc != null && !(inputLoc.isEmpty())) {
					label = inputLoc;
				}
				// `RELATIVE` for the label and `REMAINDER` for the combo box make each port a
				// two-column row.
				c.gridwidth = GridBagConstraints.RELATIVE;
				add(new JLabel(label), c);
				c.gridwidth = GridBagConstraints.REMAINDER;
				JComboBox reqCombo = new JComboBox(dataRequirements);
				reqCombo.setRenderer(new DataRequirementCellRenderer());
				// A final copy of the loop index, so each listener records under its own port.
				final int currentPort = portIndex;
				reqCombo.addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent e) {
						// Writes into whichever map the field holds at event time; choosing the
						// null entry stores null for that port.
						dataRequirementsByInputPort.put(currentPort,
								(DataRequirement) reqCombo.getSelectedItem());
					}
				});
				add(reqCombo, c);
				portIndex++;
			}
		}
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1.0d;
		c.weighty = 0;
		c.fill = GridBagConstraints.BOTH;
		add(new JPanel(), c);
		// Components were replaced after the panel may already be on screen, so layout and
		// painting are requested explicitly.
		revalidate();
		repaint();
	}

	/**
	 * Returns the live map, not a copy; after a rebuild the field points to a new map, so callers
	 * should fetch it again.
	 */
	public Map<Integer, DataRequirement> getDataRequirementsByInputPort() {
		return dataRequirementsByInputPort;
	}
}
