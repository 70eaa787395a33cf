/*
 * A mutable position plus a flag: setPosition turns the flag on, and release turns it off and
 * leaves x and y as they were.
 */
package com.taltavik.engine;

/**
 * The menu's overlay spot (Game.game.overlay): placed while the menu is shown, released when it goes.
 */
public final class Overlay {
	public int x, y;
	public boolean shown;

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
		shown = true;
	}

	public void release() {
		shown = false;
	}
}
