/*
 * A welcome card for bringing data into the current planning context. It offers Excel and CSV
 * import wizards next to an HTML help text, and it also accepts files dropped onto it. Each path
 * ends by passing the repository location of the imported data to `PlanningContext.addData`. The
 * wizard subclasses hook into `finish` to do this, and the drop handler does it after
 * `DataImportWizard.importData`. Failures while adding the data are only logged, so the import
 * itself still stands.
 */
package com.solrevex.elico.ida.gui.dockable;

import com.solrevex.elico.ida.PlanningContext;
import com.solrevex.gui.tools.ExtendedHTMLJEditorPane;
import com.solrevex.gui.tools.ResourceAction;
import com.solrevex.gui.tools.dialogs.wizards.dataimport.DataImportWizard;
import com.solrevex.operator.OperatorException;
import com.solrevex.operator.nio.CSVImportWizard;
import com.solrevex.operator.nio.ExcelImportWizard;
import com.solrevex.repository.RepositoryException;
import com.solrevex.repository.RepositoryLocation;
import com.solrevex.tools.I18N;
import com.solrevex.tools.LogService;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.TransferHandler;

/**
 * A welcome card for importing data
 * 
 */
public class DataImportStep extends WelcomeStep {

	private static final long serialVersionUID = 1L;

	/**
	 * Opens a CSV import wizard whose finish step also registers the stored data with the planning
	 * context.
	 */
	private final Action IMPORT_CSV_FILE_ACTION = new ResourceAction("import_csv_file") {

		private static final long serialVersionUID = 1L;

		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				CSVImportWizard wizard = new CSVImportWizard() {

					private static final long serialVersionUID = 1L;

					@Override
					public void finish() {
						// The wizard's own finish runs first; only then is the selected location
						// read from its state and added.
						super.finish();
						// If no target location was chosen, the wizard closes without adding
						// anything.
						if (getState().getSelectedLocation() != null) {
							try {
								DataImportStep.this.planningContext.addData(getState().getSelectedLocation());
							} catch (RepositoryException e) {
								LogService.getRoot().log(Level.WARNING, "Failed to assign data: " + e, e);
							}
						}
					}
				};
				wizard.setVisible(true);
			} catch (OperatorException e1) {
				// `actionPerformed` cannot throw the checked `OperatorException`, so a wizard that
				// cannot be built is rethrown unchecked.
				throw new RuntimeException("Failed to create wizard.", e1);
			}
		}
	};

	/**
	 * Same flow as the CSV action, but for Excel sheets.
	 */
	private final Action IMPORT_EXCEL_FILE_ACTION = new ResourceAction("import_excel_sheet") {

		private static final long serialVersionUID = 975782163819088729L;

		@Override
		public void actionPerformed(ActionEvent e) {

			try {
				ExcelImportWizard wizard = new ExcelImportWizard() {

					private static final long serialVersionUID = 1L;

					@Override
					public void finish() {
						super.finish();

						// Nothing is added when the state holds no location.
						if (getState().getSelectedLocation() != null) {
							try {
								DataImportStep.this.planningContext.addData(getState().getSelectedLocation());
							} catch (RepositoryException e) {
								LogService.getRoot().log(Level.WARNING, "Failed to assign data: " + e, e);
							}
						}

					}
				};
				wizard.setVisible(true);
			} catch (OperatorException e1) {
				throw new RuntimeException("Failed to create wizard.", e1);
			}
		}
	};
	/**
	 * Read through `DataImportStep.this` when a wizard finishes, which is always after the
	 * constructor has set it.
	 */
	private PlanningContext planningContext;

	public DataImportStep(PlanningContext planningContext) {
		super("import_data", true);
		this.planningContext = planningContext;

		final JPanel actionsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		actionsPanel.add(new JButton(IMPORT_EXCEL_FILE_ACTION));
		actionsPanel.add(new JButton(IMPORT_CSV_FILE_ACTION));

		final JPanel wrapperPanel = new JPanel(new BorderLayout());
		wrapperPanel.add(actionsPanel, BorderLayout.NORTH);
		ExtendedHTMLJEditorPane helpLabel = new ExtendedHTMLJEditorPane("", "text/html");
		helpLabel.setEditable(false);
		helpLabel.installDefaultStylesheet();
		// The help HTML comes from the GUI label resource and is shown read-only.
		helpLabel.setText(I18N.getGUILabel("elico.ida.importhelp"));
		wrapperPanel.add(helpLabel, BorderLayout.CENTER);
		setMainComponent(wrapperPanel);

		setTransferHandler(new TransferHandler() {

			private static final long serialVersionUID = 1L;

			@Override
			public int getSourceActions(JComponent c) {
				// The card is only a drop target and never offers data for dragging.
				return TransferHandler.NONE;
			}

			@Override
			public boolean canImport(JComponent comp, DataFlavor[] transferFlavors) {
				List<DataFlavor> flavors = Arrays.asList(transferFlavors);
				boolean contains = flavors.contains(DataFlavor.javaFileListFlavor);
				System.out.println("Can import: " + contains + "; " + flavors);
				return contains;
			}

			@SuppressWarnings("unchecked")
			@Override
			public boolean importData(TransferHandler.TransferSupport ts) {
				try {
					List<DataFlavor> flavors = Arrays.asList(ts.getDataFlavors());
					// The flavor is checked again because `importData` can be reached without a
					// prior `canImport` for the same data.
					if (!flavors.contains(DataFlavor.javaFileListFlavor)) {
						return false;
					}
					List<File> files = (List<File>) ts.getTransferable().getTransferData(
							DataFlavor.javaFileListFlavor);
					// Only the first dropped file is imported; any further files are ignored.
					File file = files.get(0);
					RepositoryLocation location = DataImportWizard.importData(file, null);
					// A null location adds nothing, yet the drop still reports success.
					if (location != null) {
						planningContext.addData(location);
					}
					return true;
				} catch (RepositoryException e) {
					LogService.getRoot().log(Level.WARNING, "Failed to assign data: " + e, e);
				} catch (UnsupportedFlavorException e) {
					LogService.getRoot().log(Level.WARNING, "Cannot accept drop flavor: " + e, e);
				} catch (IOException e) {
					LogService.getRoot().log(Level.WARNING, "Error during drop: " + e, e);
				}
				// Each exception case is logged and reported to Swing as a rejected drop.
				return false;
			}
		});
	}

}
