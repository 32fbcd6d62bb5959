package ch.uzh.ifi.ddis.ida.api;

import java.io.Serializable;

/**
 * Defines the operator type. 
 */
public enum OpType implements Serializable {

	
	/**
	 * Only BASIC has a PlanFactory creator without a steps list.
	 */
	BASIC,
	
	DOMINATING,
	
	ABSTRACT,
	
	TASK
}
