/*
 * Checks that triggering a scheduled "end" placement with no ad behind it tells listeners only
 * that play returned, never that an ad was shown. It also checks that the placement ends neither
 * scheduled nor active.
 */
package com.taltavik.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taltavik.engine.Game;

import org.junit.Test;

public class EventTriggerTest {
	@Test
	public void aPlacementWithoutAnAdReturnsAtOnce() {
		Game.game = new Game(null);
		final StringBuilder heard = new StringBuilder();
		Game.game.listeners.add(new AdListener() {
			public void onAdShown() {
				heard.append("shown ");
			}

			public void onReturn() {
				heard.append("return ");
			}
		});
		EventTrigger.schedule("end");
		assertTrue(EventTrigger.isScheduled("end"));

		EventTrigger.trigger("end");

		// The builder keeps call order, so "return " alone proves that onAdShown never ran.
		assertEquals("return ", heard.toString());
		assertFalse(EventTrigger.isScheduled("end"));
		assertFalse(EventTrigger.isActive("end"));
	}
}
