package com.peldaren;

import static org.junit.Assert.*;

import com.peldaren.count.locTrans;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Zone rules of the grid transform: boundaries and both halves of a zone. */
@RunWith(RobolectricTestRunner.class)
public class CountRulesTest {
	@Test
	public void transform_zoneEdgesKeepTheirZoneAndRoundTrip() {
		locTrans t = new locTrans();
		// {longitude, latitude, zone}: 120 lies on a boundary and belongs to the western zone
		double[][] cases = { { 114.0001, 45, 20 }, { 120.0, 30, 20 }, { 120.0001, 30, 21 }, { 117.0, 0.5, 20 } };
		for (double[] c : cases) {
			double[] xy = t.GaussProjCal(c[0], c[1]);
			assertEquals(c[2], (int) (xy[1] / 1000000), 0);
			double[] bl = t.GaussProjInvCal(xy[0], xy[1]);
			assertEquals(c[0], bl[0], 1e-6);
			assertEquals(c[1], bl[1], 1e-6);
		}
	}
}
