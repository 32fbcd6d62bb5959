/*
 * Tests StatementBeanFactory.createStatementBean on statements given as XML strings and checks the
 * name, the output array and the statement text it builds.
 */
package ch.uzh.ifi.ddis.ifp.streams;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class StatementBeanFactoryTest {

	/**
	 * Parses the string with the default DOM builder and passes its root element, the statement
	 * element itself, to the factory.
	 */
	private static StatementBean create(final String xml) throws Exception {
		final Node node = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml))).getDocumentElement();
		return new StatementBeanFactory().createStatementBean(node);
	}

	/** The output is split on commas; the parts keep their blanks. */
	@Test
	public void namedStatementWithOutputs() throws Exception {
		// The name " top " comes back trimmed to "top", and the body, with its newline and spaces
		// around it, comes back as the bare query.
		final StatementBean bean = create(
				"<statement name=\" top \" output=\"results, archive\">\n  select * from trades \n</statement>");

		assertEquals("top", bean.getName());
		assertArrayEquals(new String[] { "results", " archive" }, bean.getOutput());
		assertEquals("select * from trades", bean.getEsperStatement());
	}

	/** Unlike EsperStatementBeanFactory, a blank name stays as the empty name. */
	@Test
	public void blankNameAndNoOutput() throws Exception {
		final StatementBean bean = create("<statement name=\"  \">select * from trades</statement>");

		assertEquals("", bean.getName());
		// With no output attribute the bean holds null, not an empty array.
		assertNull(bean.getOutput());
	}
}
