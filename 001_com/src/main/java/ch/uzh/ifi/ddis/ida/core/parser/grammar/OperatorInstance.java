package ch.uzh.ifi.ddis.ida.core.parser.grammar;

import ch.uzh.ifi.ddis.ida.api.OpType;

import java.util.List;

/**
 * One step of a parsed plan: a task (its id is the task class) or an operator (its id is the
 * operator instance), with its properties and, for tasks and dominating operators, its steps.
 */
public class OperatorInstance {
	private final String operatorID;
	private final OpType opType;
	private final List<ObjectPropInstance> objectProperties;
	private final List<DataPropInstance> dataProperties;
	private final List<OperatorInstance> steps;

	/**
	 * @param steps <code>null</code> for a basic operator
	 */
	public OperatorInstance(String operatorID, OpType opType, List<ObjectPropInstance> objectProperties,
			List<DataPropInstance> dataProperties, List<OperatorInstance> steps) {
		this.operatorID = operatorID;
		this.opType = opType;
		this.objectProperties = objectProperties;
		this.dataProperties = dataProperties;
		this.steps = steps;
	}

	public String getOperatorID() {
		return operatorID;
	}

	public OpType getOpType() {
		return opType;
	}

	public List<ObjectPropInstance> getObjectProperties() {
		return objectProperties;
	}

	public List<DataPropInstance> getDataProperties() {
		return dataProperties;
	}

	/**
	 * @return the nested steps, <code>null</code> for a basic operator
	 */
	public List<OperatorInstance> getSteps() {
		return steps;
	}
}
