/*
 * Checks the ANTLR grammar that reads plan text into OperatorInstance trees. parse runs the lexer
 * and the parser over a string and reads the parser's opAps list. props flattens a step's
 * properties into one line, so a whole step can be compared at once.
 */
package ch.uzh.ifi.ddis.ida.core.parser.grammar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import ch.uzh.ifi.ddis.ida.api.OpType;

import java.util.List;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.RecognitionException;
import org.junit.Test;

/**
 * The plan grammar reads the planner's plan text into the steps a plan is modelled from.
 */
public class XLParserTest {

  private static List<OperatorInstance> parse(String text) throws RecognitionException {
    XLParser parser = new XLParser(new CommonTokenStream(new XLLexer(new ANTLRStringStream(text))));
    // opAps holds the parsed steps only after rule has run; a syntax error surfaces as
    // RecognitionException.
    parser.rule();
    return parser.opAps;
  }

  /**
   * Object properties come first as prop-object, then data properties as prop=value:type, joined
   * by spaces. trim drops the trailing space, and a step without properties gives an empty string.
   */
  private static String props(OperatorInstance step) {
    StringBuilder text = new StringBuilder();
    for (ObjectPropInstance p : step.getObjectProperties())
      text.append(p.getPropID()).append('-').append(p.getObjectID()).append(' ');
    for (DataPropInstance p : step.getDataProperties())
      text.append(p.getPropID()).append('=').append(p.getValue()).append(':').append(p.getDataType()).append(' ');
    return text.toString().trim();
  }

  @Test
  public void planTextParsesIntoNestedSteps() throws Exception {
    // One task with three steps: an op with two arguments, an op with a third list of sub-steps,
    // and an empty task.
    List<OperatorInstance> steps = parse("[task(DataMining, [taskInput-d1, taskOutput-m1],\n"
        + "  [op(i1, [uses-d1, produces-d2, 'max depth'-value(20, int)]),\n"
        + "   op(i2, [uses-d2, produces-m1, label-value(\"a \\\"b\\\"\", string), c-value(-1.5e3,double)],\n"
        + "      [op(i3, [uses-d2])]),\n"
        + "   task(Evaluation, [], [])])]");

    assertEquals(1, steps.size());
    OperatorInstance task = steps.get(0);
    assertEquals("DataMining", task.getOperatorID());
    assertEquals(OpType.TASK, task.getOpType());
    assertEquals("taskInput-d1 taskOutput-m1", props(task));
    assertEquals(3, task.getSteps().size());

    OperatorInstance basic = task.getSteps().get(0);
    assertEquals(OpType.BASIC, basic.getOpType());
    assertNull(basic.getSteps());
    // The quotes around 'max depth' are dropped from the property name.
    assertEquals("uses-d1 produces-d2 max depth=20:int", props(basic));

    OperatorInstance dominating = task.getSteps().get(1);
    assertEquals(OpType.DOMINATING, dominating.getOpType());
    // The string value comes back unescaped as a "b", and the number keeps its written form
    // -1.5e3.
    assertEquals("uses-d2 produces-m1 label=a \"b\":string c=-1.5e3:double", props(dominating));
    assertEquals("i3", dominating.getSteps().get(0).getOperatorID());
    assertEquals("uses-d2", props(dominating.getSteps().get(0)));

    OperatorInstance subTask = task.getSteps().get(2);
    assertEquals(OpType.TASK, subTask.getOpType());
    // An empty step list gives an empty list, where a basic op gives null.
    assertEquals(0, subTask.getSteps().size());
  }

  @Test
  public void emptyPlacesLeftByUnboundPropertiesAreSkipped() throws Exception {
    // "produces-?X" removed from "[uses-d1,produces-?X]"
    assertEquals("uses-d1", props(parse("[op(i1,[uses-d1,])]").get(0)));
  }

  @Test
  public void textThatIsNoPlanIsRejected() {
    // The three texts have a missing bracket, an extra parenthesis and an unknown functor. fail
    // throws an AssertionError, which the catch of RecognitionException does not swallow.
    for (String text : new String[] { "[op(i1,[uses-d1]]", "[op(i1,[uses-d1]))]", "[run(i1,[])]" }) {
      try {
        parse(text);
        fail("parsed " + text);
      } catch (RecognitionException e) {
        // rejected
      }
    }
  }
}
