/*
 * Forwards progress callbacks from the IDA installer to an application ProgressListener. The
 * constructor fixes the total at 100, so installer progress reads as a percentage; for example,
 * setProgress(40) marks 40 of 100 done. setFinished completes the wrapped listener.
 */
package com.solrevex.elico.ida.installer;

import ch.uzh.ifi.ddis.ida.installer.IDAInstallerProgressListener;

import com.solrevex.tools.ProgressListener;

/**
 * Adapts the IDAInstaller progress listener to the one used by SolreVex.
 */
public class IDAProgressListenerAdapter implements IDAInstallerProgressListener {
	private final ProgressListener progressListener;
	
	public IDAProgressListenerAdapter(ProgressListener progressListener) {
		this.progressListener = progressListener;
		progressListener.setTotal(100);
	}
	@Override
	public void setProgress(int progress) {
		progressListener.setCompleted(progress);
	}
	@Override
	public void setMessage(String message) {
		progressListener.setMessage(message);
	}
	@Override
	public void setFinished() {
		progressListener.complete();
	}
}
