package ch.uzh.ifi.ddis.ida.api.impl;

import ch.uzh.ifi.ddis.ida.api.IOObjectDescription;
import ch.uzh.ifi.ddis.ida.core.Concept;
import ch.uzh.ifi.ddis.ida.core.Instance;
import ch.uzh.ifi.ddis.ida.core.ObjectProperty;

/**
 * An object used or produced by an operator application: the role it fills, the object with its
 * class and location, and the name of the host port the role maps to. A description made by the
 * PlanFactory has no role until an operator application places it.
 */
public class IOObjectDescriptionImpl implements IOObjectDescription {
  private static final long serialVersionUID = 1L;

  private ObjectProperty role;
  private Instance ioObject;
  private Concept ioObjectType;
  private String location;
  private String rmRoleName;

  public IOObjectDescriptionImpl(ObjectProperty role, Instance ioObject, Concept ioObjectType,
      String location, String rmRoleName) {
    this.role = role;
    this.ioObject = ioObject;
    this.ioObjectType = ioObjectType;
    this.location = location;
    this.rmRoleName = rmRoleName;
  }

  @Override
  public String getRoleName() {
    return role == null ? null : role.getDisplayName();
  }

  @Override
  public String getRoleID() {
    return role == null ? null : role.getID();
  }

  @Override
  public String getRMRoleName() {
    return rmRoleName;
  }

  @Override
  public String getIOObjectName() {
    return ioObject.getDisplayName();
  }

  @Override
  public String getIOObjectID() {
    return ioObject.getID();
  }

  @Override
  public String getIOObjectType() {
    return ioObjectType.getDisplayName();
  }

  @Override
  public String getIOObjectTypeID() {
    return ioObjectType.getID();
  }

  @Override
  public String getIOOLocation() {
    return location;
  }
}
