/* Stand-in for the data-mining host's API (not served): plain behaviour for the plug-in. */
package com.solrevex;

import com.solrevex.io.process.XMLTools;
import com.solrevex.operator.ExecutionUnit;
import com.solrevex.operator.IOContainer;
import com.solrevex.operator.IOObject;
import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorChain;
import com.solrevex.operator.OperatorCreationException;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.OperatorException;
import com.solrevex.operator.ProcessRootOperator;
import com.solrevex.operator.ports.InputPort;
import com.solrevex.operator.ports.Port;
import com.solrevex.operator.ports.Ports;
import com.solrevex.tools.OperatorService;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A process: a root operator whose subprocess runs its operators in order. Its XML form:
 * {@code <process>} holding {@code <operator name=".." class="operator key">} elements (with
 * {@code <parameter key=".." value=".."/>} and, for chains, one nested {@code <process>} per
 * subprocess) and {@code <connect from_op=".." from_port=".." to_op=".." to_port=".."/>}
 * elements; a connection without from_op (to_op) starts (ends) at the process's own ports
 * "input N" ("result N").
 */
public class Process {

    private final ProcessContext context = new ProcessContext();
    private final ProcessRootOperator rootOperator;
    private volatile boolean stopped;

    public Process() {
        rootOperator = new ProcessRootOperator(new OperatorDescription("", "process", ProcessRootOperator.class, null, "process.png", null));
        rootOperator.setProcess(this);
    }

    public Process(String xml) throws IOException {
        this();
        readUnit(XMLTools.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement(),
                rootOperator.getSubprocess(0));
    }

    public ProcessContext getContext() {
        return context;
    }

    public ProcessRootOperator getRootOperator() {
        return rootOperator;
    }

    public IOContainer run() throws OperatorException {
        return run(new IOContainer());
    }

    /** Delivers the inputs to "input 1", "input 2", ..., runs the operators in order and returns what reached the result ports. */
    public IOContainer run(IOContainer input) throws OperatorException {
        stopped = false;
        ExecutionUnit unit = rootOperator.getSubprocess(0);
        List<IOObject> inputs = input.asList();
        for (int i = 0; i < inputs.size(); i++) {
            port(unit.getInnerSources(), "input " + (i + 1)).deliver(inputs.get(i));
        }
        unit.execute();
        List<IOObject> results = new LinkedList<IOObject>();
        for (InputPort sink : unit.getInnerSinks().getAllPorts()) {
            if (sink.getAnyDataOrNull() != null) {
                results.add(sink.getAnyDataOrNull());
            }
        }
        return new IOContainer(results);
    }

    /** Stops the run before the next operator. */
    public void stop() {
        stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }

    private static <T extends Port> T port(Ports<T> ports, String name) {
        T port = ports.getPortByName(name);
        return port != null ? port : ports.createPort(name);
    }

    private void readUnit(Element element, ExecutionUnit unit) throws IOException {
        Map<String, Operator> operators = new HashMap<String, Operator>();
        for (Element child : children(element, "operator")) {
            OperatorDescription description = OperatorService.getOperatorDescription(child.getAttribute("class"));
            if (description == null) {
                throw new IOException("Unknown operator class: " + child.getAttribute("class"));
            }
            Operator operator;
            try {
                operator = OperatorService.createOperator(description);
            } catch (OperatorCreationException e) {
                throw new IOException(e.getMessage(), e);
            }
            if (child.hasAttribute("name")) {
                operator.rename(child.getAttribute("name"));
            }
            for (Element parameter : children(child, "parameter")) {
                operator.setParameter(parameter.getAttribute("key"), parameter.getAttribute("value"));
            }
            unit.addOperator(operator);
            operators.put(operator.getName(), operator);
            int i = 0;
            for (Element subprocess : children(child, "process")) {
                readUnit(subprocess, ((OperatorChain) operator).getSubprocess(i++));
            }
        }
        for (Element connect : children(element, "connect")) {
            Ports<com.solrevex.operator.ports.OutputPort> from = connect.hasAttribute("from_op")
                    ? operator(operators, connect.getAttribute("from_op")).getOutputPorts() : unit.getInnerSources();
            Ports<InputPort> to = connect.hasAttribute("to_op")
                    ? operator(operators, connect.getAttribute("to_op")).getInputPorts() : unit.getInnerSinks();
            com.solrevex.operator.ports.OutputPort out = connect.hasAttribute("from_op")
                    ? from.getPortByName(connect.getAttribute("from_port")) : port(from, connect.getAttribute("from_port"));
            InputPort in = connect.hasAttribute("to_op")
                    ? to.getPortByName(connect.getAttribute("to_port")) : port(to, connect.getAttribute("to_port"));
            if (out == null || in == null) {
                throw new IOException("Unknown port in connection " + connect.getAttribute("from_op") + "." + connect.getAttribute("from_port")
                        + " -> " + connect.getAttribute("to_op") + "." + connect.getAttribute("to_port"));
            }
            out.connectTo(in);
        }
    }

    private static Operator operator(Map<String, Operator> operators, String name) throws IOException {
        Operator operator = operators.get(name);
        if (operator == null) {
            throw new IOException("Unknown operator: " + name);
        }
        return operator;
    }

    private static List<Element> children(Element element, String tag) {
        List<Element> result = new LinkedList<Element>();
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && tag.equals(node.getNodeName())) {
                result.add((Element) node);
            }
        }
        return result;
    }
}
