/*
 * Exports a process as OWL individuals and axioms describing operators, the data objects flowing
 * between them, and their parameters. convert builds the ontology from the base URL, refreshes
 * metadata and imports the generated vocabulary. It then creates data-object individuals for the
 * connected inner sources of the root subprocess, tagging each with an input repository location
 * taken by position. Next it creates an individual for each top-level operator that is not a
 * multiplier, adds data objects for its outputs, and adds data properties for its specified
 * parameters. createUsesProduces links a producer with produces and each consumer with uses,
 * looking through multipliers to their copies' destinations.
 */
package com.solrevex.elico.owl;

import com.solrevex.elico.ida.OWLConstants;
import com.solrevex.elico.owl.opexport.AbstractOperatorExporter;
import com.solrevex.operator.IOMultiplier;
import com.solrevex.operator.IOObject;
import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorChain;
import com.solrevex.operator.ProcessRootOperator;
import com.solrevex.operator.ports.InputPort;
import com.solrevex.operator.ports.OutputPort;
import com.solrevex.parameter.ParameterType;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.semanticweb.owl.model.OWLIndividual;
import org.semanticweb.owl.model.OWLOntologyChangeException;
import org.semanticweb.owl.model.OWLOntologyCreationException;

public class ProcessOWLConverter extends AbstractConverter implements OWLConstants {

	private com.solrevex.Process process;
	private String baseUrl;

	/**
	 * Constructs a new converter that will convert the given <code>process</code>
	 * 
	 * @param process
	 */
	public ProcessOWLConverter(com.solrevex.Process process, String baseUrl) {
		this.process = process;
		this.baseUrl = baseUrl;
	}

	@Override
	public void convert() throws OWLOntologyCreationException, OWLOntologyChangeException, URISyntaxException {
		initialize(baseUrl);
		// Runs before any port is read, so that out.getMetaData below reflects the current
		// connections and supplies the object class.
		process.getRootOperator().transformMetaData();
		addAxiom(getFactory().getOWLImportsDeclarationAxiom(getOntology(), RAPID_I_GENERATED_URI));

		// Pairs the i-th inner source port with the i-th input location. With three ports and two
		// locations, the third port gets no location. The index also advances for unconnected
		// ports.
		int i = 0;
		for (OutputPort out : process.getRootOperator().getSubprocess(0).getInnerSources().getAllPorts()) {
			String ioLocation = null;
			if (i < process.getContext().getInputRepositoryLocations().size()) {
				ioLocation = process.getContext().getInputRepositoryLocations().get(i);
			}
			// A null operator means the data comes from outside the process, so only uses axioms
			// are written for its consumers.
			createUsesProduces(null, out, ioLocation);
			i++;
		}
		for (Operator op : process.getRootOperator().getSubprocess(0).getOperators()) {
			if (op instanceof IOMultiplier) {
				continue; // no real operator, skip multipliers
			}
			
			// A chain still becomes a single operator individual below, with an ontology comment
			// added; its inner subprocess is not walked.
			if (op instanceof OperatorChain) {
				addAxiom(getFactory().getOWLOntologyAnnotationAxiom(getOntology(), getFactory().getCommentAnnotation("Dominated operators not implemented. Ignoring "+op.getName())));
				
			}
			
			OWLIndividual opIndividual = createIndividual(getIndividualName(op), getOperatorClassName(op));
			for (OutputPort out : op.getOutputPorts().getAllPorts()) {
				createUsesProduces(opIndividual, out, null);
			}
			for (ParameterType type : op.getParameters().getParameterTypes()) {
				// Only explicitly specified, non-null parameters are written. A key "k" becomes
				// the data property RAPID_I_GENERATED_URI#simpleParameter_k, and the value is
				// rendered by its own parameter type.
				if (op.getParameters().isSpecified(type.getKey())) {
					String value = op.getParameters().getParameterOrNull(type.getKey());
					if (value != null) {
						addAxiom(getFactory().getOWLDataPropertyAssertionAxiom(opIndividual, getFactory().getOWLDataProperty(RAPID_I_GENERATED_URI.resolve("#simpleParameter_"+type.getKey())), type.toString(value)));
					}
				}
			}
		}
	}

	private void createUsesProduces(OWLIndividual opIndividual, OutputPort out, String ioLocation) throws OWLOntologyChangeException {
		if (!out.isConnected()) {
			return; // no data flow there
		}
		Class<? extends IOObject> ioClass = null;
		// Missing metadata leaves ioClass null, which is passed to getDMOClass as it is.
		if (out.getMetaData() != null) {
			ioClass = out.getMetaData().getObjectClass();
		}
		OWLIndividual objectIndividual = createIndividual(getIndividualName(out), getOWLIOObjectUri(ioClass));
		if (ioLocation != null) {
			addAxiom(getFactory().getOWLDataPropertyAssertionAxiom(objectIndividual, getFactory().getOWLDataProperty(SOURCE_LOCATION_URI), ioLocation));
		}
		
		if (out.isConnected()) {
			InputPort firstIn = out.getDestination();
			Operator firstDest = firstIn.getPorts().getOwner().getOperator();
			List<InputPort> destinations;
			// A multiplier copies one output to many. The object individual is linked straight to
			// the destination of each connected copy, so the multiplier itself never appears. With
			// three copies of which two are connected, there are two destinations.
			if (firstDest instanceof IOMultiplier) {
				destinations = new LinkedList<InputPort>();
				IOMultiplier mult = (IOMultiplier)firstDest;
				for (OutputPort copyOut : mult.getOutputPorts().getAllPorts()) {
					if (copyOut.isConnected()) {
						destinations.add(copyOut.getDestination());
					}
				}
			} else {
				destinations = Collections.singletonList(firstIn);
			}
			for (InputPort in : destinations) {
				// Sits inside the loop, so the produces axiom is added once per destination.
				if (opIndividual != null) { 
					addAxiom(getFactory().getOWLObjectPropertyAssertionAxiom(opIndividual, getFactory().getOWLObjectProperty(PRODUCES_URI), objectIndividual));
				}
				Operator destOp = in.getPorts().getOwner().getOperator();
				// A root-operator destination means the data leaves the process through an inner
				// sink, so there is no consumer to link.
				if (destOp instanceof ProcessRootOperator) {
					continue;
				}
				// The consumer is named with the same scheme as createIndividual in convert, so
				// this refers to that operator's individual even when the operator is processed
				// later.
				addAxiom(getFactory().getOWLObjectPropertyAssertionAxiom(getFactory().getOWLIndividual(getIndividualName(destOp)), getFactory().getOWLObjectProperty(USES_URI), objectIndividual));
			}
		}
	}

	private URI getOWLIOObjectUri(Class<? extends IOObject> ioClass) {
		return AbstractOperatorExporter.getDMOClass(ioClass);
	}

	/**
	 * The name is "#i_io_" plus the port spec, escaped and resolved against the processes
	 * namespace, so two ports with equal specs get the same individual.
	 */
	private URI getIndividualName(OutputPort out) {
		String name = out.getSpec();
		return RAPID_MINER_PROCESSES_URI.resolve(escapeName("#i_io_" + name));
	}

	/**
	 * Maps an operator to the URI of its ontology class for getOperatorClassName.
	 */
	private OperatorOWLConverter operatorConverter = new OperatorOWLConverter();
	/**
	 * The name is "#i_op_" plus the operator name, escaped, which also lets createUsesProduces
	 * refer to the same individual from a port.
	 */
	private URI getIndividualName(Operator op) {
		String name = op.getName();
		return RAPID_MINER_PROCESSES_URI.resolve(escapeName("#i_op_" + name));
	}

	private URI getOperatorClassName(Operator op) {
		return operatorConverter.getOperatorClass(op);
	}
}
