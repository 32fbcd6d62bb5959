/*
 * Checks that a goal specification built through GoalFactoryImpl turns into Flora fact text. A
 * shared helper loads a DataFactoryImpl from tab-separated entity and annotation text. The
 * GoalFactory collects facts as goals, tasks, requirements and instance facts are added, and
 * render writes them with IDAFactRenderer so the whole output can be compared as one string. Facts
 * come out in the order they were added, and each goal or task gets a name with a counter that
 * keeps growing across the specification.
 */
package ch.uzh.ifi.ddis.ida.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import ch.uzh.ifi.ddis.ida.api.DataRequirement;
import ch.uzh.ifi.ddis.ida.api.GoalFactory;
import ch.uzh.ifi.ddis.ida.api.MainGoal;
import ch.uzh.ifi.ddis.ida.api.ParameterRequirement;
import ch.uzh.ifi.ddis.ida.api.Port;
import ch.uzh.ifi.ddis.ida.api.exception.IDAException;
import ch.uzh.ifi.ddis.ida.api.impl.DataRequirementImpl;
import ch.uzh.ifi.ddis.ida.api.impl.GoalFactoryImpl;
import ch.uzh.ifi.ddis.ida.api.impl.MainGoalImpl;
import ch.uzh.ifi.ddis.ida.api.impl.OptionalGoalImpl;
import ch.uzh.ifi.ddis.ida.api.impl.TaskImpl;
import ch.uzh.ifi.ddis.ida.communication.Flora2Command;
import ch.uzh.ifi.ddis.ida.core.compiler.IDAFactRenderer;

import com.solrevex.elico.ida.OWLConstants;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.Test;

/**
 * A goal specification made through the GoalFactory renders to the Flora facts the reasoner loads.
 */
public class GoalSpecificationTest {

  /**
   * Namespace of the knowledge-base classes and properties; the rendered facts keep only the part
   * after the #, so golf[dataSourceLocation->...] carries no namespace.
   */
  private static final String DMWF = "http://www.e-LICO.eu/ontologies/dmo/e-Lico-eProPlan-DMWF.owl#";
  private static final String GEN = OWLConstants.RAPID_I_GENERATED_URI + "#";

  /**
   * Package-visible so PlanFactsTest can build its factory the same way. Each entity line is a
   * kind, a name and optionally a full URI, separated by tabs; each annotation line is label,
   * concept, label text and description. Both texts are read as UTF-8.
   */
  static DataFactoryImpl factory(String entities, String annotations) throws Exception {
    DataFactoryImpl factory = new DataFactoryImpl(new Flora2Command());
    factory.readAnnotations(new ByteArrayInputStream(annotations.getBytes(StandardCharsets.UTF_8)));
    factory.readEntities(new ByteArrayInputStream(entities.getBytes(StandardCharsets.UTF_8)));
    return factory;
  }

  private static String render(GoalFactory goals) throws Exception {
    StringWriter out = new StringWriter();
    // Renders whatever facts the GoalFactory holds at the time of the call; a factory holding none
    // renders to the empty string, as the second test checks.
    new IDAFactRenderer().render(goals.getFacts(), out);
    return out.toString();
  }

  @Test
  public void goalSpecificationRendersToFloraFacts() throws Exception {
    DataFactoryImpl factory = factory(
        "concept\tPredictiveModelling\n"
            + "objectProperty\toptionalSubGoal\n"
            + "objectProperty\tuseTask\n"
            + "objectProperty\tinputData\n"
            + "concept\tDataTable\t" + DMWF + "DataTable\n"
            + "dataProperty\tdataSourceLocation\t" + DMWF + "dataSourceLocation\n",
        "label\tPredictiveModelling\tPredictive Modelling\tBuild a model from data\n");
    // Evaluation and Normalization are not in the entity text, yet getConcept still gives
    // concepts, and the expected facts name them.
    MainGoal mainGoal = new MainGoalImpl(factory.getConcept("PredictiveModelling"),
        Collections.<DataRequirement> emptyList(), Collections.<ParameterRequirement> emptyList(),
        null);
    DataRequirement inputData = new DataRequirementImpl("dr0", factory.getObjectProperty("inputData"),
        "exist", 1, -1, factory.getConcept("DataTable"));
    GoalFactory goals = new GoalFactoryImpl(factory);

    // The goal name comes from the label: "Predictive Modelling" with its space turned into an
    // underscore, plus counter 1. Evaluation_2 and Normalization_3 show the counter going on, and
    // that a concept without a label uses its own name.
    String goal = goals.setMainGoal(mainGoal);
    goals.addOptionalGoal(goal, new OptionalGoalImpl(factory.getConcept("Evaluation"), null, null));
    goals.addUseTask(goal, new TaskImpl(factory.getConcept("Normalization"),
        Collections.<Port> emptyList(), Collections.<Port> emptyList()));
    URI golf = URI.create(GEN + "golf");
    URI column = URI.create(GEN + "column%20humidity");
    // The instances live in the generated namespace. Output follows the order of addition, so the
    // class fact is added first to make golf:DataTable precede the inputData link.
    goals.addClassFact(golf, URI.create(DMWF + "DataTable"));
    goals.addDataRequirement(goal, inputData, golf);
    // The Java string //Local/"golf" renders inside value(...,string) with its inner quotes
    // escaped by backslashes.
    goals.addDataPropertyFact(golf, URI.create(DMWF + "dataSourceLocation"), "//Local/\"golf\"");
    goals.addObjectPropertyFact(golf, URI.create(DMWF + "hasColumn"), column);
    // Values are typed by their Java type: the Integer 3 becomes int, the Double 72.5 double and
    // the Boolean true boolean.
    goals.addDataPropertyFact(column, URI.create(DMWF + "amountOfMissingValues"), 3);
    goals.addDataPropertyFact(column, URI.create(DMWF + "meanValue"), 72.5);
    goals.addDataPropertyFact(column, URI.create(DMWF + "isNumeric"), true);
    // Negative facts render like positive ones behind a \neg prefix. column%20humidity is decoded
    // to column humidity and put in single quotes because of the space, while outlook needs no
    // quotes.
    goals.addNegativeDataPropertyFact(column, URI.create(DMWF + "amountOfMissingValues"), 0);
    goals.addNegativeObjectPropertyFact(golf, URI.create(DMWF + "hasColumn"), URI.create(GEN + "outlook"));

    assertEquals("Predictive_Modelling_1", goal);
    assertEquals("Predictive_Modelling_1:PredictiveModelling.\n"
        + "Evaluation_2:Evaluation.\n"
        + "Predictive_Modelling_1[optionalSubGoal->Evaluation_2].\n"
        + "Normalization_3:Normalization.\n"
        + "Predictive_Modelling_1[useTask->Normalization_3].\n"
        + "golf:DataTable.\n"
        + "Predictive_Modelling_1[inputData->golf].\n"
        + "golf[dataSourceLocation->value(\"//Local/\\\"golf\\\"\",string)].\n"
        + "golf[hasColumn->'column humidity'].\n"
        + "'column humidity'[amountOfMissingValues->value(3,int)].\n"
        + "'column humidity'[meanValue->value(72.5,double)].\n"
        + "'column humidity'[isNumeric->value(true,boolean)].\n"
        + "\\neg 'column humidity'[amountOfMissingValues->value(0,int)].\n"
        + "\\neg golf[hasColumn->outlook].\n", render(goals));
  }

  @Test
  public void goalLinksNeedTheirMainGoalAndTheKnowledgeBaseProperties() throws Exception {
    // Only Evaluation is declared here; neither PredictiveModelling nor the optionalSubGoal
    // property is.
    DataFactoryImpl factory = factory("concept\tEvaluation\n", "");
    GoalFactory goals = new GoalFactoryImpl(factory);

    // an unknown main goal gives no optional goal and no facts
    assertNull(goals.addOptionalGoal("noSuchGoal", new OptionalGoalImpl(factory.getConcept("Evaluation"),
        null, null)));
    // The failed link left nothing behind, so the rendering is empty.
    assertEquals("", render(goals));

    // the link property must be one the knowledge base has
    String goal = goals.setMainGoal(new MainGoalImpl(factory.getConcept("PredictiveModelling"), null,
        null, null));
    // setMainGoal succeeds without any properties; optionalSubGoal is looked up only when a goal
    // is linked. If no IDAException comes, fail throws an AssertionError, which this catch does
    // not swallow.
    try {
      goals.addOptionalGoal(goal, new OptionalGoalImpl(factory.getConcept("Evaluation"), null, null));
      fail("optionalSubGoal is not in the knowledge base");
    } catch (IDAException e) {
      assertEquals("The knowledge base has no ObjectProperty optionalSubGoal", e.getMessage());
    }
  }
}
