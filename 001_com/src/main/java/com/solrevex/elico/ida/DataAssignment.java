package com.solrevex.elico.ida;

import ch.uzh.ifi.ddis.ida.api.DataRequirement;

import com.solrevex.operator.IOObject;
import com.solrevex.repository.RepositoryLocation;

/**
 * Data of the repository and the data requirement of the main goal it fills (null until a goal
 * is chosen).
 */
public class DataAssignment {

	private final RepositoryLocation location;

	private final Class<? extends IOObject> objectClass;

	private DataRequirement type;

	public DataAssignment(RepositoryLocation location, Class<? extends IOObject> objectClass) {
		this.location = location;
		this.objectClass = objectClass;
	}

	public RepositoryLocation getLocation() {
		return location;
	}

	public Class<? extends IOObject> getObjectClass() {
		return objectClass;
	}

	public DataRequirement getType() {
		return type;
	}

	public void setType(DataRequirement type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return location.toString();
	}
}
