package com.taltavik.game;

import com.taltavik.engine.Logger;
import com.taltavik.engine.PlatformService;
import com.taltavik.screens.GameScreen;
import com.taltavik.screens.Tile;

/**
 * Tile grid scrolled in 64-pixel tiles. visited, tilesHigh and tilesWide are static, so building a
 * new map replaces them for every instance.
 */
public final class TileMap {


    public short[][] tiles;

    public int mapWidth;
    public int mapHeight;
    public int scrollX;
    public int scrollY;
    /**
     * Map pixels per background height: ScrollingBackground.scroll moves a layer height / unitScale
     * pixels per pixel of vertical scroll.
     */
    public float unitScale;
    public GameScreen config;
    static public boolean[][] visited;
    static public int tilesHigh;
    static public int tilesWide;
    /**
     * Reused result of the tile lookups.
     */
    public Tile tileHit;

    public TileMap(GameScreen cfg, int numTilesHigh, int numTilesWide) {
        this.config = cfg;

        tilesHigh = numTilesHigh;
        tilesWide = numTilesWide;
        // visited is indexed [x][y], and clearVisited walks it in the same order.
        visited = new boolean[tilesWide][tilesHigh];
        tileHit = new Tile();
    }

    /**
     * Scroll is a "setter" method for scrollX and scrollY.
     * <p>This method is called whenever the Map or Base tile map is required to be scrolled.</p>
     *
     * @param deltaX : the additive value along the X axis
     * @param deltaY : the additive value along the Y axis
     */
    public final void scroll(float deltaX, float deltaY) {
        int y = (int) deltaY;
        scrollX += (int) deltaX;

        // scrollX is kept within 0 to mapWidth - screenWidth. scrollY only gets the upper clamp,
        // so it can become negative; tileAt checks scrollY + y for that case.
        if (scrollX < 0) {
            scrollX = 0;
        } else if ( scrollX > mapWidth - GameManager.screenWidth   ) {
            scrollX = mapWidth - GameManager.screenWidth;
        }

        scrollY += y;

        if (scrollY > mapHeight - GameManager.screenHeight) {
            scrollY = mapHeight - GameManager.screenHeight;
        }
        // In this world, reaching tile column 2981 (2981 * 64 px) clears visited, flags a world
        // reset and jumps back to column 757 or 1493.
        if (GameScreen.worldId == 602) {
            if(scrollX >=  2981 * 64) {
                clearVisited();
                GameWorld.pendingReset = true;
                // Only the results 0 and 1 move scrollX. Any other value leaves it at or past the
                // threshold.
                switch (PlatformService.randomInt(2)) {
                    case 0:
                        scrollX =  757 * 64;
                        break;
                    case 1:
                        scrollX =  1493 * 64;
                        break;
                }
            }
        }
    }

    /**
     * FindTile fetches the tile location on map for a Given TileID .
     * <p>If the given tileID matches with any tile on the map, location of that tile is returned.</p>
     *
     * @param tileID : the ID of the Tile under search
     * @return : if a match is found a "Point" containing co-ordinates of the tile is returned or else ,"null" is returned
     */
    public final Point findTile(int tileID) {
        int x = 0, y = 0;
        // The negative pixel offset of the first, partly visible tile. For example, scrollX 100
        // gives tx -36.
        int tx = (scrollX % 64) * -1;
        int ty = (scrollY % 64) * -1;
        // The scan covers the screen plus one tile, plus one more when the first tile is partial.
        // For example, width 800 with tx -36 gives ex 892.
        int ex = tx + GameManager.screenWidth + 64 + (tx != 0 ? 64 : 0);
        int ey = ty + GameManager.screenHeight + 64 + (ty != 0 ? 64 : 0);
        y = scrollY / 64;

        for (int eey = ty; eey < ey; eey += 64) {
            x = scrollX / 64;

            for (int eex = tx; eex < ex; eex += 64) {

                // return the screen position of the first matching tile
                // rows above the map (scrollY below 0) hold no tiles
                if (y >= 0 && tiles[y][x] == tileID) {
                    return new Point(eex, eey);
                }
                x++;
                if (x < tilesWide) {
                    ;
                } else {
                    x = tilesWide - 1;
                }
            }

            y++;
            if (y < tilesHigh) {
                ;
            } else {
                y = tilesHigh - 1;
            }
        }

        return null;
    }

    /**
     * Count number of tiles with specified id.
     * <p>This method counts and returns the number of tile's with specified tile id.</p>
     *
     * @param tileID the ID of the Tile under search
     * @return : Number of tiles with respecified tile id
     */
    public final int countTiles(int tileID) {
        int count = 0;

        // Scans the whole map, not just the visible window, so the cost is tilesWide * tilesHigh
        // per call.
        for (int x = 0; x < tilesWide; x++) {
            for (int y = 0; y < tilesHigh; y++) {
                if (tiles[y][x] == tileID) {
                    count++;
                }
            }
        }

        return count;
    }

    /**
     * This function collects all different types of tiles present in map, the tile type should be from Tile.flatTileIds
     *
     * @return An integer array of types of tiles present in this Tilemap
     */
    public final int[] collectTileTypes() {
        int[] typesOfTiles = new int[0];
        int k = 0;
        boolean typeExists;
        for (int x = 0; x < tilesWide; x++) {
            for (int y = 0; y < tilesHigh; y++) {
                // Only ids listed in Tile.flatTileIds are collected. Each id is added once, in
                // first-seen order, and the array grows by one per new id, so k always equals its
                // length.
                if (MathUtil.containsShort(Tile.flatTileIds, tiles[y][x])) {
                    typeExists = false;
                    for (int i = 0; i < typesOfTiles.length; i++) {
                        if (typesOfTiles[i] == tiles[y][x]) {
                            typeExists = true;
                            break;
                        }
                    }
                    if (!typeExists) {
                        typesOfTiles = MathUtil.growIntArray(typesOfTiles);
                        typesOfTiles[k++] = tiles[y][x];
                    }
                }
            }
        }

        return typesOfTiles;
    }

    /**
     * gets tile according to x, y values.
     *
     * @param x X position on screen.
     * @param y Y position on screen.
     * @return : Tile for specific position in Tilemap, & if there is no tile then it returns null.
     */
    public final Tile tileAt(int x, int y) {
        try {

            // x and y are screen coordinates. Points past the right or bottom map edge, or above
            // the top, are rejected before conversion to map pixels.
            if (scrollY + y < 0 || (y >= mapHeight - scrollY) || (x >= mapWidth - scrollX)) {
                return null;
            } else {
                x += scrollX;
                y += scrollY;

                if (x >= 0 && y >= 0) {

                    if (tiles[(y / 64)][(x / 64)] != 0) {

                        // The same tileHit object is returned on every hit, so callers must copy
                        // it before the next lookup. The position snaps to the tile's top-left on
                        // screen: x 100 with scrollX 0 gives 64.
                        tileHit.tileType = tiles[y / 64][x / 64];
                        tileHit.position.x = (x / 64) * 64 - scrollX;
                        tileHit.position.y = (y / 64) * 64 - scrollY;
                        return tileHit;
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
            }
        } catch (Exception ioore) {
            Logger.logObject( "IndexOutOfRangeException: " );
            Logger.logObject("x: " + x);
            Logger.logObject("x: " + y);
            ioore.printStackTrace();
            return null;
        }
    }

    public static void clearVisited() {
        for (int x = 0; x < tilesWide; x++) {
            for (int y = 0; y < tilesHigh; y++) {
                visited[x][y] = false;
            }
        }
    }

    /**
     * tileAtPosition returns the Tile of the specified tile location.
     *
     * @param x the x position for specific column.
     * @param y the y position for specific row.
     * @return : Tile for specific position in Tilemap, & if there is no tile then it returns null.
     */

    public final Tile tileAtPosition(float x, float y) {
        // The cast truncates toward zero, so -0.5 becomes 0 rather than -1.
        return tileAt((int) x, (int) y);
    }
}
