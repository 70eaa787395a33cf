/*
 * Checks the commands SwipeDetector sends. Each test installs a GameCanvas as
 * GameManager.currentScreen that records every handleSwipe value, and removes it afterwards. drag
 * adds two points for pointer 0 a few milliseconds apart, and then detectSwipes is run.
 */
package com.taltavik.engine;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.game.GameCanvas;
import com.taltavik.game.GameManager;

public class SwipeDetectorTest {
	final List<Integer> swipes = new ArrayList<Integer>();

	@Before
	public void screen() {
		GameManager.currentScreen = new GameCanvas() {
			public void handleSwipe(int command) { swipes.add(command); }
			public void load() {}
			public void unload() {}
			public void update() {}
			public void draw(PolygonSpriteBatch batch) {}
			public void drawOverlay(PolygonSpriteBatch batch) {}
			public void pause() {}
			public void resume() {}
			public void keyPressed(int keyCode) {}
			public void keyReleased(int keyCode) {}
			public void onTouchDown(int x, int y, int button) {}
			public void onTouchUp(int x, int y, int button) {}
			public void onTouchDragged(int x, int y, int button) {}
		};
	}

	@After
	public void noScreen() {
		GameManager.currentScreen = null;
	}

	static void drag(SwipeDetector d, int x0, int y0, int x1, int y1) throws InterruptedException {
		d.addPoint(0, x0, y0);
		Thread.sleep(3); // points within the same millisecond are dropped
		d.addPoint(0, x1, y1);
	}

	@Test
	public void leftDragReportsOnceWhileHeld() throws InterruptedException {
		SwipeDetector d = new SwipeDetector();
		// A 100 px left drag gives command 118. A further left drag while the same pointer is
		// still held adds nothing, so only one entry is recorded.
		drag(d, 300, 200, 200, 210);
		d.detectSwipes();
		drag(d, 200, 210, 100, 210);
		d.detectSwipes();
		assertEquals(List.of(118), swipes);
	}

	@Test
	public void diagonalDragGoesToTheVerticalBranch() throws InterruptedException {
		SwipeDetector d = new SwipeDetector();
		// The move is 100 px on both axes, and the tie goes to the vertical branch, giving command
		// 120.
		drag(d, 300, 300, 200, 200);
		d.detectSwipes();
		assertEquals(List.of(120), swipes);
	}

	@Test
	public void dragOfExactlyTheThresholdIsNoSwipe() throws InterruptedException {
		SwipeDetector d = new SwipeDetector();
		// A 66 px move must exceed the threshold, not just reach it, to count as a swipe.
		drag(d, 100, 100, 166, 100);
		d.detectSwipes();
		assertEquals(List.of(), swipes);
	}
}
