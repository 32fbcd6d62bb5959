package ch.uzh.ifi.ddis.ida.api;

import ch.uzh.ifi.ddis.ida.ProgressListener;

/**
 * A specialized progress monitor. This monitor does not show any additional functionality but is just for type safety.
 * 
 */
public interface IDAProgressListener extends ProgressListener {

}
