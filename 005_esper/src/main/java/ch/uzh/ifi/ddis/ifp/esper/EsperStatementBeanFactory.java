/*
 * Builds a statement bean from one DOM node. The node's trimmed text content becomes the
 * statement, and an optional `name` attribute becomes the bean's name.
 */
package ch.uzh.ifi.ddis.ifp.esper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Node;

public class EsperStatementBeanFactory {
	
	private static final Logger _log = LoggerFactory.getLogger(EsperStatementBeanFactory.class);

	public EsperStatementBeanFactory() {
	}
	
	/**
	 * Blank text is rejected with a plain Exception. Otherwise the returned bean keeps its
	 * defaults, enabled and unnamed, unless the node has a non-blank name attribute.
	 */
	public EsperStatementBean createEsperStatementBean(Node esperStatementNode) throws Exception {
		String esperStatement = esperStatementNode.getTextContent();
		_log.debug("Adding statement for Esper: {}", esperStatement);
		// A missing, empty or whitespace-only text fails here.
		if(esperStatement == null || esperStatement.trim().isEmpty()) {
			_log.error("Empty Esper statement node.");
			throw new Exception("If specified, Esper statement must not be empty!");
		}
		EsperStatementBean statementBean = new EsperStatementBeanImpl();
		statementBean.setEsperStatement(esperStatement.trim());
		if(esperStatementNode.hasAttributes()) {
			Node nameAttr = esperStatementNode.getAttributes().getNamedItem("name");
			if(nameAttr != null) {
				// A name such as "  " trims to empty and is stored as null, so the bean's toString
				// and hashCode fall back to object identity.
				final String nameValue = nameAttr.getTextContent().trim();
				// Remove the empty name from the attribute:
				statementBean.setName((nameValue.isEmpty()) ? null : nameValue);
			}
		}
		return statementBean;
	}
}
