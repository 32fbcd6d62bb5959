/*
 * Builds a goal specification as a growing list of knowledge-base facts. Each method resolves
 * concepts, instances, properties and constants through the stored DataFactory, asks it for the
 * matching assertion fact and appends the fact to the shared list. setMainGoal must come first:
 * the instance ID it returns is what addOptionalGoal, addUseTask and addDataRequirement look up to
 * link new facts to the goal. Parameter requirements and annotations are accepted but yield no
 * facts, and getFacts hands the accumulated list to the caller for planning.
 */
package ch.uzh.ifi.ddis.ida.api.impl;

import ch.uzh.ifi.ddis.ida.api.DataRequirement;
import ch.uzh.ifi.ddis.ida.api.GoalFactory;
import ch.uzh.ifi.ddis.ida.api.IDAConstants;
import ch.uzh.ifi.ddis.ida.api.MainGoal;
import ch.uzh.ifi.ddis.ida.api.OptionalGoal;
import ch.uzh.ifi.ddis.ida.api.ParameterRequirement;
import ch.uzh.ifi.ddis.ida.api.Task;
import ch.uzh.ifi.ddis.ida.api.exception.IDAException;
import ch.uzh.ifi.ddis.ida.core.Concept;
import ch.uzh.ifi.ddis.ida.core.Constant;
import ch.uzh.ifi.ddis.ida.core.DataFactory;
import ch.uzh.ifi.ddis.ida.core.DataProperty;
import ch.uzh.ifi.ddis.ida.core.Instance;
import ch.uzh.ifi.ddis.ida.core.ObjectProperty;
import ch.uzh.ifi.ddis.ida.core.fact.ConceptAssertionFact;
import ch.uzh.ifi.ddis.ida.core.fact.DataPropertyAssertionFact;
import ch.uzh.ifi.ddis.ida.core.fact.Fact;
import ch.uzh.ifi.ddis.ida.core.fact.NegativeDataPropertyAssertionFact;
import ch.uzh.ifi.ddis.ida.core.fact.NegativeObjectPropertyAssertionFact;
import ch.uzh.ifi.ddis.ida.core.fact.ObjectPropertyAssertionFact;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of the {@link GoalFactory} interface. This implementation is connected to the KB facts.
 * 
 * 
 */
public class GoalFactoryImpl implements GoalFactory {
  private static final Logger logger = LoggerFactory.getLogger(GoalFactoryImpl.class);

  /**
   * Resolves IDs and URIs to knowledge-base entities and builds every assertion fact; it is kept
   * as the reference the constructor receives.
   */
  private DataFactory factory;
  /**
   * Holds facts in call order; nothing filters duplicates, so repeating a call appends the fact a
   * second time.
   */
  private List<Fact> facts;

  /**
   * Each new factory starts with an empty fact list, so facts from separate goal specifications do
   * not mix.
   */
  public GoalFactoryImpl(DataFactory factory) throws IDAException {
    this.factory = factory;
    this.facts = new ArrayList<Fact>();
  }

  @Override
  public String setMainGoal(MainGoal mainGoal) throws IDAException {
    // The goal's id selects the concept, and its display name is passed as the local name for the
    // new instance.
    Concept con = factory.getConcept(mainGoal.getId());
    Instance mainGoalInst = factory.createNewInstance(mainGoal.getGoalName());
    ConceptAssertionFact fact = factory.getConceptAssertion(con, mainGoalInst);
    // A null assertion is simply skipped, yet the instance ID is still returned, so the result
    // does not show whether a fact was recorded.
    if (fact != null) {
      facts.add(fact);
    }

    // Callers pass this ID as mainGoalID or goalID to the linking methods below.
    return mainGoalInst.getID();
  }

  @Override
  public String addOptionalGoal(String mainGoalID, OptionalGoal optionalSubGoal)
      throws IDAException {
    // The ID is expected to come from setMainGoal; the cast throws ClassCastException if it names
    // an entity that is not an Instance.
    Instance mainGoalInst = (Instance) factory.getEntity(mainGoalID);

    // An unknown main goal ID makes the method return null without adding any fact.
    if (mainGoalInst != null) {
      // create
      Concept con = factory.getConcept(optionalSubGoal.getId());
      Instance inst = factory.createNewInstance(optionalSubGoal.getGoalName());
      // The sub-goal instance is typed with its concept before it is linked, so the type fact
      // precedes the link fact in the list.
      facts.add(factory.getConceptAssertion(con, inst));

      // The link uses the predefined optionalSubGoal property, with the main goal as subject and
      // the new sub-goal instance as object.
      ObjectProperty prop = factory.getExistingOProp(IDAConstants.OPTIONAL_GOAL);
      ObjectPropertyAssertionFact fact = factory.getObjectPropertyAssertionFact(
          mainGoalInst, prop, inst);
      if (fact != null) {
        facts.add(fact);
      }

      return inst.getID();
    }

    return null;
  }

  @Override
  public String addUseTask(String mainGoalID, Task task) throws IDAException {
    // Works like addOptionalGoal but links through the useTask property, again adding the task's
    // type fact before the link.
    Instance goalInst = (Instance) factory.getEntity(mainGoalID);

    Concept c = factory.getConcept(task.getId());
    Instance taskInst = factory.createNewInstance(task.getTaskName());
    facts.add(factory.getConceptAssertion(c, taskInst));

    ObjectProperty prop = factory.getExistingOProp(IDAConstants.USE_TASK);
    ObjectPropertyAssertionFact fact = factory.getObjectPropertyAssertionFact(goalInst, prop,
        taskInst);
    if (fact != null) {
      facts.add(fact);
    }

    return taskInst.getID();
  }

  @Override
  public List<Fact> getFacts() {
    // The internal list itself is returned, so later calls keep extending what the caller holds,
    // and changes the caller makes alter this factory's facts.
    return this.facts;
  }

  @Override
  public void addClassFact(URI indURI, URI typeURI) throws IDAException {
    // Both the individual and its type are looked up by URI, so this states that an existing
    // individual belongs to the given class.
    Concept concept = factory.getConcept(typeURI);
    Instance inst = factory.getInstance(indURI);

    ConceptAssertionFact fact = factory.getConceptAssertion(concept, inst);
    if (fact != null) {
      facts.add(fact);
    }
  }

  /**
   * The four negative data-property overloads differ only in which getConstant overload wraps the
   * value; each records that the subject does not have that value for the property.
   */
  @Override
  public void addNegativeDataPropertyFact(URI indS, URI property, String value)
      throws IDAException {
    Instance subject = factory.getInstance(indS);
    DataProperty prop = factory.getDataProperty(property);
    Constant c = factory.getConstant(value);

    NegativeDataPropertyAssertionFact fact = factory.getNegativeDataPropertyAssertionFact(subject,
        prop, c);
    if (fact != null) {
      facts.add(fact);
    }
  }

  @Override
  public void addNegativeDataPropertyFact(URI indS, URI property, int value) throws IDAException {
    Instance subject = factory.getInstance(indS);
    DataProperty prop = factory.getDataProperty(property);
    Constant c = factory.getConstant(value);

    NegativeDataPropertyAssertionFact fact = factory.getNegativeDataPropertyAssertionFact(subject,
        prop, c);
    if (fact != null) {
      facts.add(fact);
    }
  }

  @Override
  public void addNegativeDataPropertyFact(URI indS, URI property, double value)
      throws IDAException {
    Instance subject = factory.getInstance(indS);
    DataProperty prop = factory.getDataProperty(property);
    Constant c = factory.getConstant(value);

    NegativeDataPropertyAssertionFact fact = factory.getNegativeDataPropertyAssertionFact(subject,
        prop, c);
    if (fact != null) {
      facts.add(fact);
    }
  }

  @Override
  public void addNegativeDataPropertyFact(URI indS, URI property, boolean value)
      throws IDAException {
    Instance subject = factory.getInstance(indS);
    DataProperty prop = factory.getDataProperty(property);
    Constant c = factory.getConstant(value);

    NegativeDataPropertyAssertionFact fact = factory.getNegativeDataPropertyAssertionFact(subject,
        prop, c);
    if (fact != null) {
      facts.add(fact);
    }
  }

  /**
   * Records that the subject is not linked to the object through the property; all three parts are
   * resolved by URI.
   */
  @Override
  public void addNegativeObjectPropertyFact(URI indS, URI property, URI indO) throws IDAException {
    Instance subject = factory.getInstance(indS);
    ObjectProperty prop = factory.getObjectProperty(property);
    Instance object = factory.getInstance(indO);

    NegativeObjectPropertyAssertionFact fact = factory.getNegativeObjectPropertyAssertionFact(
        subject, prop, object);
    if (fact != null) {
      facts.add(fact);
    }
  }

  @Override
  public void addObjectPropertyFact(URI indS, URI property, URI indO) throws IDAException {
    // Unlike the goal-linking methods, subject and object here are URIs, not IDs returned by this
    // factory.
    Instance subject = factory.getInstance(indS);
    ObjectProperty prop = factory.getObjectProperty(property);
    Instance object = factory.getInstance(indO);

    ObjectPropertyAssertionFact fact = factory.getObjectPropertyAssertionFact(subject, prop,
        object);
    if (fact != null) {
      facts.add(fact);
    }
  }

  /**
   * The four data-property overloads share one pattern: resolve subject and property, wrap the
   * int, double, String or boolean value as a constant, then append the assertion.
   */
  @Override
  public void addDataPropertyFact(URI indS, URI property, int value) throws IDAException {
    Instance subject = factory.getInstance(indS);
    DataProperty prop = factory.getDataProperty(property);
    Constant c = factory.getConstant(value);

    DataPropertyAssertionFact fact = factory.getDataPropertyAssertionFact(subject, prop, c);
    if (fact != null) {
      facts.add(fact);
    }
  }

  @Override
  public void addDataPropertyFact(URI indS, URI property, double value) throws IDAException {
    Instance subject = factory.getInstance(indS);
    DataProperty prop = factory.getDataProperty(property);
    Constant c = factory.getConstant(value);

    DataPropertyAssertionFact fact = factory.getDataPropertyAssertionFact(subject, prop, c);
    if (fact != null) {
      facts.add(fact);
    }
  }

  @Override
  public void addDataPropertyFact(URI indS, URI property, String value) throws IDAException {
    Instance subject = factory.getInstance(indS);
    DataProperty prop = factory.getDataProperty(property);
    Constant c = factory.getConstant(value);

    DataPropertyAssertionFact fact = factory.getDataPropertyAssertionFact(subject, prop, c);
    if (fact != null) {
      facts.add(fact);
    }
  }

  @Override
  public void addDataPropertyFact(URI indS, URI property, boolean value) throws IDAException {
    Instance subject = factory.getInstance(indS);
    DataProperty prop = factory.getDataProperty(property);
    Constant c = factory.getConstant(value);

    DataPropertyAssertionFact fact = factory.getDataPropertyAssertionFact(subject, prop, c);
    if (fact != null) {
      facts.add(fact);
    }
  }

  @Override
  public void addDataRequirement(String goalID, DataRequirement req, URI ioObject)
      throws IDAException {
    // The goal is found by the ID from setMainGoal, and the requirement's role ID becomes the
    // object property; for a dependent-variable requirement the fact reads goal,
    // dependent-variable role, IO object.
    Instance subject = (Instance) factory.getEntity(goalID);
    ObjectProperty prop = factory.getObjectProperty(req.getRoleID());
    Instance object = factory.getInstance(ioObject);

    ObjectPropertyAssertionFact fact = factory.getObjectPropertyAssertionFact(subject, prop, object);
    if (fact != null) {
      facts.add(fact);
    }
  }

  /**
   * No fact is produced here, so parameter values passed in never appear in getFacts.
   */
  @Override
  public void addParamRequirement(String goalID, ParameterRequirement req, Object value) {
    // parameter requirements are not turned into facts
  }

  /**
   * Annotations likewise leave the fact list unchanged.
   */
  @Override
  public void addAnnotationFact(URI indS, String annName, String annotationValue) {
    // annotations are not turned into facts
  }

  @Override
  public String createIndividualID(String localID) throws IDAException {
    // Creates an instance and returns only its ID; no type fact is recorded for it, unlike
    // setMainGoal.
    return factory.createNewInstance(localID).getID();
  }

}
