/*
 * Checks atanDegrees when the adjacent side is zero, including both sides zero, under a two-second
 * timeout.
 */
package com.taltavik.game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MathUtilTest {

	@Test(timeout = 2000)
	public void atanDegreesOfAZeroAdjacentSide() {
		// a vertical rise is 90 degrees; with both sides zero there is no angle
		assertEquals(90f, MathUtil.atanDegrees(0, 5), 0f);
		assertEquals(-1f, MathUtil.atanDegrees(0, 0), 0f);
	}
}
