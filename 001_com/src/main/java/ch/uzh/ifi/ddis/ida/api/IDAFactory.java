package ch.uzh.ifi.ddis.ida.api;

import ch.uzh.ifi.ddis.ida.api.impl.IDAInterfaceImpl;

/**
 * The <code>IDAFactory</code> class allows access to implementations of the {@link IDAInterface}. To obtain an
 * implementation of the IDA interface one can utilize the following code:
 * 
 * <p>
 * <code>IDAInterface impl = IDAFactory.getIDA();</code>
 * 
 * <p>
 * Client systems which are running within the OSGi can also utilize the declarative services mechanism to retrieve
 * IDA interface instances.
 * 
 */
public class IDAFactory {
  /**
   * Constructs and returns an implementation of the IDA interface.
   * 
   * @return An implementation of the {@link IDAInterface} interface
   */
  public static IDAInterface getIDA() {
    // Delegates to IDAInterfaceImpl.getInstance(). Whether repeated calls share one object is
    // decided there, so callers should not assume a new instance each time.
    return IDAInterfaceImpl.getInstance();
  }
}
