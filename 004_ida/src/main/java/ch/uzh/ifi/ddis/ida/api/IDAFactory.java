/*
 * A static entry point that returns IDAInterfaceImpl.getInstance() as an IDAInterface.
 */
package ch.uzh.ifi.ddis.ida.api;

import ch.uzh.ifi.ddis.ida.core.IDAInterfaceImpl;

public class IDAFactory {
	
	public static IDAInterface getIDA() {
		return IDAInterfaceImpl.getInstance();
	}
	
}
