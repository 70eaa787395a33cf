/*
 * A polling thread: about every 16 ms it asks libGDX for a frame, and it ends on its own once
 * game.backgroundTaskRunning turns false.
 */
package com.taltavik.engine;

import com.badlogic.gdx.Gdx;

/**
 * Runs while the splash loads (PlatformService.startBackgroundTask): it keeps frames requested,
 * so the progress bar is drawn, until Game.preload ends it through stopBackgroundTask.
 */
final class BackgroundTask extends Thread {
	final Game game;

	BackgroundTask(Game game) {
		this.game = game;
	}

	@Override
	public final void run() {
		while (this.game.backgroundTaskRunning) {
			Gdx.graphics.requestRendering();
			PlatformService.sleepThread(16);
		}
	}
}
