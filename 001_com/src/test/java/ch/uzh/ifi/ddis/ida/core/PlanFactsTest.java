/*
 * Checks that PlanFactoryImpl turns a plan of nested operator applications into Flora facts.
 * modellingPlan builds one task wrapping one Decision Tree step, and toFacts writes the task's
 * facts before those of its step.
 */
package ch.uzh.ifi.ddis.ida.core;

import static org.junit.Assert.assertEquals;

import ch.uzh.ifi.ddis.ida.api.IOObjectDescription;
import ch.uzh.ifi.ddis.ida.api.OperatorApplication;
import ch.uzh.ifi.ddis.ida.api.Parameter;
import ch.uzh.ifi.ddis.ida.api.Plan;
import ch.uzh.ifi.ddis.ida.api.PlanFactory;
import ch.uzh.ifi.ddis.ida.api.SimpleParameter;
import ch.uzh.ifi.ddis.ida.api.impl.PlanFactoryImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * A plan made with the PlanFactory compiles to the facts of its operator applications.
 */
public class PlanFactsTest {

  /** A task "Modelling" on golf, done by a Decision Tree with four simple parameters. */
  static Plan modellingPlan(PlanFactory plans) throws Exception {
    // Both operator applications share these lists, so golf:DataTable and model:Model are written
    // once for the task and again for the tree.
    List<IOObjectDescription> golf =
        Arrays.asList(plans.createIOObjectDescription("golf", "DataTable", "//Local/golf"));
    List<IOObjectDescription> model =
        Arrays.asList(plans.createIOObjectDescription("model", "Model", null));
    List<SimpleParameter> params = Arrays.asList(plans.createSimpleParameter("maximalDepth", 20),
        plans.createSimpleParameter("confidence", 0.25), plans.createSimpleParameter("pruning", true),
        plans.createSimpleParameter("criterion", "gain_ratio"));
    // Created before the task, the tree takes counter 1 and the task counter 2, giving
    // Decision_Tree_1 and Modelling_2, with spaces in the names replaced by underscores.
    OperatorApplication tree = plans.createBasicOperatorApplication("Decision Tree",
        "RM_DecisionTree", golf, model, Collections.<Parameter> emptyList(), params);
    OperatorApplication task = plans.createTaskOperatorApplication("Modelling", "ModellingTask", golf,
        model, Collections.<Parameter> emptyList(), Collections.<SimpleParameter> emptyList(),
        Arrays.asList(tree));
    // The 1 is the plan's utility. The test below reads it back as 1 - getRank, so the rank stored
    // is 0.
    return plans.createPlan(Arrays.asList(task), 1);
  }

  private static DataFactoryImpl factory() throws Exception {
    // Declares only the data properties operatorName and executionServiceURI; uses, produces,
    // taskInput and taskOutput appear in the facts without being declared.
    return GoalSpecificationTest.factory("dataProperty\toperatorName\ndataProperty\texecutionServiceURI\n", "");
  }

  @Test
  public void planCompilesToFacts() throws Exception {
    PlanFactory plans = new PlanFactoryImpl(factory());
    Plan plan = modellingPlan(plans);

    // the host shows 1 - rank, which is the utility given
    assertEquals(1.0, 1.0 - plan.getRank(), 0.0);
    // Only the basic step gets an operatorName fact. Its parameters follow in list order, typed
    // int, double, boolean and string by their Java values.
    assertEquals("Modelling_2:ModellingTask.\n"
        + "golf:DataTable.\n"
        + "Modelling_2[taskInput->golf].\n"
        + "model:Model.\n"
        + "Modelling_2[taskOutput->model].\n"
        + "Decision_Tree_1:RM_DecisionTree.\n"
        + "Decision_Tree_1[operatorName->value(\"Decision Tree\",string)].\n"
        + "golf:DataTable.\n"
        + "Decision_Tree_1[uses->golf].\n"
        + "model:Model.\n"
        + "Decision_Tree_1[produces->model].\n"
        + "Decision_Tree_1[maximalDepth->value(20,int)].\n"
        + "Decision_Tree_1[confidence->value(0.25,double)].\n"
        + "Decision_Tree_1[pruning->value(true,boolean)].\n"
        + "Decision_Tree_1[criterion->value(\"gain_ratio\",string)].\n", plans.toFacts(plan));
  }
}
