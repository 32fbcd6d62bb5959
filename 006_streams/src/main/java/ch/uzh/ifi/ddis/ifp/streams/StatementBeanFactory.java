/*
 * Builds a StatementBean from one statement XML node. The node's trimmed text becomes the EPL. An
 * optional "output" attribute is split on commas into sink names, and an optional "name" attribute
 * is trimmed.
 */
package ch.uzh.ifi.ddis.ifp.streams;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Node;

public class StatementBeanFactory {

	private static final Logger _log = LoggerFactory.getLogger(StatementBeanFactory.class);

	public StatementBean createStatementBean(final Node esperStatementNode) throws Exception {

		final String esperStatement = esperStatementNode.getTextContent();

		_log.debug("Adding statement for Esper: {}", esperStatement);

		// Only a null text content is rejected; an element with no text yields an empty string.
		if (esperStatement == null) {
			_log.error("Empty Esper statement node.");
			throw new Exception("If specified, Esper statement must not be empty!");
		}

		final StatementBean statementBean = new StatementBean();
		statementBean.setEsperStatement(esperStatement.trim());

		if (esperStatementNode.hasAttributes()) {

			final Node outputAttr = esperStatementNode.getAttributes().getNamedItem("output");
			if (outputAttr != null) {
				final String output = outputAttr.getTextContent().trim();
				// Only the whole value is trimmed, so "q1,q2" gives ["q1","q2"] but "q1, q2" gives
				// a second name " q2".
				statementBean.setOutput(output.split(","));
			}

			final Node nameAttr = esperStatementNode.getAttributes().getNamedItem("name");
			if (nameAttr != null) {
				statementBean.setName(nameAttr.getTextContent().trim());
			}
		}
		return statementBean;
	}
}
