/*
 * Non-modal dialog that collects IDA installation settings and runs the installation in the
 * background. The constructor gets an installer and its config, preselects a type, and fills in
 * the application home and the proposed temp directory. It then builds the panel and enables only
 * the inputs that type needs. Radio buttons write the chosen type into the shared config and
 * re-run enableComponents. On OK, the field values go into the same config, and a progress thread
 * stops IDA, clears the temp directory, installs, records the version and preferences, then
 * restarts IDA.
 */
package com.solrevex.elico.ida.installer;

import ch.uzh.ifi.ddis.ida.installer.IDAInstallationConfig;
import ch.uzh.ifi.ddis.ida.installer.IDAInstallationType;
import ch.uzh.ifi.ddis.ida.installer.IDAInstaller;
import ch.uzh.ifi.ddis.ida.installer.IDAInstallerFactory;

import com.solrevex.elico.ida.IDAController;
import com.solrevex.elico.ida.preferences.IDAPreferencesFactory;
import com.solrevex.gui.tools.ProgressThread;
import com.solrevex.gui.tools.ResourceAction;
import com.solrevex.gui.tools.ResourceLabel;
import com.solrevex.gui.tools.SwingTools;
import com.solrevex.gui.tools.dialogs.ButtonDialog;
import com.solrevex.tools.FileSystemService;
import com.solrevex.tools.LogService;
import com.solrevex.tools.ParameterService;
import com.solrevex.tools.Tools;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Dialog for installing IDA.
 */
public class IDAInstallationDialog extends ButtonDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Shared state: the constructor, the radio buttons and ok() all write into this object, and
	 * the background installation reads it.
	 */
	private IDAInstallationConfig config;

	/**
	 * Created once per dialog; this same instance supplies the config and later performs the
	 * installation.
	 */
	private IDAInstaller installer;

	private JComponent destinationDirLabel = new ResourceLabel("elico.ida.install.destination");
	private JTextField destinationDirField = new JTextField("/opt/XSBFLORABUNDLE", 20);
	private JPanel destinationDirPanel;

	private JComponent hostPortLabel = new ResourceLabel("elico.ida.install.hostport");
	private JPanel hostPortPanel;
	private JTextField hostField = new JTextField("localhost", 20);
	/**
	 * Defaults to 2000 and is limited to 0..65535 in steps of 1. The model holds int values, which
	 * is why ok() can cast the value to Integer.
	 */
	private JSpinner portField = new JSpinner(new SpinnerNumberModel(
			2000, 0, 65535, 1));

	/**
	 * Throws a RuntimeException when SolreVex home cannot be resolved, so the dialog is never
	 * built without an RM path in the config. The get(0) call fails if no installation types are
	 * returned.
	 */
	public IDAInstallationDialog() {
		super("elico.ida.installation");
		setModal(false);
		this.installer = IDAInstallerFactory.createIDAInstaller();
		this.config = this.installer.getInstallationConfig();

		// Select first installation type
		config.setSelectedInstallationType(config.getPossibleInstallationTypes(true).get(0));

		// SolreVex path
		try {
			config.setRMPath(FileSystemService.getSolreVexHome());
		} catch (IOException e) {
			throw new RuntimeException("SolreVex home is not set. Cannot install IDA extension");
		}

		// Temp dir
		config.setTempPath(InstallerUtils.getProposedTempDir());

		 layoutDefault(makePanel(config),
				 new AbstractButton[] { makeCancelButton(), makeOkButton() });
		 // Must come after makePanel, because destinationDirPanel and hostPortPanel are only
		 // assigned there and are null before that.
		 enableComponents();
	}

	/**
	 * Builds one HTML radio button per type, and the fixed 450px width makes long descriptions
	 * wrap. Only the first button starts selected, and the ButtonGroup keeps the choice exclusive.
	 * Each listener captures its own final type, so a click stores exactly that type.
	 */
	private JComponent makeInstallationTypeSelector(final IDAInstallationConfig config,
			List<IDAInstallationType> installationTypes) {
		boolean first = true;
		JPanel result = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = 1;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(0, 0, 5, 0);
		ButtonGroup group = new ButtonGroup();
		for (final IDAInstallationType type : installationTypes) {
			JRadioButton button = new JRadioButton("<html><div style=\"width:450px\"><strong>"
					+ type.getShortName() + ".</strong> " + type.getDescription() + "</div></html>", first);
			result.add(button, c);
			group.add(button);
			first = false;
			button.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					config.setSelectedInstallationType(type);
					enableComponents();
				}
			});
		}
		return result;
	}

	/**
	 * The constraints object is reused for every add, so gridwidth, weightx and insets are reset
	 * before each one. RELATIVE places a component before the last one in its row, and REMAINDER
	 * ends the row. For example, the label gets weightx 0 and the panel after it gets weightx 1,
	 * so only the field grows.
	 */
	public JPanel makePanel(final IDAInstallationConfig config) {
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.BOTH;
		c.ipady = 4;
		c.ipadx = 4;
		c.weighty = 1;
		c.gridheight = 1;
		c.insets = new Insets(4, 0, 10, 0);

		panel.add(makeInstallationTypeSelector(config, config.getPossibleInstallationTypes(false)), c);

		// Destination Dir
		c.gridwidth = GridBagConstraints.RELATIVE;
		c.insets = new Insets(0, 0, 0, 4);
		c.weightx = 0;
		panel.add(destinationDirLabel, c);
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1;
		destinationDirPanel = new JPanel(new GridBagLayout());
		JButton destinationFileButton = new JButton(
				new ResourceAction(true, "choose_file") {
					private static final long serialVersionUID = 1L;

					@Override
					public void actionPerformed(ActionEvent e) {
						// Opens the chooser at the currently typed path and writes back an
						// absolute path; a null result leaves the field unchanged.
						File selectedFile = SwingTools.chooseFile(
								IDAInstallationDialog.this, new File(destinationDirField.getText()), true, true,
								(String) null, (String) null);
						if (selectedFile != null) {
							destinationDirField.setText(selectedFile.getAbsolutePath());
						}
					}
				});
		c.insets = new Insets(0, 0, 0, 0);
		c.gridwidth = GridBagConstraints.RELATIVE;
		c.weightx = 1;
		destinationDirPanel.add(destinationDirField, c);
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 0;
		destinationDirPanel.add(destinationFileButton, c);
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1;
		panel.add(destinationDirPanel, c);

		// Host port
		c.gridwidth = GridBagConstraints.RELATIVE;
		c.insets = new Insets(0, 0, 0, 4);
		c.weightx = 0;
		panel.add(hostPortLabel, c);
		c.gridwidth = GridBagConstraints.REMAINDER;
		hostPortPanel = new JPanel(new GridBagLayout());
		c.insets = new Insets(0, 0, 0, 0);
		// Within the row, the host field takes 80% of the extra width and the port spinner 20%.
		c.weightx = 0.8;
		c.gridwidth = GridBagConstraints.RELATIVE;
		hostPortPanel.add(hostField, c);
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 0.2;
		c.insets = new Insets(0, 4, 0, 0);
		hostPortPanel.add(portField, c);
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1;
		c.insets = new Insets(10, 0, 0, 0);
		panel.add(hostPortPanel, c);

		return panel;
	}

	/**
	 * Field values are copied into the config on the calling thread before the background thread
	 * starts, so the installation reads only the config. The values are copied even when the
	 * selected type has those inputs disabled.
	 */
	@Override
	protected void ok() {
		super.ok();

		// transfer the values
		config.setInstallationPath(new File(destinationDirField.getText()));
		config.setServerSettings(hostField.getText(), (Integer) portField.getValue());

		// Any exception skips every remaining step, including the restart, and shows an error; a
		// failed version save is one such exception. The finally block completes the progress
		// listener in every case.
		new ProgressThread("elico.ida.installing", true) {
			@Override
			public void run() {
				try {
					IDAController.getInstance().stopIDA();
					LogService.getRoot().info("Starting IDA installation");
					File tmpDir = InstallerUtils.getProposedTempDir();
					// This is the same directory the constructor set as the config temp path, so
					// files from an earlier run are removed. A failed delete is only logged, and
					// the installation still proceeds.
					if (tmpDir.exists()) {
						LogService.getRoot().info("Deleting temporary directory " + tmpDir);
						if (!Tools.delete(tmpDir)) {
							LogService.getRoot().info("Failed to delete temporary directory " + tmpDir);
						}
					}
					// Now start the installation
					String currentVersion = installer.startInstallation(config, new IDAProgressListenerAdapter(getProgressListener()));
					InstallerUtils.saveCurrentVersion(currentVersion);
					// Store new paths etc in parameter service
					ParameterService.setParameterValue(IDAPreferencesFactory.PROPERTY_IDA_FLORA_PATH,
							config.getInstallationPath().getAbsolutePath());
					ParameterService.setParameterValue(IDAPreferencesFactory.PROPERTY_IDA_TEMP_PATH,
							config.getTempPath().getAbsolutePath());
					ParameterService.setParameterValue(IDAPreferencesFactory.PROPERTY_IDA_HOST,
							config.getHostname());
					ParameterService.setParameterValue(IDAPreferencesFactory.PROPERTY_IDA_PORT,
							String.valueOf(config.getPortNumber()));
					// use_server follows the installation type chosen.
					ParameterService.setParameterValue(IDAPreferencesFactory.PROPERTY_IDA_USE_SERVER, String.valueOf(config.getCurrentInstallationType().needsServerSettings()));
					ParameterService.saveParameters();
					IDAController.getInstance().startIDA();
				} catch (Exception e) {
					SwingTools.showSimpleErrorMessage("elico.ida.install.failed", e, new Object[]{e.getMessage()});
				} finally {
					getProgressListener().complete();
				}
			}
		}.start();
	}

	/**
	 * Enabling each panel recursively makes its nested field, button or spinner follow the
	 * selected type.
	 */
	private void enableComponents() {
		IDAInstallationType type = this.config.getCurrentInstallationType();
		SwingTools.setEnabledRecursive(this.destinationDirPanel, type.needsInstallationPath());
		this.destinationDirLabel.setEnabled(type.needsInstallationPath());
		SwingTools.setEnabledRecursive(this.hostPortPanel, type.needsServerSettings());
		this.hostPortLabel.setEnabled(type.needsServerSettings());
	}
}
