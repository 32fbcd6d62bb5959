package ch.uzh.ifi.ce.ex5.zipcar;

import ch.uzh.ifi.ce.ex5.zipcar.parser.ZipCarParser;

import org.junit.Assert;
import org.junit.Test;

public class TestDriver {
	
	/**
	 * Errors if /zipcar.json is missing from the test classpath.
	 */
	@Test
	public void testReadIn() {
		ZipCarParser parser =  new ZipCarParser();
		ZipCar car = parser.getZipCar();
		Assert.assertNotNull(car);
	}
}
