package com.solrevex.elico.ida.preferences;

import ch.uzh.ifi.ddis.ida.api.IDAPreferences;

import com.solrevex.elico.ida.IDAException;
import com.solrevex.gui.properties.SettingsDialog;
import com.solrevex.gui.tools.SwingTools;
import com.solrevex.parameter.ParameterTypeBoolean;
import com.solrevex.parameter.ParameterTypeDirectory;
import com.solrevex.parameter.ParameterTypeInt;
import com.solrevex.parameter.ParameterTypeString;
import com.solrevex.tools.LogService;
import com.solrevex.tools.ParameterService;

/**
 * This class manages the configuration for the SolreVex-IDA
 * integration. It can be used to retrieve IDA plugin
 * preferences set in the settings/preferences dialog.
 *
 * The keys used for these IDA preferences are defined
 * as constants in this class.
 */
public class IDAPreferencesFactory {

	/** Property name for the path where flora is installed. */
	public static final String PROPERTY_IDA_FLORA_PATH = "solrevex.elico.ida.flora.path";

	/** Property name for the flora temp path. */
	public static final String PROPERTY_IDA_TEMP_PATH = "solrevex.elico.ida.flora.temppath";

	/** Property name for the flora server host. */
	public static final String PROPERTY_IDA_HOST = "solrevex.elico.ida.flora.host";

	/** Property name for the flora server port. */
	public static final String PROPERTY_IDA_PORT = "solrevex.elico.ida.flora.port";

	/** Property name indicating if we use the flora server
	 * or the embedded (local) flora. */
	public static final String PROPERTY_IDA_USE_SERVER = "solrevex.elico.ida.use_server";

	/** Property name for the number of plans to fetch. */
	public static final String PROPERTY_IDA_NUMBER_OF_PLANS = "solrevex.elico.ida.num_plans";

	/** Number of columns after which we group similar columns. */
	public static final String PROPERTY_IDA_COLUMN_GROUP_THRESHOLD = "solrevex.elico.ida.converter.column_threshold";

	/**
	 * Call this method to register the IDA preferences
	 * in the settings dialog.
	 */
	public static void registerProperties() {
		// Each preference must be registered before the settings dialog is built, or its key does
		// not appear there.
		ParameterService.registerParameter(new ParameterTypeDirectory(PROPERTY_IDA_FLORA_PATH,
				"Path to your flora installation", false));
		ParameterService.registerParameter(new ParameterTypeDirectory(PROPERTY_IDA_TEMP_PATH,
				"Path to your flora installation", false));
		ParameterService.registerParameter(new ParameterTypeString(PROPERTY_IDA_HOST,
				"Host running a flora server", "localhost"));
		// The port is limited to 0 to 65535 and defaults to 3000.
		ParameterService.registerParameter(new ParameterTypeInt(PROPERTY_IDA_PORT,
				"Port the flora server is listening on",
				0, 65535, 3000));
		ParameterService.registerParameter(new ParameterTypeBoolean(PROPERTY_IDA_USE_SERVER,
				"Use the flora server or local version.", false));
		// The number of plans is limited to 0 to 1000 and defaults to 3.
		ParameterService.registerParameter(new ParameterTypeInt(PROPERTY_IDA_NUMBER_OF_PLANS,
				"Number of plans to fetch by default.",
				0, 1000, 3));
		// With the default k of 20, a data set with 21 attributes gets column groups and one with
		// 20 does not.
		ParameterService.registerParameter(new ParameterTypeInt(PROPERTY_IDA_COLUMN_GROUP_THRESHOLD,
				"If more than k attributes are present in the data set, similar columns will "
				+ "be grouped and treated identically by the planner.", 0, 1000, 20));
	}

	/**
	 * Creates IDA preferences based on the IDA plugin settings
	 * in the settings dialog. Will throw an IDAException if a parameter
	 * is missing or broken.
	 *
	 * @throws IDAException
	 */
	public IDAPreferences createPreferences() throws IDAException {
		IDAPreferences pref;

		// Any value other than exactly "true", including null when the key is unset, selects the
		// local flora. Putting the constant first avoids a NullPointerException.
		if (!"true".equals(ParameterService.getParameterValue(PROPERTY_IDA_USE_SERVER))) { //we need a local flora

			LogService.getRoot().info("Creating IDA preferences (local flora)");

			String floraPath = ParameterService.getParameterValue(PROPERTY_IDA_FLORA_PATH);
			String tmpPath   = ParameterService.getParameterValue(PROPERTY_IDA_TEMP_PATH);

			// Only null is rejected here. Empty strings are caught by isConfigured, not by this
			// method.
			if (floraPath == null) {
				throw new IDAException("Parameter " + PROPERTY_IDA_FLORA_PATH + " not specified. "
						+ "Please do so in the preferences.");
			}
			if (tmpPath == null) {
				throw new IDAException("Parameter " + PROPERTY_IDA_TEMP_PATH + " not specified. "
						+ "Please do so in the preferences.");
			}
			pref = new IDAPreferences(floraPath, tmpPath);

		} else { //we have to use a flora server

			LogService.getRoot().info("Creating IDA preferences (flora server)");

			String host = ParameterService.getParameterValue(PROPERTY_IDA_HOST);

			if (host == null) {
				throw new IDAException("Parameter " + PROPERTY_IDA_HOST + " not specified. "
						+ "Please do so in the preferences.");
			}
			
			String portStr = ParameterService.getParameterValue(PROPERTY_IDA_PORT);

			if (portStr == null) {
				throw new IDAException("Parameter " + PROPERTY_IDA_PORT + " not specified. "
						+ "Please do so in the preferences.");
			}
			int port;
			// Preference values are stored as strings, so a non-numeric port becomes an
			// IDAException that keeps the original cause.
			try {
				port = Integer.parseInt(portStr);
			} catch (NumberFormatException e) {
				throw new IDAException("Parameter " + PROPERTY_IDA_PORT + " must be an integer, "
						+ "but is " + portStr + ". Please check it in the preferences.", e);
			}

			pref = new IDAPreferences(host, port);
		}
		return pref;
	}

	/**
	 * Ensures that the IDA plugin is properly configured and displays the
	 * settings dialog if no or invalid configuration is specified.
	 *
	 * @return true iff the configuration works and was confirmed
	 */
	public boolean ensureConfigured() {
		// After each confirmed dialog the check runs again by recursion. It ends only when the
		// settings are complete or the user cancels the dialog.
		if (isConfigured()) {
			return true;
		}
		SwingTools.showMessageDialog("elico.ida.not_configured");

		SettingsDialog dialog = new SettingsDialog();
		dialog.setVisible(true);

		if (dialog.wasConfirmed()) {
			return ensureConfigured();
		}

		return false;
	}

	/**
	 * Returns true if the IDA settings are present.
	 *
	 * For embedded flora, the method checks if the flora and temp paths are specified.
	 * For flora server, the method checks if host and port are specified.
	 * @return true or false
	 */
	public boolean isConfigured() {
		// This uses the same mode switch as createPreferences, and here null and empty values both
		// count as missing. The port is not parsed, so a non-numeric port passes this check and
		// fails only in createPreferences.
		if (!"true".equals(ParameterService.getParameterValue(PROPERTY_IDA_USE_SERVER))) {
			String floraPath = ParameterService.getParameterValue(PROPERTY_IDA_FLORA_PATH);
			String tmpPath = ParameterService.getParameterValue(PROPERTY_IDA_TEMP_PATH);
			if ((floraPath == null || floraPath.isEmpty()) || (tmpPath == null || tmpPath.isEmpty())) {
				return false;
			}
			return true;
		}
		String host = ParameterService.getParameterValue(PROPERTY_IDA_HOST);
		String portStr = ParameterService.getParameterValue(PROPERTY_IDA_PORT);
		if (host == null || host.isEmpty() || (portStr == null || portStr.isEmpty())) {
			return false;
		}
		return true;
	}
}
