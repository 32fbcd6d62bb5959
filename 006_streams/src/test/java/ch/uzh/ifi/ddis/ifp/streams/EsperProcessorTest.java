package ch.uzh.ifi.ddis.ifp.streams;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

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
