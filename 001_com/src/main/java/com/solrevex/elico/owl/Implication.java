/*
 * Holds a rule as two ordered lists of clause strings, premises and conclusions, and prints it as
 * the premises, an arrow line, then the conclusions. Clauses added one at a time are checked for
 * commas at either end and for unbalanced brackets. Clauses passed to the constructor are stored
 * without that check.
 */
package com.solrevex.elico.owl;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class Implication {

    private List<String> premises = new LinkedList<String>();
    private List<String> conclusions = new LinkedList<String>();

    /**
     * Either array may be null, which leaves that side empty; the elements are copied into the
     * lists, so later changes to the arrays do not show up here.
     */
    public Implication(String[] prem, String[] conc) {
        if (prem != null) {
            premises.addAll(Arrays.asList(prem));
        }
        if (conc != null) {
            conclusions.addAll(Arrays.asList(conc));
        }
    }

    /**
     * A null premise is ignored; an invalid one throws RuntimeException before anything is added,
     * so the list stays unchanged.
     */
    public void addPremise(String premise) {
        if (premise != null) {
            sanityCheck(premise);
            premises.add(premise);
        }
    }

    /**
     * Only counts are compared, not nesting order: ")(" passes while "p(X" fails. Trimming happens
     * before the comma checks, so " a, " is rejected for ending with a comma.
     */
    private void sanityCheck(String clause) {
        clause = clause.trim();
        if (clause.startsWith(",")) {
            throw new RuntimeException("Clause starts with comma: " + clause);
        }
        if (clause.endsWith(",")) {
            throw new RuntimeException("Clause ends with comma: " + clause);
        }
        int openingBraces = 0, closingBraces = 0;
        int openingParantheses = 0, closingParentheses = 0;
        for (char c : clause.toCharArray()) {
            switch (c) {
                case '(':
                    ++openingParantheses;
                    break;
                case ')':
                    ++closingParentheses;
                    break;
                case '{':
                    ++openingBraces;
                    break;
                case '}':
                    ++closingBraces;
                    break;
            }
        }
        if (openingBraces != closingBraces) {
            throw new RuntimeException("Unbalanced braces: " + clause);
        }
        if (openingParantheses != closingParentheses) {
            throw new RuntimeException("Unbalanced parantheses: " + clause);
        }
    }

    public void addConclusion(String conclusion) {
        if (conclusion != null) {
            sanityCheck(conclusion);
            conclusions.add(conclusion);
        }
    }

    @Override
    public String toString() {
        // Clauses on each side are joined by a comma and a line break; for example, premises a and
        // b with conclusion c print as a, b, the arrow, then c on separate lines. An empty side
        // leaves only the arrow with its surrounding line breaks.
        StringBuilder b = new StringBuilder();
        boolean first = true;
        for (String prem : premises) {
            if (!first) {
                b.append(",\n");
            } else {
                first = false;
            }
            b.append(prem);
        }
        b.append("\n->\n");
        first = true;
        for (String conc : conclusions) {
            if (!first) {
                b.append(",\n");
            } else {
                first = false;
            }
            b.append(conc);
        }
        return b.toString();
    }

    /**
     * An implication with no conclusions counts as a dummy effect, whatever its premises are.
     */
    public boolean isDummyEffect() {
        return conclusions.isEmpty();
    }
}
