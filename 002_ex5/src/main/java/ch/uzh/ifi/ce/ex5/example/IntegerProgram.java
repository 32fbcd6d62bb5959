/*
 * Builds two small maximization programs with JOpt's MIPWrapper, solves them through a
 * SolverClient and prints the chosen values with the solver's own report. Each create method
 * returns a fresh wrapper as an IMIP. That object goes to solveProgram, and then the IMIP and its
 * result both go to printProgram, which looks the variables up by the names x and y given at
 * creation.
 */
package ch.uzh.ifi.ce.ex5.example;

import edu.harvard.econcs.jopt.solver.IMIP;
import edu.harvard.econcs.jopt.solver.IMIPResult;
import edu.harvard.econcs.jopt.solver.IMIPSolver;
import edu.harvard.econcs.jopt.solver.client.SolverClient;
import edu.harvard.econcs.jopt.solver.mip.Constraint;
import edu.harvard.econcs.jopt.solver.mip.MIPWrapper;
import edu.harvard.econcs.jopt.solver.mip.Variable;

public class IntegerProgram {

    /**
     * Example does not make much sense as we maximize, upper/lower bounds could be improved etc. but still simple
     * example how to use JOpt
     */
    public IMIP createIntegerProgram() {
        MIPWrapper mipWrapper = MIPWrapper.makeNewMaxMIP();

        Variable x = mipWrapper.makeNewIntegerVar("x");
        x.setLowerBound(0);
        Variable y = mipWrapper.makeNewIntegerVar("y");
        y.setLowerBound(0);

        // Only y is maximized, so x acts through the constraints alone. With integers, x=1 and y=2
        // satisfy all three constraints, while y=3 is infeasible: it needs x>=2 from c1 but x<=1.5
        // from c3.
        mipWrapper.addObjectiveTerm(1, y);
        final Constraint c1 = mipWrapper.beginNewLEQConstraint(1);
        c1.addTerm(-1, x);
        c1.addTerm(1, y);
        mipWrapper.endConstraint(c1);

        final Constraint c2 = mipWrapper.beginNewLEQConstraint(12);
        c2.addTerm(3, x);
        c2.addTerm(2, y);
        mipWrapper.endConstraint(c2);

        final Constraint c3 = mipWrapper.beginNewLEQConstraint(12);
        c3.addTerm(2, x);
        c3.addTerm(3, y);
        mipWrapper.endConstraint(c3);

        return mipWrapper;
    }

    public IMIP createBinaryProgram() {
        MIPWrapper mipWrapper = MIPWrapper.makeNewMaxMIP();

        Variable x = mipWrapper.makeNewBooleanVar("x");
        Variable y = mipWrapper.makeNewBooleanVar("y");

        // Choosing y alone scores 140 against 130 for x alone; choosing both would break the bound
        // of c1.
        mipWrapper.addObjectiveTerm(130, x);
        mipWrapper.addObjectiveTerm(140, y);

        // at most one of x and y may be chosen
        final Constraint c1 = mipWrapper.beginNewLEQConstraint(1);
        c1.addTerm(1, x);
        c1.addTerm(1, y);
        mipWrapper.endConstraint(c1);

        return mipWrapper;
    }

    public IMIPResult solveProgram(IMIP mip) {
        IMIPSolver solver = new SolverClient();
        return solver.solve(mip);
    }

    public void printProgram(IMIP mip, IMIPResult result) {
        System.out.println("Results:");
        System.out.println("Var X " + result.getValue("x"));
        System.out.println("Var Y " + result.getValue("y"));
        System.out.println("---------------------");
        System.out.println(result.toString(mip));
    }
}
