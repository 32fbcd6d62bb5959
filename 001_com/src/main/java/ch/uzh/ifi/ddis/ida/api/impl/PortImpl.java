package ch.uzh.ifi.ddis.ida.api.impl;

import ch.uzh.ifi.ddis.ida.api.Port;
import ch.uzh.ifi.ddis.ida.core.Entity;

/**
 * A port of a task or operator: its role (an object or data property) and, where known, the
 * name of the matching port in the host.
 */
public class PortImpl implements Port {
  private static final long serialVersionUID = 1L;

  private Entity role;
  private String portName;

  public PortImpl(Entity role, String portName) {
    this.role = role;
    this.portName = portName;
  }

  @Override
  public String getRoleName() {
    return role.getDisplayName();
  }

  @Override
  public String getRoleID() {
    return role.getID();
  }

  @Override
  public String getLongHelp() {
    return role.getToolTip();
  }

  @Override
  public String getPortName() {
    return portName;
  }

  @Override
  public String getId() {
    return role.getID();
  }
}
