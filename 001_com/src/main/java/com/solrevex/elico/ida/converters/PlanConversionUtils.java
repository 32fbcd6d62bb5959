/*
 * Static helpers for turning an IDA plan into a process. They map IO-object role descriptions onto
 * operator ports, render weighted feature values as text, map plan IO-object class names to Java
 * classes, and outline a finished process as HTML. Port resolution tries the description's RM role
 * name first. It then falls back to the role ID, dispatching on its prefix (uses, output,
 * produces, input) and its suffix to port indices, to lists of candidate port names, and finally
 * to a free through port. A role that cannot be resolved ends in ConversionException.
 */
package com.solrevex.elico.ida.converters;

import ch.uzh.ifi.ddis.ida.api.IOObjectDescription;
import ch.uzh.ifi.ddis.ida.api.WeightedFeatureValue;

import com.solrevex.elico.ida.operator.AbstractTaskOperator;
import com.solrevex.example.ExampleSet;
import com.solrevex.operator.ExecutionUnit;
import com.solrevex.operator.IOMultiplier;
import com.solrevex.operator.IOObject;
import com.solrevex.operator.Model;
import com.solrevex.operator.ModelGrouper;
import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorChain;
import com.solrevex.operator.learner.PredictionModel;
import com.solrevex.operator.ports.InputPorts;
import com.solrevex.operator.ports.OutputPorts;
import com.solrevex.operator.ports.Port;
import com.solrevex.operator.ports.Ports;
import com.solrevex.tools.LogService;
import com.solrevex.tools.plugin.Plugin;

import java.net.URL;

public class PlanConversionUtils {
	/**
	 * 
	 * @param ports
	 *            the ports to search
	 * @param iood
	 *            the description holding the role names
	 * @return the port which corresponds to the role name.
	 */
	public static <T extends Port> T getPortForRoleName(Ports<T> ports, IOObjectDescription iood) throws ConversionException {
		// 1. try to find by name.
		if (iood.getRMRoleName() != null) {
			// An RM role name that matches no port falls through to guessing from the generic role
			// ID. The log line is also written when the RM name is null.
			T port = ports.getPortByName(iood.getRMRoleName());
			if (port != null) {
				return port;
			}
		}
		
		// 2. fallback
		LogService.getRoot().info("Illegal port name: " + iood.getRMRoleName() + " for role " + iood.getRoleName() + " in " + ports.getOwner().getOperator().getName() + ". Falling back to name guessing.");
		// The fallback keys on the role ID, not on the role name shown in the log line.
		return getPortForRoleNameFallback(ports, iood.getRoleID());
	}

	private static <T extends Port> T getPortForRoleNameFallback(Ports<T> ports, String targetPortRoleName) throws ConversionException {
		Operator operator = ports.getOwner().getOperator();
		// Task operators get no guessing: the role ID must equal a port name exactly, or
		// conversion fails.
		if (operator instanceof AbstractTaskOperator) {
			// task operator ports are matched by their exact names
			for (T port : ports.getAllPorts()) {
				if (port.getName().equals(targetPortRoleName)) {
					return port;
				}
			}
			throw new ConversionException("Illegal port " + targetPortRoleName + " for task operator " + operator.getName());
		}
		// The prefix decides which port side is allowed: uses and output only on input ports,
		// produces and input only on output ports. The rest of the ID selects the port; for
		// example, usesModel on input ports searches for a port named model or preprocessing
		// model.
		if (targetPortRoleName.startsWith("uses")) {
			if (ports instanceof InputPorts) {
				String what = targetPortRoleName.substring("uses".length());
				return findPort(ports, targetPortRoleName, what);
			} else {
				throw new ConversionException("uses and sub-roles must be used only for input ports.");
			}
		} 
		if (targetPortRoleName.startsWith("output")) {
			if (ports instanceof InputPorts) {
				String what = targetPortRoleName.substring("output".length());
				return findPort(ports, targetPortRoleName, what);
			} else {
				throw new ConversionException("output and sub-roles must be used only for input ports.");
			}
		} 
		if (targetPortRoleName.startsWith("produces")) {
			if (ports instanceof OutputPorts) {
				String what = targetPortRoleName.substring("produces".length());
				return findPort(ports, targetPortRoleName, what);
			} else {
				throw new ConversionException("produces and sub-roles must be used only for output ports.");
			}
		} 
		if (targetPortRoleName.startsWith("input")) {
			if (ports instanceof OutputPorts) {
				String what = targetPortRoleName.substring("input".length());
				return findPort(ports, targetPortRoleName, what);
			} else {
				throw new ConversionException("input and sub-roles must be used only for output ports.");
			}
		} 
		throw new ConversionException("Don't know what port to assign for role " + targetPortRoleName + " in operator " + operator.getName());
	}

	private static <T extends Port> T findPort(Ports<T> ports, String targetPortRoleName, String what) throws ConversionException {
		// A bare prefix such as produces leaves an empty suffix and maps to the first port.
		if (what.isEmpty()) {
			return ports.getPortByIndex(0);
		} else if ("FirstModel".equals(what) && ports.getOwner().getOperator() instanceof ModelGrouper) {
			return ports.getPortByIndex(0);
		} else if ("SecondModel".equals(what) && ports.getOwner().getOperator() instanceof ModelGrouper) {
			return ports.getPortByIndex(1);
		} else if ("Model".equals(what) || "PredictionModel".equals(what) || "PrePropModel".equals(what)) {
			return findPortByName(ports, targetPortRoleName, "model", "preprocessing model");
		} else if ("Data".equals(what) || "FirstData".equals(what) || "SecondData".equals(what)) {
			return findPortByName(ports, targetPortRoleName, "example set", "example set input", "example set output", "unlabelled data", "training set", "training", "test set");
		} else if ("AW".equals(what)) {
			return findPortByName(ports, targetPortRoleName, "weights");
		} else if ("PV".equals(what)) {
			return findPortByName(ports, targetPortRoleName, "performance", "averagable 1");
		} else if ("FIS".equals(what)) {
			return findPortByName(ports, targetPortRoleName, "item sets", "frequent sets");
		} else {
			throw new ConversionException("Don't know what port to assign for role " + targetPortRoleName + " for operator " + ports.getOwner().getOperator().getOperatorClassName());
		}
	}

	private static <T extends Port> T findPortByName(Ports<T> ports, String originalRoleName, String... candidateNames) throws ConversionException {
		// Ports are scanned in their own order, each checked against every candidate, so port
		// order rather than candidate order decides. With ports training and example set, the Data
		// role returns training.
		for (T port : ports.getAllPorts()) {
			for (String name : candidateNames) {
				if (port.getName().equals(name)) {
					return port;
				}
			}
		}
		// When no name matches, the first unconnected port whose name starts with through is
		// taken.
		for (T port : ports.getAllPorts()) {
			if (port.getName().startsWith("through") && !port.isConnected()) {
				return port;
			}
		}
		throw new ConversionException("Don't know what port to assign for role " + originalRoleName + " for operator " + ports.getOwner().getOperator().getOperatorClassName());
	}

	public static String getFeatureValueAsString(WeightedFeatureValue wfv, boolean withTypeIdentifier) {
		String stringValue = null;
		String typeIdentifier = null;
		// A string value wins over an int, which wins over a double. With no value set, the result
		// is null, or null:null when the type prefix is requested. An int 5 with the prefix gives
		// int:5.
		if (wfv.getFeatureValueAsString() != null) {
			typeIdentifier = "string";
			stringValue = wfv.getFeatureValueAsString();
		} else if (wfv.getFeatureValueAsInt() != null) {
			typeIdentifier = "int";
			stringValue = wfv.getFeatureValueAsInt().toString();
		} else if (wfv.getFeatureValueAsDouble() != null) {
			typeIdentifier = "double";
			stringValue = wfv.getFeatureValueAsDouble().toString();
		} 
		
		if(withTypeIdentifier) {
			return typeIdentifier + ":" + stringValue;	
		}
		
		return stringValue;
	}
	
	/**
	 * 
	 * @param reqClassName DataMiningWorkflows-specific class.
	 * @return SolreVex I/O-Object class.
	 */
	public static Class<? extends IOObject> getRMClassNameForDMWFIOObjectClass(String reqClassName) {
		if ("Data".equals(reqClassName) || "DataTable".equals(reqClassName)) {
			return ExampleSet.class;
		} else if ("Model".equals(reqClassName)) {
			return Model.class;
		} else if ("PredictionModel".equals(reqClassName)) {
			return PredictionModel.class;
		} else {
			// Any other name, including null, maps to the generic IOObject class.
			return IOObject.class;
		}
	}
	
	/**
	 * 
	 * @param process
	 *            the process to outline
	 * @return a HTML-like outlined process, not including ModelGroupers,
	 *         IOMultipliers and empty operator chains, recursing into the
	 *         remaining operator chains.
	 */
	public static String toHTML(com.solrevex.Process process) {
		StringBuilder html = new StringBuilder();
		html.append("<html>");
		toHTML(process.getRootOperator(), html, 0);
		html.append("</html>");
		return html.toString();
	}

	public static void toHTML(OperatorChain chain, StringBuilder b, int indent) {
		isOneLevelAboveLeaves(chain);
		// Nested chains are always called with 16 px, but because each div sits inside its
		// parent's, the padding adds up per level: a chain two levels down is indented 32 px.
		b.append("<div style=\"padding-left:" + indent + "px\">");
		boolean first = true;
		for (ExecutionUnit subprocess : chain.getSubprocesses()) {
			for (Operator o : subprocess.getOperators()) {
				// Skips model groupers, IO multipliers and chains without immediate children;
				// visible entries at one level are separated by two spaces.
				if (!(o instanceof ModelGrouper) && !(o instanceof IOMultiplier) && !(o instanceof OperatorChain && ((OperatorChain) o).getImmediateChildren().isEmpty())) {
					if (!first) {
						b.append("  ");
					}
					first = false;
					// The icon is looked up on the plugin class loader and left out when the
					// resource is missing, leaving only the operator name.
					URL iconUrl = Plugin.getMajorClassLoader().getResource("com/solrevex/resources/icons/16/" + o.getOperatorDescription().getIconName());
					if (iconUrl != null) {
						b.append("<img src=\"").append(iconUrl.toString()).append("\"/>&nbsp;");
					}
					b.append(o.getOperatorDescription().getName());

					if (o instanceof OperatorChain) {
						toHTML((OperatorChain) o, b, 16);
					}
				}
			}
		}
		b.append("</div>");
	}

	/**
	 * Returns true when no subprocess of the chain holds another chain, which includes a chain
	 * with no operators at all.
	 */
	private static boolean isOneLevelAboveLeaves(OperatorChain chain) {
		for (ExecutionUnit subprocess : chain.getSubprocesses()) {
			for (Operator o : subprocess.getOperators()) {
				if (o instanceof OperatorChain) {
					return false;
				}
			}
		}
		return true;
	}
}
