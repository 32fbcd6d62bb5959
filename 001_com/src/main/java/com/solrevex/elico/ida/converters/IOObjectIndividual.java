/*
 * Tracks one IO object from a plan as the output port that produces it, and wires that port to
 * each input port that consumes it. The first consumer is connected directly. On the second, an
 * IOMultiplier is inserted into the producer's execution unit so that both consumers share the
 * object, and later consumers are attached to that same multiplier. Connection state lives in the
 * ports themselves, and isUsed reads it back from the producer.
 */
package com.solrevex.elico.ida.converters;

import ch.uzh.ifi.ddis.ida.api.IOObjectDescription;

import com.solrevex.operator.ExecutionUnit;
import com.solrevex.operator.IOMultiplier;
import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorCreationException;
import com.solrevex.operator.ports.InputPort;
import com.solrevex.operator.ports.OutputPort;
import com.solrevex.operator.ports.OutputPorts;
import com.solrevex.tools.OperatorService;

class IOObjectIndividual {
	private final PlanProcessConverter2 planProcessConverter;

	private IOObjectDescription description;

	private OutputPort producer;

	
	private ExecutionUnit executionUnit;

	private IOMultiplier iomultiplier;

	public IOObjectIndividual(PlanProcessConverter2 planProcessConverter, Operator operator, IOObjectDescription description) throws ConversionException {
		this.planProcessConverter = planProcessConverter;
		this.description = description;
		// Resolves the producing port from the description's role names and may throw
		// ConversionException, unlike the other constructor, which takes the port as given.
		this.producer = PlanConversionUtils.getPortForRoleName(operator.getOutputPorts(), description);
		executionUnit = operator.getExecutionUnit();
	}

	public IOObjectIndividual(PlanProcessConverter2 planProcessConverter,
			IOObjectDescription objectDescription, OutputPort producer, ExecutionUnit executionUnit) {
		this.planProcessConverter = planProcessConverter;
		this.description = objectDescription;
		this.producer = producer;
		this.executionUnit = executionUnit;
	}

	public void connect(InputPort user, int indent) throws OperatorCreationException {
		if (!producer.isConnected()) {
			producer.connectTo(user);
		} else {
			if (iomultiplier == null) {
				iomultiplier = OperatorService.createOperator(IOMultiplier.class);
				planProcessConverter.log(iomultiplier, indent, "Duplicate use of " + description.getIOObjectID() + ". Creating IOMultiplier.");
				InputPort oldDestination = producer.getDestination();
				// Both ends stay locked while the link is rerouted through the multiplier, and are
				// unlocked in finally even if adding the operator or a connection throws.
				producer.lock();
				oldDestination.lock();
				try {
					producer.disconnect();
					executionUnit.addOperator(iomultiplier);
					producer.connectTo(iomultiplier.getInputPort());
					// Multiplier output 0 takes over the old link and output 1 serves the new
					// user.
					iomultiplier.getOutputPorts().getPortByIndex(0).connectTo(oldDestination);
					iomultiplier.getOutputPorts().getPortByIndex(1).connectTo(user);
				} finally {
					producer.unlock();
					oldDestination.unlock();
				}
			} else {
				planProcessConverter.log(iomultiplier, indent, "Multiple uses of " + description.getIOObjectID() + ". Reusing already created IOMultiplier.");
				OutputPorts copyOutputs = iomultiplier.getOutputPorts();
				// Attaches the user to the multiplier's highest-index output port.
				copyOutputs.getPortByIndex(copyOutputs.getNumberOfPorts() - 1).connectTo(user);
			}
		}
	}

	public IOObjectDescription getDescription() {
		return description;
	}

	public boolean isUsed() {
		return producer.isConnected();
	}
}
