/*
 * Checks where findTile places a tile when the view is scrolled above the map top.
 */
package com.taltavik.game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TileMapTest {

	@Test
	public void findTileWithTheViewAboveTheMapTop() {
		GameManager.screenWidth = 800;
		GameManager.screenHeight = 480;
		TileMap map = new TileMap(null, 8, 20);
		map.tiles = new short[8][20];
		map.tiles[0][3] = 433;
		map.scrollY = -128;
		Point p = map.findTile(433);
		// Column 3 times 64 gives x 192; row 0 at y 0, minus the scrollY of -128, gives y 128.
		assertEquals(192f, p.x, 0f);
		assertEquals(128f, p.y, 0f);
	}
}
