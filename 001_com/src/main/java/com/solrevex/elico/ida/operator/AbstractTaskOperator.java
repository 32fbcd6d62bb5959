/*
 * Stands in for one abstract task as an operator with a single subprocess whose inner ports mirror
 * the task's ports. At run time it forwards each input into the subprocess, runs it, and forwards
 * what reaches the inner sinks to the outputs. The constructor builds the ports and metadata
 * rules, and doWork relies on the order in which those ports were created.
 */
package com.solrevex.elico.ida.operator;

import ch.uzh.ifi.ddis.ida.api.Port;
import ch.uzh.ifi.ddis.ida.api.Task;

import com.solrevex.operator.ExecutionUnit;
import com.solrevex.operator.IOObject;
import com.solrevex.operator.OperatorChain;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.OperatorException;
import com.solrevex.operator.ports.InputPort;
import com.solrevex.operator.ports.OutputPort;
import com.solrevex.operator.ports.metadata.SubprocessTransformRule;

public class AbstractTaskOperator extends OperatorChain {

	public AbstractTaskOperator(OperatorDescription description) {
		super(description, new String[] {"Task"});
		
		// Only a TaskOperatorDescription works here; any other description type makes this cast
		// throw ClassCastException.
		Task task = ((TaskOperatorDescription)description).getTask();
		
		// setup input and output ports and input/output ports of sub process according to task ports
		
		for (Port port : task.getInputPorts()) {
			// Outer ports take the task port's role ID and inner ports take its role name. Each
			// pair is created in the same loop pass, so outer input i lines up with inner source
			// i.
			InputPort in = getInputPorts().createPort(port.getRoleID());
			OutputPort out = getSubprocess(0).getInnerSources().createPort(port.getRoleName());
			getTransformer().addPassThroughRule(in, out);
		}
		
		// This rule sits between the two loops, so input metadata reaches the subprocess before
		// the output rules read from its sinks.
		getTransformer().addRule(new SubprocessTransformRule(getSubprocess(0)));
		
		for (Port port : task.getOutputPorts()) {
			InputPort in = getSubprocess(0).getInnerSinks().createPort(port.getRoleName());
			OutputPort out = getOutputPorts().createPort(port.getRoleID());
			getTransformer().addPassThroughRule(in, out);
		}
	}
	
	/**
	 * Copying is purely by index, so it needs the counts and order set up in the constructor. A
	 * port holding no data yields null, and that null is delivered as it is.
	 */
	public void doWork() throws OperatorException {
		ExecutionUnit subprocess = getSubprocess(0);
		for (int i = 0; i < getInputPorts().getNumberOfPorts(); i++) {
			IOObject data = getInputPorts().getPortByIndex(i).getAnyDataOrNull();
			subprocess.getInnerSources().getPortByIndex(i).deliver(data);
		}
		subprocess.execute();
		for (int i = 0; i < subprocess.getInnerSinks().getNumberOfPorts(); i++) {
			IOObject data = subprocess.getInnerSinks().getPortByIndex(i).getAnyDataOrNull();
			getOutputPorts().getPortByIndex(i).deliver(data);
		}
	}
}
