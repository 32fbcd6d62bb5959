/*
 * Holds a plan's rank and top-level applications exactly as given; nested steps hang off those
 * applications.
 */
package ch.uzh.ifi.ddis.ida.api.impl;

import ch.uzh.ifi.ddis.ida.api.OperatorApplication;
import ch.uzh.ifi.ddis.ida.api.Plan;

import java.util.List;

/**
 * A plan: its rank and its top-level operator applications.
 */
public class PlanImpl implements Plan {
  private static final long serialVersionUID = 1L;

  /**
   * Not bounded here: PlanFactoryImpl stores 1.0 minus the utility, so the rank can be negative.
   */
  private double rank;
  private List<OperatorApplication> operatorApplications;

  public PlanImpl(double rank, List<OperatorApplication> operatorApplications) {
    this.rank = rank;
    this.operatorApplications = operatorApplications;
  }

  @Override
  public double getRank() {
    return rank;
  }

  @Override
  public List<OperatorApplication> getOperatorApplications() {
    return operatorApplications;
  }
}
