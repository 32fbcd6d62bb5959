/*
 * Parses small XML snippets into a DOM element and passes it to EsperStatementBeanFactory. The
 * tests check the name attribute, the statement text and the enabled flag of the bean that comes
 * back.
 */
package ch.uzh.ifi.ddis.ifp.esper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class EsperStatementBeanFactoryTest {

	private static EsperStatementBean create(final String xml) throws Exception {
		final Node node = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml))).getDocumentElement();
		return new EsperStatementBeanFactory().createEsperStatementBean(node);
	}

	@Test
	public void namedStatement() throws Exception {
		// Spaces around the name and whitespace around the statement text are both trimmed, and
		// the bean is enabled without an explicit attribute.
		final EsperStatementBean bean = create("<statement name=\" top \">\n  select * from Trade \n</statement>");

		assertEquals("top", bean.getName());
		assertEquals("select * from Trade", bean.getEsperStatement());
		assertTrue(bean.isEnabled());
	}

	/** A blank name is dropped, the same as no name attribute at all. */
	@Test
	public void blankOrMissingNameLeavesTheNameNull() throws Exception {
		// A name of only spaces gives null, the same as omitting the attribute, rather than an
		// empty string.
		assertNull(create("<statement name=\"  \">select * from Trade</statement>").getName());
		assertNull(create("<statement>select * from Trade</statement>").getName());
	}
}
