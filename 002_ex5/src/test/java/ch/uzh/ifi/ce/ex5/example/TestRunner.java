package ch.uzh.ifi.ce.ex5.example;

import edu.harvard.econcs.jopt.solver.IMIP;
import edu.harvard.econcs.jopt.solver.IMIPResult;

import org.junit.Test;

public class TestRunner {

    /**
     * There are no assertions here, so the test passes whenever the build and solve steps throw no
     * exception.
     */
    @Test
    public void testIntegerProgram() {
        IntegerProgram lp = new IntegerProgram();
        IMIP program = lp.createIntegerProgram();
        IMIPResult result = lp.solveProgram(program);
        lp.printProgram(program, result);
    }

    @Test
    public void testBinaryProgram() {
        IntegerProgram lp = new IntegerProgram();
        IMIP program = lp.createBinaryProgram();
        IMIPResult result = lp.solveProgram(program);
        lp.printProgram(program, result);
    }
}
