/*
 * Progress listener type for installer runs; adds nothing to ProgressListener.
 */
package ch.uzh.ifi.ddis.ida.installer;

import ch.uzh.ifi.ddis.ida.ProgressListener;

public interface IDAInstallerProgressListener extends ProgressListener{
	
}
