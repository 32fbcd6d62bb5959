/*
 * Describes a task class for the host: name, id and help text come from the KB concept, while the
 * input and output ports are kept as passed in.
 */
package ch.uzh.ifi.ddis.ida.api.impl;

import ch.uzh.ifi.ddis.ida.api.Port;
import ch.uzh.ifi.ddis.ida.api.Task;
import ch.uzh.ifi.ddis.ida.core.Concept;

import java.util.List;

/**
 * A task class of the KB with its input and output ports.
 */
public class TaskImpl implements Task {
  private static final long serialVersionUID = 1L;

  private Concept task;
  private List<Port> inputPorts;
  private List<Port> outputPorts;

  public TaskImpl(Concept task, List<Port> inputPorts, List<Port> outputPorts) {
    this.task = task;
    this.inputPorts = inputPorts;
    this.outputPorts = outputPorts;
  }

  @Override
  public String getTaskName() {
    return task.getDisplayName();
  }

  @Override
  public String getTaskID() {
    return task.getID();
  }

  @Override
  public List<Port> getInputPorts() {
    return inputPorts;
  }

  @Override
  public List<Port> getOutputPorts() {
    return outputPorts;
  }

  @Override
  public String getLongHelp() {
    // The concept's tool tip serves as long help.
    return task.getToolTip();
  }

  @Override
  public String getId() {
    // Same value as getTaskID; both read the concept id.
    return task.getID();
  }
}
