package ch.uzh.ifi.ddis.ida;

/**
 * A simple progress listener.
 * <p>
 * Implementations of this interface can be used to obtain progress updates from long running processes.
 */
public interface ProgressListener {
  /**
   * Sets the progress. The <code>progress</code> parameter indicates the progress as the percentage of the total process that has already
   * finished.
   * 
   * @param progress An integer value between 0 and 100 indicating the progress in percent.
   */
  public void setProgress(int progress);

  /**
   * Allows to inform the listener about the process's current phase. The exact content of the message is up to the
   * process that calls this method, but should provide some sort of home-readable description of the phase.
   * 
   * @param current The message to send to the listener.
   */
  public void setMessage(String current);

  /**
   * Informs the listener, that the process has finished.
   */
  public void setFinished();
}
