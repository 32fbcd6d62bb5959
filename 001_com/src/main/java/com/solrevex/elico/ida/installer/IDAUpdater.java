/*
 * Checks for and applies IDA updates, based on the version that InstallerUtils stored. The version
 * is read once in the constructor. checkForUpdates skips the check when the version is null and
 * otherwise runs checkForUpdateNow in a progress thread. If an update is reported and the user
 * confirms it, updateNow runs in a second progress thread and stores the new version in both the
 * field and the version file.
 */
package com.solrevex.elico.ida.installer;

import ch.uzh.ifi.ddis.ida.installer.IDAInstaller;
import ch.uzh.ifi.ddis.ida.installer.IDAInstallerFactory;
import ch.uzh.ifi.ddis.ida.installer.exception.IDAInstallationException;

import com.solrevex.gui.tools.ProgressThread;
import com.solrevex.gui.tools.SwingTools;
import com.solrevex.tools.LogService;
import com.solrevex.tools.ProgressListener;

import java.util.logging.Level;

import javax.swing.JOptionPane;

/**
 * Updater class that checks for new updates to IDA.
 */
public class IDAUpdater {
	
	private IDAInstaller installer = IDAInstallerFactory.createIDAInstaller();
	private String currentVersion = "";
	
	public IDAUpdater() {
		currentVersion = InstallerUtils.readCurrentVersion();
	}
	
	public void checkForUpdates() {
		// Don't try to update if we don't know if we are up to date or not.
		if (currentVersion == null) {
			LogService.getRoot().info("Current IDA version unknown. Ignoring update check.");
			return;
		}
		new ProgressThread("elico.ida.update_check") {
			@Override
			public void run() {
				checkForUpdateNow(getProgressListener());
			}
		}.start();
	}


	/**
	 * Progress is set to 10 before the query and 75 once an update is found. The finally block
	 * sets 100 and completes the listener on every path, including the early return after a failed
	 * check. The update runs in its own thread, so this listener can complete while the update is
	 * still running.
	 */
	private void checkForUpdateNow(ProgressListener l) {
		try {
			l.setTotal(100);
			l.setCompleted(10);
			boolean needsUpdate;
			l.setMessage("Checking for IDA updates since version " + currentVersion);
			try {
				needsUpdate = installer.checkForUpdates(currentVersion);
			} catch (IDAInstallationException e) {
				// On failure, don't consider updates.
				LogService.getRoot().log(Level.WARNING, "Failed to check for IDA updates: " + e, e);
				return;
			}
			if (!needsUpdate) {
				LogService.getRoot().info("IDA is up to date.");
			} else {
				l.setCompleted(75);
				if (SwingTools.showConfirmDialog("elico.ida.update_now", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
					new ProgressThread("elico.ida.updating") {
						@Override
						public void run() {
							updateNow(getProgressListener());
						}
					}.start();
				}
			}
		} finally {
			l.setCompleted(100);
			l.complete();
		}
	}
	
	private void updateNow(ProgressListener l) {
		try {
			this.currentVersion = installer.updateInstallation(InstallerUtils.getProposedTempDir(), new IDAProgressListenerAdapter(l));
			InstallerUtils.saveCurrentVersion(currentVersion);
		} catch (Exception e) {
			SwingTools.showSimpleErrorMessage("elico.ida.install.failed", e, new Object[] { e.toString() });
		} finally {
			l.complete();
		}
	}
}
