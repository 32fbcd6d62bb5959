package ch.uzh.ifi.ddis.ida.api.impl;

import ch.uzh.ifi.ddis.ida.api.ParameterRequirement;
import ch.uzh.ifi.ddis.ida.core.DataProperty;

/**
 * A parameter requirement of a goal: values of a data type to be given for a role.
 */
public class ParameterRequirementImpl extends RequirementImpl implements ParameterRequirement {
  private String dataType;

  public ParameterRequirementImpl(String id, DataProperty role, String restrictionType, int minAmount,
      int maxAmount, String dataType) {
    super(id, role, restrictionType, minAmount, maxAmount);
    this.dataType = dataType;
  }

  @Override
  public String getDataType() {
    return dataType;
  }
}
