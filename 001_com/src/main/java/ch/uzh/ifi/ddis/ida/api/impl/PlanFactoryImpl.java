/*
 * Builds plans from the host's descriptions. Objects, parameters and literal values are looked up
 * as KB entities, operator applications are assembled, and a finished plan can be compiled into
 * facts and rendered as text. The three typed create methods all go through
 * createOperatorApplication, which gives the default role to inputs and outputs that have none.
 * Applications are built bottom up: a dominating or task application takes sub-applications that
 * are already built.
 */
package ch.uzh.ifi.ddis.ida.api.impl;

import ch.uzh.ifi.ddis.ida.api.IDAConstants;
import ch.uzh.ifi.ddis.ida.api.IOObjectDescription;
import ch.uzh.ifi.ddis.ida.api.OpType;
import ch.uzh.ifi.ddis.ida.api.OperatorApplication;
import ch.uzh.ifi.ddis.ida.api.Parameter;
import ch.uzh.ifi.ddis.ida.api.Plan;
import ch.uzh.ifi.ddis.ida.api.PlanFactory;
import ch.uzh.ifi.ddis.ida.api.SimpleParameter;
import ch.uzh.ifi.ddis.ida.api.exception.IDAException;
import ch.uzh.ifi.ddis.ida.core.DataFactory;
import ch.uzh.ifi.ddis.ida.core.compiler.IDAFactRenderer;
import ch.uzh.ifi.ddis.ida.core.compiler.PlanCompiler;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of the {@link PlanFactory} interface on the KB entities of a {@link DataFactory}.
 * Each operator application gets a new instance named after the operator; objects and parameter
 * instances are named by their given names, so one name is one object throughout a plan.
 */
public class PlanFactoryImpl implements PlanFactory {
  private DataFactory factory;
  /**
   * Built over the same data factory that the lookups here use.
   */
  private PlanCompiler compiler;
  /**
   * One renderer serves every toFacts call of this factory.
   */
  private IDAFactRenderer renderer = new IDAFactRenderer();

  public PlanFactoryImpl(DataFactory factory) {
    this.factory = factory;
    this.compiler = new PlanCompiler(factory);
  }

  /**
   * Worked example: utility 3 gives rank 1.0 - 3 = -2.0, and utility 0 gives rank 1.0.
   */
  @Override
  public Plan createPlan(List<OperatorApplication> operatorApps, int utility) {
    // A plan's rank runs the other way: the host shows 1 - rank, so this shows the utility.
    return new PlanImpl(1.0 - utility, operatorApps);
  }

  @Override
  public OperatorApplication createBasicOperatorApplication(String opName, String opClass,
      List<IOObjectDescription> inputs, List<IOObjectDescription> outputs,
      List<Parameter> parameters, List<SimpleParameter> simpleParams) throws IDAException {
    // Basic applications get no sub-applications; OperatorApplicationImpl turns the null into an
    // empty list.
    return createOperatorApplication(opName, opClass, inputs, outputs, parameters, simpleParams,
        OpType.BASIC, null);
  }

  @Override
  public OperatorApplication createDominatingOperatorApplication(String opName, String opClass,
      List<IOObjectDescription> inputs, List<IOObjectDescription> outputs,
      List<Parameter> parameters, List<SimpleParameter> simpleParams,
      List<OperatorApplication> subApps) throws IDAException {
    return createOperatorApplication(opName, opClass, inputs, outputs, parameters, simpleParams,
        OpType.DOMINATING, subApps);
  }

  @Override
  public OperatorApplication createTaskOperatorApplication(String opName, String opClass,
      List<IOObjectDescription> inputs, List<IOObjectDescription> outputs,
      List<Parameter> parameters, List<SimpleParameter> simpleParams,
      List<OperatorApplication> subApps) throws IDAException {
    return createOperatorApplication(opName, opClass, inputs, outputs, parameters, simpleParams,
        OpType.TASK, subApps);
  }

  /**
   * Inputs and outputs without a role are placed in the role of their side: uses/produces, or
   * taskInput/taskOutput for a task.
   */
  @Override
  public OperatorApplication createOperatorApplication(String opName, String opClass,
      List<IOObjectDescription> inputs, List<IOObjectDescription> outputs,
      List<Parameter> parameters, List<SimpleParameter> simpleParams, OpType type,
      List<OperatorApplication> subApps) throws IDAException {
    // Only the TASK type switches the default roles; BASIC and DOMINATING both use uses and
    // produces.
    boolean task = OpType.TASK.equals(type);
    // createNewInstance takes one sequence number per call, so applying the same opName twice
    // gives two distinct instances, for example Sort_4 and Sort_5. The class is looked up by
    // opClass and registered as a concept if it is new. No execution service URI is set.
    return new OperatorApplicationImpl(factory.createNewInstance(opName), factory.getConcept(opClass),
        opName, null, inRole(inputs, task ? IDAConstants.TASK_INPUT : IDAConstants.USES),
        inRole(outputs, task ? IDAConstants.TASK_OUTPUT : IDAConstants.PRODUCES), parameters,
        simpleParams, type, subApps);
  }

  /**
   * Builds a new list and leaves the caller's list unchanged. A description that already has a
   * role id is kept as the same object. A description without one is rebuilt with the side's role
   * and the same object, class, location and host role name, each looked up again by id. A null
   * list throws NullPointerException in the loop.
   */
  private List<IOObjectDescription> inRole(List<IOObjectDescription> ios, String roleID) {
    List<IOObjectDescription> placed = new ArrayList<IOObjectDescription>();
    for (IOObjectDescription io : ios) {
      placed.add(io.getRoleID() != null ? io : new IOObjectDescriptionImpl(
          factory.getObjectProperty(roleID), factory.getInstance(io.getIOObjectID()),
          factory.getConcept(io.getIOObjectTypeID()), io.getIOOLocation(), io.getRMRoleName()));
    }
    return placed;
  }

  @Override
  public IOObjectDescription createIOObjectDescription(String name, String type, String location)
      throws IDAException {
    // The role is left null so that inRole later gives it the role of the side it is placed on.
    // The name is used as the instance id, so equal names give the same instance.
    return new IOObjectDescriptionImpl(null, factory.getInstance(name), factory.getConcept(type),
        location, null);
  }

  @Override
  public Parameter createParameter(String instanceName, String opClass) throws IDAException {
    // Every parameter gets the single parameter role; opClass here names the instance's class,
    // which is looked up or registered as a concept.
    return new ParameterImpl(factory.getObjectProperty(IDAConstants.PARAMETER),
        factory.getInstance(instanceName), factory.getConcept(opClass));
  }

  @Override
  public SimpleParameter createSimpleParameter(String dataProp, int value) {
    // The int is stored as its decimal string and typed INT; for example, 5 becomes "5".
    return new SimpleParameterImpl(factory.getDataProperty(dataProp), factory.getConstant(value));
  }

  @Override
  public SimpleParameter createSimpleParameter(String dataProp, double value) {
    return new SimpleParameterImpl(factory.getDataProperty(dataProp), factory.getConstant(value));
  }

  @Override
  public SimpleParameter createSimpleParameter(String dataProp, boolean value) {
    return new SimpleParameterImpl(factory.getDataProperty(dataProp), factory.getConstant(value));
  }

  @Override
  public SimpleParameter createSimpleParameter(String dataProp, String value) {
    return new SimpleParameterImpl(factory.getDataProperty(dataProp), factory.getConstant(value));
  }

  @Override
  public String toFacts(Plan plan) throws IDAException {
    StringWriter writer = new StringWriter();
    try {
      // Compiles the plan into facts, then renders them into the in-memory writer; an IOException
      // from rendering is wrapped so that callers see only IDAException.
      renderer.render(compiler.compilePlan(plan), writer);
    } catch (IOException e) {
      throw new IDAException(e.getMessage(), e);
    }
    return writer.toString();
  }
}
