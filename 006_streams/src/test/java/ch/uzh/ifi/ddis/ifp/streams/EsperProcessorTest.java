package ch.uzh.ifi.ddis.ifp.streams;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.Serializable;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.InputSource;

import stream.Data;
import stream.data.DataFactory;
import stream.io.DefaultQueue;
import stream.io.Queue;
import stream.io.Sink;
import stream.runtime.ProcessContainer;

public class EsperProcessorTest {

	@Rule
	public TemporaryFolder _tmp = new TemporaryFolder();

	/**
	 * A container runs example/trades.csv through a 3 sec time window, waiting 150 ms between
	 * items. Esper's clock is one tolerance (1000) behind the newest ts: at ts 4000 the item of
	 * 1000 has left the window, 3500 is late but accepted, 2500 is dropped, and 9000 is alone.
	 */
	@Test
	public void timeWindowRunsOnItemTimestamps() throws Exception {
		final File out = new File(_tmp.getRoot(), "results.csv");

		new ProcessContainer(getClass().getResource("/window.xml"), null,
				Collections.singletonMap("out", out.getAbsolutePath())).run();

		assertEquals(Arrays.asList("ts,trades,avgPrice,@stream", "1000,1,10.0,results", "2000,2,11.0,results",
				"3000,3,14.0,results", "4000,3,15.333333333333334,results", "3500,4,17.0,results",
				"9000,1,16.0,results"), Files.readAllLines(out.toPath()));
	}

	/**
	 * Items of 5000, 4200, 3900 and 4000 with a tolerance of 1000: the clock stands at 4000 after
	 * the first, so 3900 is dropped and the others reach Esper.
	 */
	@Test
	public void itemOutsideToleranceIsDropped() throws Exception {
		final String xml = "<process><esper-configuration xmlns=\"http://www.espertech.com/schema/esper\">"
				+ "<event-type name=\"ticks\"><java-util-map start-timestamp-property-name=\"ts\">"
				+ "<map-property name=\"ts\" class=\"long\"/></java-util-map></event-type></esper-configuration>"
				+ "<statement output=\"results\">select ts from ticks</statement></process>";

		final EsperProcessor processor = new EsperProcessor();
		processor.configure(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml))).getDocumentElement());
		final DefaultQueue results = new DefaultQueue();
		results.setId("results");
		processor.setOutput(new Queue[] { results });
		processor.init(null);

		for (final long ts : new long[] { 5000, 4200, 3900, 4000 }) {
			final Data item = DataFactory.create();
			item.put("@stream", "ticks");
			item.put("ts", ts);
			processor.process(item);
		}
		processor.finish();

		final List<Object> seen = new ArrayList<Object>();
		for (Data result = results.poll(); result != null; result = results.poll()) {
			seen.add(result.get("ts"));
		}
		assertEquals(Arrays.<Object>asList(5000L, 4200L, 4000L), seen);
	}

	/**
	 * A statement whose output names no queue of the processor gets a subscriber without sinks.
	 */
	@Test
	public void subscriberWithoutSinksWritesNothing() throws Exception {
		final EsperStatementSubscriber subscriber = new EsperStatementSubscriber(new ArrayList<Sink>(),
				new String[] { "n" });
		subscriber.update(1L);
		subscriber.update(Collections.<String, Serializable>singletonMap("n", 1L));
	}
}
