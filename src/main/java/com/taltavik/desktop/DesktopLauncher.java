/*
 * Entry point of the desktop build; the Lwjgl3Application constructor runs the game loop and
 * returns only when the window closes.
 */
package com.taltavik.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.taltavik.engine.Game;

/**
 * Desktop start: an 800x480 window running the game with the desktop platform.
 */
public final class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Game");
		config.setWindowedMode(800, 480);
		config.setForegroundFPS(60);
		// Game gets the platform now but builds its objects later, in create on the GL thread.
		new Lwjgl3Application(new Game(new DesktopPlatform()), config);
		// the window is closed: end the JVM even if worker threads are still running
		System.exit(0);
	}
}
