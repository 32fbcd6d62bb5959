package ch.uzh.ifi.ddis.ida.api;

import java.io.Serializable;
import java.net.URI;
import java.util.List;

/**
 * A representation of an operator in which all restrictions need to be filled,
 * i.e. an application of an operator to used and produced objects and parameters.
 *
 */
public interface OperatorApplication extends Serializable {
	
	public String getAnnOperatorName();
	
	/**
	 * Type of the operator, kept apart from the operator name and ID that follow.
	 */
	public String getOperatorTypeName() ;
	public String getOperatorTypeID() ;
	
	public String getOperatorName() ;
	public String getOperatorID() ;
	
	public URI getExecutionServiceURI();
	
	/**
	 * The used objects for this operator application.
	 * 
	 * @return The used objects
	 */
	public List<IOObjectDescription> getUsedObject();
	
	public List<IOObjectDescription> getProducedObject();

	public List<Parameter> getParameters();

	public List<SimpleParameter> getSimpleParameters();
	
	/**
	 * In PlanFactory, only the BASIC creator takes no steps list. DOMINATING, TASK and the generic
	 * creator pass steps.
	 */
	public OpType getOpType();
	
	/**
	 * Gets the steps of the operator application.
	 * @return The steps
	 */
	public List<OperatorApplication> getSteps();
	
}
