/*
 * Checks two small programs built by IntegerProgram: each test builds a program, solves it, prints
 * it with its result, then asserts the optimum, and all tests run after
 * LpSolveNatives.assumeLoadable() in a class-level hook.
 */
package ch.uzh.ifi.ce.ex5.example;

import ch.uzh.ifi.ce.ex5.LpSolveNatives;

import edu.harvard.econcs.jopt.solver.IMIP;
import edu.harvard.econcs.jopt.solver.IMIPResult;
import edu.harvard.econcs.jopt.solver.mip.LinearTerm;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestRunner {

    @BeforeClass
    public static void natives() {
        // Runs once before any test in the class.
        LpSolveNatives.assumeLoadable();
    }

    /**
     * The best integer value of y is 2.
     */
    @Test
    public void testIntegerProgram() {
        IntegerProgram lp = new IntegerProgram();
        IMIP program = lp.createIntegerProgram();
        IMIPResult result = lp.solveProgram(program);
        lp.printProgram(program, result);
        // The 1e-6 tolerance absorbs floating-point error in the double objective value.
        Assert.assertEquals(2, result.getObjectiveValue(), 1e-6);
    }

    /**
     * Only one of x (130) and y (140) may be chosen: y. Both are in the objective.
     */
    @Test
    public void testBinaryProgram() {
        IntegerProgram lp = new IntegerProgram();
        IMIP program = lp.createBinaryProgram();
        IMIPResult result = lp.solveProgram(program);
        lp.printProgram(program, result);
        Assert.assertTrue(program.getLinearObjectiveTerms().contains(new LinearTerm(130, program.getVar("x"))));
        // With x at 0 and y at 1, the objective is 130·0 + 140·1 = 140.
        Assert.assertEquals(140, result.getObjectiveValue(), 1e-6);
        Assert.assertEquals(0, result.getValue("x"), 1e-6);
        Assert.assertEquals(1, result.getValue("y"), 1e-6);
    }
}
