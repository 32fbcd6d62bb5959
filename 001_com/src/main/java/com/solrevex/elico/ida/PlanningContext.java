package com.solrevex.elico.ida;

import ch.uzh.ifi.ddis.ida.api.DataRequirement;
import ch.uzh.ifi.ddis.ida.api.MainGoal;
import ch.uzh.ifi.ddis.ida.api.Plan;
import ch.uzh.ifi.ddis.ida.api.Task;
import ch.uzh.ifi.ddis.ida.api.WeightedFeatureValue;

import com.solrevex.elico.ida.converters.PlanConversionUtils;
import com.solrevex.repository.Entry;
import com.solrevex.repository.IOObjectEntry;
import com.solrevex.repository.RepositoryException;
import com.solrevex.repository.RepositoryLocation;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the welcome view's steps set up for planning: the data, the main goal, and the plans
 * fetched with their feature values and evaluations. Evaluations are set from the
 * evaluation threads.
 */
public class PlanningContext {

	private List<DataAssignment> dataAssignments = new CopyOnWriteArrayList<DataAssignment>();

	private MainGoal mainGoal;

	private List<Plan> plans;

	private List<WeightedFeatureValue> featureValues;

	private Map<Plan, PlanEvaluation> evaluations = Collections.synchronizedMap(new HashMap<Plan, PlanEvaluation>());

	private List<PlanningContextListener> listeners = new CopyOnWriteArrayList<PlanningContextListener>();

	public void addPlanningContextListener(PlanningContextListener listener) {
		listeners.add(listener);
	}

	/** Forgets everything set. */
	public void reset() {
		dataAssignments.clear();
		mainGoal = null;
		featureValues = null;
		setPlans(null);
		for (PlanningContextListener l : listeners) {
			l.dataSet(-1);
			l.goalSet();
			l.taskSet();
		}
	}

	/**
	 * Adds the IO object at this location; it fills the first data requirement of the main goal
	 * that takes its class.
	 *
	 * @throws RepositoryException if there is no IO object
	 */
	public void addData(RepositoryLocation location) throws RepositoryException {
		Entry entry = location.locateEntry();
		if (!(entry instanceof IOObjectEntry)) {
			throw new RepositoryException("Entry " + location + " does not reference an IO-object.");
		}
		DataAssignment data = new DataAssignment(location, ((IOObjectEntry) entry).retrieveMetaData().getObjectClass());
		data.setType(findRequirement(data));
		dataAssignments.add(data);
		for (PlanningContextListener l : listeners) {
			l.dataSet(dataAssignments.size() - 1);
		}
	}

	public void removeData(DataAssignment data) {
		dataAssignments.remove(data);
		for (PlanningContextListener l : listeners) {
			l.dataSet(-1);
		}
	}

	public List<DataAssignment> getDataAssignments() {
		return dataAssignments;
	}

	private DataRequirement findRequirement(DataAssignment data) {
		if (mainGoal != null) {
			for (DataRequirement req : mainGoal.getDataRequirement()) {
				if (PlanConversionUtils.getRMClassNameForDMWFIOObjectClass(req.getClassName()).isAssignableFrom(data.getObjectClass())) {
					return req;
				}
			}
		}
		return null;
	}

	public MainGoal getMainGoal() {
		return mainGoal;
	}

	/** Sets the goal and gives each data the requirement of this goal it fills. */
	public void setMainGoal(MainGoal mainGoal) {
		this.mainGoal = mainGoal;
		for (DataAssignment data : dataAssignments) {
			data.setType(findRequirement(data));
		}
		for (PlanningContextListener l : listeners) {
			l.goalSet();
			l.dataSet(-1);
		}
	}

	/** None: the welcome view's steps pick no task, so the planner takes its main task. */
	public Task getTask() {
		return null;
	}

	public List<Plan> getPlans() {
		return plans;
	}

	/** Sets the plans; their evaluations are forgotten. */
	public void setPlans(List<Plan> plans) {
		this.plans = plans;
		evaluations.clear();
		for (PlanningContextListener l : listeners) {
			l.plansFetched();
		}
	}

	public List<WeightedFeatureValue> getFeatureValues() {
		return featureValues;
	}

	public void setFeatureValues(List<WeightedFeatureValue> featureValues) {
		this.featureValues = featureValues;
	}

	/** The evaluation of the plan, or null if it was not evaluated. */
	public PlanEvaluation getEvaluation(Plan plan) {
		return evaluations.get(plan);
	}

	public void setEvaluation(Plan plan, PlanEvaluation evaluation) {
		evaluations.put(plan, evaluation);
		for (PlanningContextListener l : listeners) {
			l.evaluationSet();
		}
	}
}
