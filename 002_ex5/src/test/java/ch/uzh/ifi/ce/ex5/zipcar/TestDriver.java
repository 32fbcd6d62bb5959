/*
 * Checks that the bundled /zipcar.json parses into three lots and five communities, and that each
 * lot's distance to Peabody Terrace matches the values CreateInstances writes.
 */
package ch.uzh.ifi.ce.ex5.zipcar;

import ch.uzh.ifi.ce.ex5.zipcar.parser.ZipCarParser;

import org.junit.Assert;
import org.junit.Test;

public class TestDriver {
	
	@Test
	public void testReadIn() {
		ZipCarParser parser =  new ZipCarParser();
		ZipCar car = parser.getZipCar();
		Assert.assertNotNull(car);
		Assert.assertEquals(3, car.getLots().size());
		Assert.assertEquals(5, car.getCommunities().size());
		// communities are read back as equal map keys
		for (Lot lot : car.getLots()) {
			// 27 Bank Street has 300; both other lots have 370.
			Assert.assertEquals(Long.valueOf(lot.getName().equals("27 Bank Street") ? 300L : 370L),
					lot.getDistances().get(new Community("Peabody Terrace", 70L)));
		}
	}
}
