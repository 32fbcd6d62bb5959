package ch.uzh.ifi.ddis.ida.core.compiler;

import ch.uzh.ifi.ddis.ida.core.Constant;
import ch.uzh.ifi.ddis.ida.core.DataTypeVocabulary;
import ch.uzh.ifi.ddis.ida.core.fact.ConceptAssertionFact;
import ch.uzh.ifi.ddis.ida.core.fact.DataPropertyAssertionFact;
import ch.uzh.ifi.ddis.ida.core.fact.Fact;
import ch.uzh.ifi.ddis.ida.core.fact.NegativeDataPropertyAssertionFact;
import ch.uzh.ifi.ddis.ida.core.fact.NegativeObjectPropertyAssertionFact;
import ch.uzh.ifi.ddis.ida.core.fact.ObjectPropertyAssertionFact;

import java.io.IOException;
import java.io.Writer;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Writes facts in Flora-2 syntax, one statement a line, in list order:
 * <ul>
 * <li>concept assertion: <code>inst:Concept.</code></li>
 * <li>object property assertion: <code>subject[property->object].</code></li>
 * <li>data property assertion: <code>subject[property->value(Literal,type)].</code>, strings in
 * double quotes, the type a lower-case {@link DataTypeVocabulary} name</li>
 * <li>negative assertions: the positive form after <code>\neg </code></li>
 * </ul>
 * Ids that are not plain atoms are put in single quotes. Null entries are skipped.
 */
public class IDAFactRenderer {

	private static final Pattern ATOM = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");

	public void render(List<Fact> facts, Writer writer) throws IOException, IDAFactRendererException {
		for (Fact fact : facts) {
			if (fact != null) {
				writer.write(render(fact));
				writer.write('\n');
			}
		}
	}

	private String render(Fact fact) throws IDAFactRendererException {
		String neg = fact instanceof NegativeObjectPropertyAssertionFact
				|| fact instanceof NegativeDataPropertyAssertionFact ? "\\neg " : "";
		if (fact instanceof ConceptAssertionFact) {
			ConceptAssertionFact f = (ConceptAssertionFact) fact;
			return atom(f.getInstance().getID()) + ":" + atom(f.getConcept().getID()) + ".";
		}
		if (fact instanceof ObjectPropertyAssertionFact) {
			ObjectPropertyAssertionFact f = (ObjectPropertyAssertionFact) fact;
			return neg + atom(f.getSubject().getID()) + "[" + atom(f.getProperty().getID()) + "->"
					+ atom(f.getObject().getID()) + "].";
		}
		if (fact instanceof DataPropertyAssertionFact) {
			DataPropertyAssertionFact f = (DataPropertyAssertionFact) fact;
			return neg + atom(f.getSubject().getID()) + "[" + atom(f.getProperty().getID()) + "->"
					+ value(f.getValue()) + "].";
		}
		throw new IDAFactRendererException("Cannot render fact of type " + fact.getClass().getName());
	}

	/** An id as a Flora atom: plain when it is a plain atom, otherwise in single quotes. */
	static String atom(String id) {
		return ATOM.matcher(id).matches() ? id : "'" + id.replace("'", "''") + "'";
	}

	/** A literal as the knowledge base writes it: value(Literal,type). */
	static String value(Constant c) {
		String literal = c.getValue();
		if (c.getType() == DataTypeVocabulary.STRING) {
			literal = "\"" + literal.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
		}
		return "value(" + literal + "," + c.getType() + ")";
	}
}
