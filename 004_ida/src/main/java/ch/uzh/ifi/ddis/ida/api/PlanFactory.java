package ch.uzh.ifi.ddis.ida.api;

import ch.uzh.ifi.ddis.ida.api.exception.IDAException;

import java.util.List;

/**
 * Builds plans on an instance basis, obtained through IDAInterface.createPlanFactory.
 */
public interface PlanFactory {

	public Plan createPlan(List<OperatorApplication> operatorApplications, int sequenceNumber);
	
	/**
	 * Unlike the createSimpleParameter overloads, every application creator declares IDAException.
	 */
	public OperatorApplication createBasicOperatorApplication(String objectName, String operatorID, List<IOObjectDescription> usedObjects, List<IOObjectDescription> producedObjects,
			List<Parameter> parameters, List<SimpleParameter> simpleParameters) throws IDAException	;
	
	public OperatorApplication createDominatingOperatorApplication(String objectName, String operatorID, List<IOObjectDescription> usedObjects, List<IOObjectDescription> producedObjects,
			List<Parameter> parameters, List<SimpleParameter> simpleParameters, List<OperatorApplication> steps) throws IDAException ;
	
	public OperatorApplication createTaskOperatorApplication(String objectName, String operatorID, List<IOObjectDescription> usedObjects, List<IOObjectDescription> producedObjects,
			List<Parameter> parameters, List<SimpleParameter> simpleParameters, List<OperatorApplication> steps) throws IDAException;
	
	/**
	 * General creator taking the OpType explicitly. The three creators above fix the type, and
	 * BASIC is the one without steps.
	 */
	public OperatorApplication createOperatorApplication(String objectName, String operatorID, List<IOObjectDescription> usedObjects, List<IOObjectDescription> producedObjects,
			List<Parameter> parameters, List<SimpleParameter> simpleParameters, OpType opType,	List<OperatorApplication> steps) throws IDAException;

	/**
	 * Creates a new restriction for a parameter.
	 * 
	 * @param roleName the restrictions role name
	 * @param instanceName the instance name/value for the parameter available in the ontology
	 * @return The new instance
	 * @throws IDAException 
	 */
	public Parameter createParameter(String roleName, String instanceName) throws IDAException;

	/**
	 * Creates a new simple parameter holding an integer value.
	 * 
	 * @param roleName
	 * @param intValue
	 * @return The new simple parameter
	 */
	public SimpleParameter createSimpleParameter(String roleName, int intValue);
	
	/**
	 * Creates a new simple parameter holding a double value.
	 * 
	 * @param roleName
	 * @param doubleValue
	 * @return The new simple parameter
	 */
	public SimpleParameter createSimpleParameter(String roleName, double doubleValue);
	
	/**
	 * Creates a new simple parameter holding a <code>true/false</code> value.
	 * 
	 * @param roleName
	 * @param booleanValue
	 * @return The new simple parameter
	 */
	public SimpleParameter createSimpleParameter(String roleName, boolean booleanValue);
	
	/**
	 * Creates a new simple parameter holding a string value.
	 * 
	 * @param roleName
	 * @param strValue
	 * @return The new simple parameter
	 */
	public SimpleParameter createSimpleParameter(String roleName, String strValue);
	
	/**
	 * Declares IDAException like createParameter; the simple parameter creators declare none.
	 */
	public IOObjectDescription createIOObjectDescription(String objectName, String objectTypeName, String classP) throws IDAException;

}
