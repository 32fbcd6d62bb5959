/*
 * Indexes IOObjectIndividuals by their IO object ID, so that plan descriptions can be matched back
 * to the port producing them. A second registration with the same ID replaces the first.
 * getAllDisconnectedObjects builds a new list of those whose producing port is still unconnected,
 * in HashMap iteration order.
 */
package com.solrevex.elico.ida.converters;

import ch.uzh.ifi.ddis.ida.api.IOObjectDescription;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

class IOObjectIndividualRegistry {
	private Map<String, IOObjectIndividual> objectIdToIndividual = new HashMap<String, IOObjectIndividual>();

	public void register(IOObjectIndividual ioObjectIndividual) {
		objectIdToIndividual.put(ioObjectIndividual.getDescription().getIOObjectID(), ioObjectIndividual);
	}

	public IOObjectIndividual lookup(IOObjectDescription ioobject) {
		return objectIdToIndividual.get(ioobject.getIOObjectID());
	}
	
	public List<IOObjectIndividual> getAllDisconnectedObjects() {
		List<IOObjectIndividual> result = new LinkedList<IOObjectIndividual>();
		for (IOObjectIndividual indiv : objectIdToIndividual.values()) {
			if (!indiv.isUsed()) {
				result.add(indiv);
			}
		}
		return result;
	}
}
