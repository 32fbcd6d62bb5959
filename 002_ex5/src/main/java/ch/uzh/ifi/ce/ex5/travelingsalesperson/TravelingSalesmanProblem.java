package ch.uzh.ifi.ce.ex5.travelingsalesperson;

import edu.harvard.econcs.jopt.solver.IMIPResult;
import edu.harvard.econcs.jopt.solver.client.SolverClient;
import edu.harvard.econcs.jopt.solver.mip.Constraint;
import edu.harvard.econcs.jopt.solver.mip.MIPWrapper;
import edu.harvard.econcs.jopt.solver.mip.VarType;
import edu.harvard.econcs.jopt.solver.mip.Variable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NavigableMap;
import java.util.TreeMap;

/**
 * The main class modeling a Traveling Salesman Problem instance.
 *
 */
public class TravelingSalesmanProblem {

    /** The cities for which the TSP is to be solved. */
    private String[] cities;
    private List<Double> distances;
    /**
     * For example, 4 cities need 16 distances.
     */
    private int size;   //number of cities; the distances list must hold size * size entries

    //the internal JOpt representation of the tsp MIP
    private MIPWrapper mip;

    //the JOpt solution
    private IMIPResult result = null;

    public TravelingSalesmanProblem(String[] cities, List<Double> distances) {
        this.cities=cities;
        size = cities.length;

        // The list must be square in the number of cities, so 3 cities need 9 entries.
        if (distances.size() != size * size) {
            throw new IllegalArgumentException("distances size must be equal to number of cities: " + size);
        }
        this.distances = distances;
    }

    public IMIPResult solve() {
        mip = MIPWrapper.makeNewMinMIP();

        // x_i_j = 1 when the tour goes from city i straight to city j
        VariableMatrix x = VariableMatrix.createQuadraticInstance(size, "x", cities, cities, VarType.BOOLEAN, 0, 1);
        for (Variable var : x) mip.add(var);

        for (int i = 0; i < size; i++) {
            List<Variable> row = x.getRow(i);
            for (int j = 0; j < size; j++) {
                mip.addObjectiveTerm(distances.get(i * size + j), row.get(j));
            }
            //no city leads to itself (a bound would not hold: the solver gives every boolean the bounds 0 and 1)
            Constraint noLoop = mip.beginNewEQConstraint(0);
            noLoop.addTerm(1, row.get(i));
            mip.endConstraint(noLoop);

            //each city is left once and entered once
            Constraint leave = mip.beginNewEQConstraint(1);
            for (Variable var : row) leave.addTerm(1, var);
            mip.endConstraint(leave);
            Constraint enter = mip.beginNewEQConstraint(1);
            for (Variable var : x.getColumn(i)) enter.addTerm(1, var);
            mip.endConstraint(enter);
        }

        // subtour elimination (Miller-Tucker-Zemlin): the position of city i > 0 on the path from city 0 is a
        // variable named cities[i], which toString reads; x_i_j = 1 forces position(j) >= position(i) + 1
        Variable[] position = new Variable[size];
        for (int i = 1; i < size; i++) {
            position[i] = mip.makeNewDoubleVar(cities[i]);
            position[i].setLowerBound(1);
            position[i].setUpperBound(size - 1);
        }
        for (int i = 1; i < size; i++) {
            for (int j = 1; j < size; j++) {
                if (i == j) continue;
                Constraint order = mip.beginNewLEQConstraint(size - 1);
                order.addTerm(1, position[i]);
                order.addTerm(-1, position[j]);
                order.addTerm(size, x.getRow(i).get(j));
                mip.endConstraint(order);
            }
        }

        result = new SolverClient().solve(mip);
        return result;
    }

    @Override
    public String toString() {
        if (result == null) return "Unsolved TSP for cities: " + Arrays.toString(cities);
        // The solve time is divided by 1000 to report seconds.
        String returnString = "TSP solved in " + (result.getSolveTime() / 1000) + " seconds:\n";

        // the following five lines do not literally represent the best path but there is no best path, it is symmetric...
        NavigableMap<Double, String> citiesMap = new TreeMap<>();
        //key -1.0 keeps the first city at the start of the ordering
        citiesMap.put(-1.0, cities[0]);

        for (int i = 1; i < size; i++) { //start at 1 for rest because MIP path starts at 0
            // Cities are ordered by their solved value. Cities with equal values share one key, so
            // only the last of them is kept.
            citiesMap.put(result.getValue(cities[i]), cities[i]);
        }

        List<String> citiesList = new ArrayList<>(citiesMap.values());

        for (int i = 0; i < citiesList.size(); i++) {
            // The modulo wraps the last city back to the first, which closes the tour.
            returnString += "From " + citiesList.get(i) + " to " + citiesList.get((i + 1)  % citiesList.size()) + "\n";
        }

        //time
        returnString += "Total time in seconds : " + result.getObjectiveValue() + "\n";
        // The cast binds before the division, so this is integer arithmetic. For example, 3725
        // seconds prints as 1 hours 2 minutes and 5 seconds.
        returnString += "Total time : " + (int) result.getObjectiveValue() / 3600 + " hours " + ((int) (result.getObjectiveValue() % 3600) / 60) + " minutes and " + ((int) result.getObjectiveValue() % 60) + " seconds\n";

        returnString += "\nMIP:\n";
        returnString += result.toString(mip);
        return returnString;
    }
}
