/*
 * Runs one level of play. The constructor loads fonts, tile data, sounds, the map, object art and
 * the ground tile images, builds the background, world and touch controls, then starts the level.
 * In riding mode, update turns key, touch and swipe flags into keyHeld and one-shot jumps, spawns
 * object tiles that come into range, and steps GameWorld. draw paints the backgrounds, visible
 * tiles, objects and player, and drawOverlay adds the HUD and whichever menu mode selects. The
 * show/open methods load and lay out images in HurdleAssets before changing mode, because
 * drawOverlay and onTouchUp read those positions.
 */
package com.taltavik.screens;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.engine.Bitmap2;
import com.taltavik.engine.MusicPlayer;
import com.taltavik.engine.Overlay;
import com.taltavik.engine.PlatformService;
import com.taltavik.engine.Preferences;
import com.taltavik.engine.ResourceLoader;
import com.taltavik.engine.SpriteFrame;
import com.taltavik.game.GameCanvas;
import com.taltavik.game.GameManager;
import com.taltavik.game.GameObject;
import com.taltavik.game.GameWorld;
import com.taltavik.game.MathUtil;
import com.taltavik.game.Point;
import com.taltavik.game.ScrollingBackground;
import com.taltavik.game.TileMap;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Gameplay view (state 200). Loads the chosen level's tile map (LevelConfig.levelIndex; 0 is the
 * survival map), spawns the object tiles as they come into view, runs the world and draws it with
 * a HUD, the pause menu and the fail, clear and score screens.
 */
public final class GameScreen extends GameCanvas {
    /**
     * Set by the constructor, so it refers to the most recently built screen.
     */
    public static GameScreen instance;
    /**
     * 601 story, 602 survival; the menu sets it before the switch to view 200.
     */
    public static int worldId = 601;
    /**
     * World scale; the player's ground scan reaches screenHeight / zoom.
     */
    public static float zoom = 1.0f;

    /**
     * handleSwipe picks one of these at random and shows MathUtil.nameForHash of the chosen id as
     * floating text.
     */
    private static final int[] stunts = {AnimationIds.AWESOME_PUNK, AnimationIds.BACKFLIP, AnimationIds.EAGLE_FLY, AnimationIds.FLY, AnimationIds.FRONTFLIP,
            AnimationIds.NO_HANDS, AnimationIds.ROLLER_COASTER, AnimationIds.SUPERFLIP, AnimationIds.SUPERMAN, AnimationIds.TAILWHIP};

    public TileMap tileMap;
    public GameWorld gameWorld;
    public CycleBoyPlayer player;
    public ScrollingBackground scrollingBackground;

    // input, as CycleBoyPlayer reads it: the primary control boosts, the secondary one jumps
    public boolean keyHeld;
    public boolean jumpPressed;
    public boolean inputActive;
    public ControlButton primaryButton;
    public ControlButton secondaryButton;
    public boolean finishHandled;
    /**
     * Set only by showFailScreen; update and handleSwipe check player.isDead instead.
     */
    public boolean isDead;
    /**
     * Shown over play only when Game.overlaysEnabled; the finish puts them away.
     */
    public Overlay overlayImage;
    public Overlay overlayButton;

    // the last checkpoint, restored by CycleBoyPlayer.respawn
    public int savedScrollX;
    public int savedScrollY;
    public int savedOffsetX;
    public float savedBackgroundY;

    // 0 riding, 1 paused, 2 failed, 3 cleared, 4 score screen
    private int mode;
    /**
     * Held while Right or D is down; update ORs it with the boost button into keyHeld.
     */
    private boolean keyboardHeld;
    /**
     * Blocks a second stunt in the same jump; update clears it whenever the player is grounded.
     */
    private boolean stuntDone;
    private Bitmap2[] tileImages;
    private Bitmap2 pauseButtonImage;
    private Point pauseButtonPos;
    private MusicPlayer music;
    /**
     * Counted once from the map (448 stars, 462 trophies); the HUD totals and the clear-screen
     * rating divide by these.
     */
    private int starsInLevel;
    private int trophiesInLevel;
    private int starsWon;

    public GameScreen() {
        instance = this;
        state = 200;
        Game.loadFonts();
        Tile.loadTileData();
        SoundManager.loadSounds();
        try {
            // Level 0 loads the survival map, any other index loads level<N>.map; a read failure
            // becomes an unchecked exception that names the level.
            tileMap = loadMap(this, LevelConfig.levelIndex == 0 ? "/Maps/survival.map" : "/Maps/level" + LevelConfig.levelIndex + ".map");
        } catch (IOException e) {
            throw new IllegalStateException("level " + LevelConfig.levelIndex, e);
        }
        HurdleAssets.loadObjectTiles(tileMap.collectTileTypes());
        HurdleAssets.followerFrames = SpriteFrame.parseSprites("/Images/GameObjects/Spark/spark");
        // one image per ground tile id in the map; object ids are drawn by their objects
        tileImages = new Bitmap2[505];
        for (int r = 0; r < TileMap.tilesHigh; r++) {
            for (int c = 0; c < TileMap.tilesWide; c++) {
                short id = tileMap.tiles[r][c];
                // Skips empty tiles (0), ids already loaded, and object ids in Tile.flatTileIds,
                // which spawnObjects turns into objects instead of images; a null slot makes draw
                // skip the tile.
                if (id != 0 && tileImages[id] == null && !MathUtil.containsShort(Tile.flatTileIds, id)) {
                    tileImages[id] = new Bitmap2("/Images/Tiles/tile" + id + ".png");
                }
            }
        }
        starsInLevel = tileMap.countTiles(448);
        trophiesInLevel = tileMap.countTiles(462);
        scrollingBackground = new ScrollingBackground("/Images/GUI/GamePlayView/bg_far", "/Images/GUI/GamePlayView/bg_near", this);
        gameWorld = new GameWorld(this);
        player = gameWorld.player;

        pauseButtonImage = new Bitmap2("/Images/GUI/GamePlayView/pause_button.png");
        // Pause button at the top-right: screen width minus its own width and a 1% margin, 2%
        // down.
        pauseButtonPos = new Point(GameManager.screenWidth - pauseButtonImage.getWidth() - Game.percentOfWidth(1), Game.percentOfHeight(2));
        Bitmap2 boost = new Bitmap2("/Images/GUI/GamePlayView/boost_button.png");
        // Boost button at the bottom-right and jump button at the bottom-left, each inset 2% of
        // the width and 3% of the height.
        primaryButton = new ControlButton(boost, GameManager.screenWidth - boost.getWidth() - Game.percentOfWidth(2), GameManager.screenHeight - boost.getHeight() - Game.percentOfHeight(3));
        Bitmap2 jump = new Bitmap2("/Images/GUI/GamePlayView/jump_button.png");
        secondaryButton = new ControlButton(jump, Game.percentOfWidth(2), GameManager.screenHeight - jump.getHeight() - Game.percentOfHeight(3));
        if (Game.overlaysEnabled) {
            overlayImage = new Overlay();
            overlayImage.setPosition(Game.percentOfWidth(2), Game.percentOfHeight(12));
            overlayButton = new Overlay();
            overlayButton.setPosition(Game.percentOfWidth(2), Game.percentOfHeight(20));
        }
        HurdleAssets.titleTextPos = new Point(0, Game.percentOfHeight(47));
        HurdleAssets.playerNamePos = new Point(0, Game.percentOfHeight(33));
        music = new MusicPlayer("/Audio/Gameplay/gameplay.ogg", -1);
        PlatformService.startSwipeDetection();
        // Runs last because it uses the player, tile map and background built above.
        startLevel();
    }

    /**
     * Reads a level layout: two big-endian 16-bit numbers, the rows and the columns, then every
     * tile id (16 bits each) row by row from the top. Tiles are 64 pixels square.
     */
    public static TileMap loadMap(GameScreen screen, String path) throws IOException {
        // readShort is big-endian and signed, so any stored value above 32767 reads back negative.
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(ResourceLoader.loadBytes(path)));
        TileMap map = new TileMap(screen, in.readShort(), in.readShort());
        // The array is sized from the static TileMap.tilesHigh and tilesWide, so the constructor
        // call above must have set them for this map.
        map.tiles = new short[TileMap.tilesHigh][TileMap.tilesWide];
        for (int r = 0; r < TileMap.tilesHigh; r++) {
            for (int c = 0; c < TileMap.tilesWide; c++) {
                map.tiles[r][c] = in.readShort();
            }
        }
        // Pixel size from tile counts: 200 columns by 10 rows gives 12800 by 640.
        map.mapWidth = TileMap.tilesWide * 64;
        map.mapHeight = TileMap.tilesHigh * 64;
        map.unitScale = map.mapHeight;
        return map;
    }

    /**
     * Starts the level from its spawn tile (433) with full lives and no objects.
     */
    private void startLevel() {
        // All shared state is cleared before the player and scroll are placed, so a restart from
        // any menu starts clean.
        LevelConfig.resetState();
        AnimatedStar.reset();
        GameWorld.clearObjects();
        GameWorld.messages.messages.items.removeAllElements();
        TileMap.clearVisited();
        GameWorld.resetFlags();
        tileMap.scrollX = 0;
        // Play starts at the bottom of the map: a 640-high map on a 480-high screen gives scrollY
        // 160.
        tileMap.scrollY = tileMap.mapHeight - GameManager.screenHeight;
        scrollingBackground.offsetX = 0;
        scrollingBackground.next.offsetX = 0;
        finishHandled = false;
        player.reset();
        // Taken after the scroll and background reset, so a respawn before any checkpoint returns
        // here.
        saveCheckpoint(0, 0);
        Point tile = tileMap.findTile(433);
        // One tile left of the start tile, with the player's box resting on the bottom of that
        // tile row.
        player.position.x = tile.x - 64;
        player.position.y = tile.y + 64 - player.bounds.height() / 2;
        for (int i = 0; i < 4; i++) {
            player.animator.update();
        }
        player.bounds.setBounds(player, player.originX, player.originY);
        showGoMessage();
        // Only now does update run again, and the touch and swipe handlers accept play input.
        mode = 0;
        resumeMusic();
    }

    /**
     * Keeps what CycleBoyPlayer.respawn restores: the scroll, the background and the counts so far.
     */
    public final void saveCheckpoint(float x, float y) {
        savedScrollX = tileMap.scrollX;
        savedScrollY = tileMap.scrollY;
        savedOffsetX = scrollingBackground.offsetX;
        savedBackgroundY = scrollingBackground.scrollY;
        LevelConfig.savedStars = LevelConfig.starsCollected;
        LevelConfig.savedTrophies = LevelConfig.trophiesCollected;
    }

    @Override
    public final void update() {
        // Every mode other than riding freezes the world, so menus cost no updates.
        if (mode != 0) {
            return;
        }
        keyHeld = keyboardHeld || primaryButton.isPressed();
        // The jump request is consumed on the next update even if it cannot be used, so a press
        // made while dead or after the finish is dropped rather than saved.
        if (jumpPressed) {
            jumpPressed = false;
            if (!player.isDead && !LevelConfig.isGameOver) {
                player.bounce(11.0f, false);
            }
        }
        // Touching ground re-arms the stunt for the next jump.
        if (player.isGrounded) {
            stuntDone = false;
        }
        AnimatedStar.updateSway();
        // Spawning comes before the world step, so a new object is updated in the frame it
        // appears.
        spawnObjects();
        gameWorld.update();
    }

    /**
     * Spawns each object tile once (TileMap.visited), when it comes within one screen width of
     * the right edge, so moving hurdles can show their warning first.
     */
    void spawnObjects() {
        // Covers from the left screen column to two screen widths ahead: scrollX 640 and width 800
        // give columns 10 to (640+1600)/64=35, capped at the last column.
        int last = Math.min(TileMap.tilesWide - 1, (tileMap.scrollX + GameManager.screenWidth * 2) / 64);
        for (int c = tileMap.scrollX / 64; c <= last; c++) {
            for (int r = 0; r < TileMap.tilesHigh; r++) {
                short id = tileMap.tiles[r][c];
                // visited is indexed column first, unlike tiles, and each cell is marked before
                // the object is built, so no tile spawns twice until TileMap.clearVisited.
                if (!TileMap.visited[c][r] && MathUtil.containsShort(Tile.flatTileIds, id)) {
                    TileMap.visited[c][r] = true;
                    // Tile position minus scroll gives screen coordinates, so each object starts
                    // where its tile is currently drawn.
                    GameWorld.objects.add(createObject(id, c * 64 - tileMap.scrollX, r * 64 - tileMap.scrollY));
                }
            }
        }
    }

    /**
     * The object for a tile id, at the tile's top-left on screen; the ids pair with the art that
     * HurdleAssets.loadObjectTiles loads.
     */
    private GameObject createObject(int id, int x, int y) {
        // Any object id not listed becomes a plain Hurdle that keeps its id; 454 and 482 both
        // become BullHurdle and receive the id.
        switch (id) {
            case 420:
                return new EndPoint(x, y, this);
            case 433:
                return new StartPoint(x, y, this);
            case 434:
                return new Checkpoint(x, y, this);
            case 442:
                return new Turtle(x, y, this);
            case 447:
                return new Bus(x, y, this);
            case 448:
                return new AnimatedStar(x, y, this);
            case 454:
            case 482:
                return new BullHurdle(x, y, this, id);
            case 461:
                return new Spring(x, y, this);
            case 462:
                return new Trophy(x, y, this);
            case 478:
                return new Car(x, y, this);
            case 485:
                return new Bird(x, y, this);
            default:
                return new Hurdle(x, y, id, this);
        }
    }

    @Override
    public final void draw(PolygonSpriteBatch g) {
        // Layers are chained through next and drawn in order, far first.
        for (ScrollingBackground layer = scrollingBackground; layer != null; layer = layer.next) {
            // the layer repeats across the screen from its offset
            int x = layer.offsetX % layer.width;
            if (x > 0) {
                x -= layer.width;
            }
            for (; x < GameManager.screenWidth; x += layer.width) {
                Bitmap2.draw(g, layer.bitmap, x, (int) layer.scrollY);
            }
        }
        // Only rows and columns whose top-left lies on screen are drawn; rows start at scrollY/64,
        // clamped to 0.
        for (int r = Math.max(0, tileMap.scrollY / 64); r < TileMap.tilesHigh && r * 64 - tileMap.scrollY < GameManager.screenHeight; r++) {
            for (int c = tileMap.scrollX / 64; c < TileMap.tilesWide && c * 64 - tileMap.scrollX < GameManager.screenWidth; c++) {
                // Empty and object ids have no image, so their cells are skipped.
                Bitmap2 image = tileImages[tileMap.tiles[r][c]];
                if (image != null) {
                    Bitmap2.draw(g, image, c * 64 - tileMap.scrollX, r * 64 - tileMap.scrollY);
                }
            }
        }
        // Objects are drawn in list order, then the world overlay, then the player on top.
        for (int i = 0; i < GameWorld.objects.items.size(); i++) {
            ((GameObject) GameWorld.objects.get(i)).draw(g);
        }
        gameWorld.overlay.draw(g);
        player.draw(g);
    }

    @Override
    public final void drawOverlay(PolygonSpriteBatch g) {
        GameWorld.messages.draw(g);
        // Story play (601) shows lives, stars and trophies; survival shows the score and
        // Game.topScore.
        if (worldId == 601) {
            Game.gameplayFont.drawText("Lives " + Math.max(0, LevelConfig.lives) + "   Stars " + LevelConfig.starsCollected + "/" + starsInLevel + "   Trophies " + LevelConfig.trophiesCollected + "/" + trophiesInLevel, g, Game.percentOfWidth(2), Game.percentOfHeight(2));
        } else {
            Game.gameplayFont.drawText("Score " + (int) LevelConfig.score + "   Best " + Game.topScore, g, Game.percentOfWidth(2), Game.percentOfHeight(2));
        }
        if (mode == 0) {
            Bitmap2.draw(g, pauseButtonImage, (int) pauseButtonPos.x, (int) pauseButtonPos.y);
            primaryButton.draw(g);
            secondaryButton.draw(g);
        } else if (mode == 1) {
            Bitmap2.draw(g, HurdleAssets.pauseOverlayImage, (int) HurdleAssets.pauseOverlayPos.x, (int) HurdleAssets.pauseOverlayPos.y);
            Bitmap2.draw(g, HurdleAssets.pauseBoyImage, (int) HurdleAssets.pauseBoyPos.x, (int) HurdleAssets.pauseBoyPos.y);
            Bitmap2.draw(g, HurdleAssets.pauseResumeImage, (int) HurdleAssets.pauseResumePos.x, (int) HurdleAssets.pauseResumePos.y);
            Bitmap2.draw(g, HurdleAssets.pauseRestartImage, (int) HurdleAssets.pauseRestartPos.x, (int) HurdleAssets.pauseRestartPos.y);
            Bitmap2.draw(g, HurdleAssets.pauseQuitImage, (int) HurdleAssets.pauseQuitPos.x, (int) HurdleAssets.pauseQuitPos.y);
            Bitmap2.draw(g, Game.musicEnabled ? HurdleAssets.pauseMusicOnImage : HurdleAssets.pauseMusicOffImage, (int) HurdleAssets.pauseMusicPos.x, (int) HurdleAssets.pauseMusicPos.y);
            Bitmap2.draw(g, Game.sfxEnabled ? HurdleAssets.pauseSfxOnImage : HurdleAssets.pauseSfxOffImage, (int) HurdleAssets.pauseSfxPos.x, (int) HurdleAssets.pauseSfxPos.y);
        } else if (mode == 2 || mode == 3) {
            Bitmap2.draw(g, HurdleAssets.resultPauseBgImage, (int) HurdleAssets.resultPauseBgPos.x, (int) HurdleAssets.resultPauseBgPos.y);
            Bitmap2.draw(g, HurdleAssets.resultMsgImage, (int) HurdleAssets.resultMsgPos.x, (int) HurdleAssets.resultMsgPos.y);
            Bitmap2.draw(g, HurdleAssets.resultRestartImage, (int) HurdleAssets.resultRestartPos.x, (int) HurdleAssets.resultRestartPos.y);
            Bitmap2.draw(g, HurdleAssets.resultQuitImage, (int) HurdleAssets.resultQuitPos.x, (int) HurdleAssets.resultQuitPos.y);
            if (mode == 2) {
                Bitmap2.draw(g, HurdleAssets.failBoyImage, (int) HurdleAssets.failBoyPos.x, (int) HurdleAssets.failBoyPos.y);
            } else {
                // Three stars in a row, the first starsWon full; the step of width+10 matches the
                // row width used in layoutResult.
                for (int i = 0; i < 3; i++) {
                    Bitmap2.draw(g, i < starsWon ? HurdleAssets.bigStarImage : HurdleAssets.bigStarLostImage, (int) HurdleAssets.resultBigStarPos.x + i * (HurdleAssets.bigStarImage.getWidth() + 10), (int) HurdleAssets.resultBigStarPos.y);
                }
                // The trophy is full only if every trophy was taken, and the head only if lives
                // equals 6.
                Bitmap2.draw(g, LevelConfig.trophiesCollected >= trophiesInLevel ? HurdleAssets.trophyImage : HurdleAssets.trophyLostImage, (int) HurdleAssets.resultTrophyPos.x, (int) HurdleAssets.resultTrophyPos.y);
                Bitmap2.draw(g, LevelConfig.lives == 6 ? HurdleAssets.headImage : HurdleAssets.headLostImage, (int) HurdleAssets.resultHeadPos.x, (int) HurdleAssets.resultHeadPos.y);
                // Same 40 limit as the Next hit test in onTouchUp, so the button is never
                // clickable where it is not drawn.
                if (LevelConfig.levelIndex < 40) {
                    Bitmap2.draw(g, HurdleAssets.resultNextImage, (int) HurdleAssets.resultNextPos.x, (int) HurdleAssets.resultNextPos.y);
                }
                Game.gameplayFont.drawText("Stars " + LevelConfig.starsCollected + "/" + starsInLevel, g, (int) HurdleAssets.resultScoreTextPos.x, (int) HurdleAssets.resultScoreTextPos.y);
            }
        } else if (mode == 4) {
            Bitmap2.draw(g, HurdleAssets.pauseBgImage, (int) HurdleAssets.pauseBgPos.x, (int) HurdleAssets.pauseBgPos.y);
            Bitmap2.draw(g, HurdleAssets.gameOverNameTextImage, (int) HurdleAssets.gameOverNameTextPos.x, (int) HurdleAssets.gameOverNameTextPos.y);
            Game.gameplayFont.drawText(Game.userName, g, (int) HurdleAssets.playerNamePos.x, (int) HurdleAssets.playerNamePos.y);
            Bitmap2.draw(g, HurdleAssets.gameOverScoreTextImage, (int) HurdleAssets.gameOverScoreTextPos.x, (int) HurdleAssets.gameOverScoreTextPos.y);
            Game.gameplayFont.drawText("" + (int) LevelConfig.score, g, (int) HurdleAssets.titleTextPos.x, (int) HurdleAssets.titleTextPos.y);
            String best = "Best " + Game.topScore;
            // Centred by subtracting half the measured text width from the screen middle.
            Game.gameplayFont.drawText(best, g, Game.percentOfWidth(50) - Game.gameplayFont.measureWidth(best) / 2, (int) HurdleAssets.resultBestTextPos.y);
            Bitmap2.draw(g, HurdleAssets.clearRestartImage, (int) HurdleAssets.clearRestartPos.x, (int) HurdleAssets.clearRestartPos.y);
            Bitmap2.draw(g, HurdleAssets.clearQuitImage, (int) HurdleAssets.clearQuitPos.x, (int) HurdleAssets.clearQuitPos.y);
            Bitmap2.draw(g, HurdleAssets.showRankImage, (int) HurdleAssets.showRankPos.x, (int) HurdleAssets.showRankPos.y);
        }
    }

    /**
     * The level-clear screen: stars from the share of the level's stars collected, saved with the
     * next level unlocked.
     */
    public final void showClearScreen() {
        // Whole stars from the share collected, rounded down: 7 of 10 gives 21/10 = 2, and all of
        // them gives 3. A level with no stars always rates 3.
        starsWon = starsInLevel == 0 ? 3 : LevelConfig.starsCollected * 3 / starsInLevel;
        saveProgress(LevelConfig.levelIndex, starsWon);
        HurdleAssets.loadResultImages(false);
        layoutResult();
        pauseMusic();
        mode = 3;
    }

    /**
     * Writes a cleared level into LevelConfig.saveData and the s0..s4 slots (10, 10, 10, 10 and 1
     * characters). A level's digit is 1 to 3 for its stars, 5 for cleared without stars, 4 for
     * unlocked and 0 for locked; a better result replaces a worse one and the next locked level
     * becomes unlocked.
     */
    static void saveProgress(int level, int stars) {
        StringBuilder data = LevelConfig.saveData;
        // The level index is the character position in saveData.
        int old = data.charAt(level) - '0';
        int digit = stars == 0 ? 5 : stars;
        // Locked (0), unlocked (4) and cleared-without-stars (5) are always overwritten; a star
        // count replaces only a smaller one. Old 2 and new 3 writes 3, old 3 and new 1 keeps 3,
        // and old 2 with no stars keeps 2.
        if (old < 1 || old > 3 || digit <= 3 && digit > old) {
            data.setCharAt(level, (char) ('0' + digit));
        }
        // Only a locked next level is changed, so a better result there is never lowered to 4.
        if (level + 1 < data.length() && data.charAt(level + 1) == '0') {
            data.setCharAt(level + 1, '4');
        }
        // saveData is stored in slices of ten characters: characters 0 to 9 go to s0, 10 to 19 to
        // s1, and so on.
        for (int i = 0; i < 5; i++) {
            Preferences.put("s" + i, data.substring(i * 10, Math.min(i * 10 + 10, data.length())));
        }
    }

    public final void showFailScreen() {
        HurdleAssets.loadResultImages(true);
        layoutResult();
        // The fail sound plays through playForce before the music is paused.
        SoundManager.playForce(AnimationIds.failScreenSound);
        pauseMusic();
        isDead = true;
        mode = 2;
    }

    /**
     * The survival score screen; the score and the best score are set by CycleBoyPlayer.respawn.
     */
    public final void openScoreScreen() {
        HurdleAssets.loadGameOverImages();
        int w = GameManager.screenWidth;
        // Each position is worked out from the image sizes just loaded, so this layout must follow
        // loadGameOverImages.
        HurdleAssets.pauseBgPos = new Point(w / 2 - HurdleAssets.pauseBgImage.getWidth() / 2, GameManager.screenHeight / 2 - HurdleAssets.pauseBgImage.getHeight() / 2);
        HurdleAssets.gameOverNameTextPos = new Point(w / 2 - HurdleAssets.gameOverNameTextImage.getWidth() / 2, Game.percentOfHeight(22));
        HurdleAssets.gameOverScoreTextPos = new Point(w / 2 - HurdleAssets.gameOverScoreTextImage.getWidth() / 2, Game.percentOfHeight(40));
        HurdleAssets.resultBestTextPos = new Point(0, Game.percentOfHeight(58));
        HurdleAssets.clearRestartPos = new Point(Game.percentOfWidth(22), Game.percentOfHeight(70));
        HurdleAssets.showRankPos = new Point(w / 2 - HurdleAssets.showRankImage.getWidth() / 2, Game.percentOfHeight(70));
        HurdleAssets.clearQuitPos = new Point(Game.percentOfWidth(78) - HurdleAssets.clearQuitImage.getWidth(), Game.percentOfHeight(70));
        SoundManager.playForce(AnimationIds.highscoreSound);
        pauseMusic();
        mode = 4;
    }

    /**
     * Reads image widths, so it must run after HurdleAssets.loadResultImages, as both callers do.
     */
    private void layoutResult() {
        int w = GameManager.screenWidth;
        HurdleAssets.resultPauseBgPos = new Point(w / 2 - HurdleAssets.resultPauseBgImage.getWidth() / 2, GameManager.screenHeight / 2 - HurdleAssets.resultPauseBgImage.getHeight() / 2);
        HurdleAssets.resultMsgPos = new Point(w / 2 - HurdleAssets.resultMsgImage.getWidth() / 2, Game.percentOfHeight(16));
        HurdleAssets.failBoyPos = new Point(w / 2 - 50, Game.percentOfHeight(36));
        // A row of three stars plus 20 pixels of gaps is centred: 80-wide stars give a 260-wide
        // row starting at w/2-130.
        HurdleAssets.resultBigStarPos = new Point(w / 2 - (HurdleAssets.bigStarImage.getWidth() * 3 + 20) / 2, Game.percentOfHeight(33));
        HurdleAssets.resultTrophyPos = new Point(Game.percentOfWidth(30), Game.percentOfHeight(53));
        HurdleAssets.resultHeadPos = new Point(Game.percentOfWidth(63), Game.percentOfHeight(53));
        HurdleAssets.resultScoreTextPos = new Point(Game.percentOfWidth(42), Game.percentOfHeight(56));
        HurdleAssets.resultRestartPos = new Point(Game.percentOfWidth(22), Game.percentOfHeight(70));
        HurdleAssets.resultNextPos = new Point(w / 2 - HurdleAssets.resultNextImage.getWidth() / 2, Game.percentOfHeight(70));
        HurdleAssets.resultQuitPos = new Point(Game.percentOfWidth(78) - HurdleAssets.resultQuitImage.getWidth(), Game.percentOfHeight(70));
    }

    public final void resumeMusic() {
        // Only resumes when music is on in settings; pauseMusic pauses regardless of that setting.
        if (Game.musicEnabled && music != null) {
            music.play();
        }
    }

    public final void pauseMusic() {
        if (music != null) {
            music.pause();
        }
    }

    public static void showFloatingText(int type, String text, float x, float y, boolean centered) {
        // Default lifetime of 1500 for the shorter overload.
        showFloatingText(type, text, x, y, centered, 1500);
    }

    /**
     * Queues a message that rises one pixel per frame (positions are kept times 1000).
     */
    public static void showFloatingText(int type, String text, float x, float y, boolean centered, int duration) {
        GameWorld.messages.add(text, duration, new Point(x, y), new Point(0, -1000), centered, type);
    }

    public static void showGoMessage() {
        // Zero velocity keeps the GO text fixed at the top-middle of the screen.
        GameWorld.messages.add("GO!!", 1500, new Point(Game.percentOfWidth(50), Game.percentOfHeight(35)), new Point(0, 0), true, 100);
    }

    public static void resetGameScale() {
        zoom = 1.0f;
    }

    /**
     * Centres the player's name on the score screen.
     */
    public static void recenterNameLabel() {
        // Uses playerNamePos, which the constructor creates, so it must not be called before a
        // GameScreen exists.
        HurdleAssets.playerNamePos.x = Game.percentOfWidth(50) - Game.gameplayFont.measureWidth(Game.userName) / 2;
    }

    @Override
    public final void keyPressed(int keyCode) {
        // Right/D holds the boost; Up, Space or W asks for one jump.
        if (keyCode == Keys.RIGHT || keyCode == Keys.D) {
            keyboardHeld = true;
        } else if (keyCode == Keys.UP || keyCode == Keys.SPACE || keyCode == Keys.W) {
            jumpPressed = true;
        }
    }

    @Override
    public final void keyReleased(int keyCode) {
        // Only the boost key has a release, because a jump is a one-shot request.
        if (keyCode == Keys.RIGHT || keyCode == Keys.D) {
            keyboardHeld = false;
        }
    }

    @Override
    public final void onTouchDown(int pointer, int x, int y) {
        // Touches only grab buttons while riding; where both buttons overlap the boost wins, and
        // the jump button asks for its jump on touch-down.
        if (mode == 0) {
            if (primaryButton.contains(x, y)) {
                primaryButton.pointer = pointer;
            } else if (secondaryButton.contains(x, y)) {
                secondaryButton.pointer = pointer;
                jumpPressed = true;
            }
        }
    }

    @Override
    public final void onTouchUp(int pointer, int x, int y) {
        // Releases are matched by pointer id in every mode, so a button held when a menu opened
        // does not stay pressed.
        if (primaryButton.pointer == pointer) {
            primaryButton.pointer = -1;
        }
        if (secondaryButton.pointer == pointer) {
            secondaryButton.pointer = -1;
        }
        if (mode == 0) {
            // The pause button acts on release, not on touch-down.
            if (Bitmap2.isPointInside(x, y, pauseButtonImage, pauseButtonPos.x, pauseButtonPos.y)) {
                pause();
            }
        } else if (mode == 1) {
            if (Bitmap2.isPointInside(x, y, HurdleAssets.pauseResumeImage, HurdleAssets.pauseResumePos.x, HurdleAssets.pauseResumePos.y)) {
                Game.playClickSound();
                // From mode 1, pause() closes the menu and resumes music.
                pause();
            } else if (Bitmap2.isPointInside(x, y, HurdleAssets.pauseRestartImage, HurdleAssets.pauseRestartPos.x, HurdleAssets.pauseRestartPos.y)) {
                Game.playClickSound();
                startLevel();
            } else if (Bitmap2.isPointInside(x, y, HurdleAssets.pauseQuitImage, HurdleAssets.pauseQuitPos.x, HurdleAssets.pauseQuitPos.y)) {
                quit();
            } else if (Bitmap2.isPointInside(x, y, HurdleAssets.pauseMusicOnImage, HurdleAssets.pauseMusicPos.x, HurdleAssets.pauseMusicPos.y)) {
                Game.musicEnabled = !Game.musicEnabled;
                Game.updateAudioState();
                Game.playClickSound();
            } else if (Bitmap2.isPointInside(x, y, HurdleAssets.pauseSfxOnImage, HurdleAssets.pauseSfxPos.x, HurdleAssets.pauseSfxPos.y)) {
                Game.sfxEnabled = !Game.sfxEnabled;
                Game.updateAudioState();
                Game.playClickSound();
            }
        } else if (mode == 2 || mode == 3) {
            if (Bitmap2.isPointInside(x, y, HurdleAssets.resultRestartImage, HurdleAssets.resultRestartPos.x, HurdleAssets.resultRestartPos.y)) {
                Game.playClickSound();
                // Result images are freed before the restart, and startLevel returns to mode 0.
                HurdleAssets.disposeResultImages();
                startLevel();
            } else if (Bitmap2.isPointInside(x, y, HurdleAssets.resultQuitImage, HurdleAssets.resultQuitPos.x, HurdleAssets.resultQuitPos.y)) {
                quit();
            } else if (mode == 3 && LevelConfig.levelIndex < 40 && Bitmap2.isPointInside(x, y, HurdleAssets.resultNextImage, HurdleAssets.resultNextPos.x, HurdleAssets.resultNextPos.y)) {
                Game.playClickSound();
                // LevelConfig is set for the next index before view 200 is switched to.
                LevelConfig.loadLevelSettings(LevelConfig.levelIndex + 1);
                Game.switchView(200);
            }
        } else if (mode == 4) {
            if (Bitmap2.isPointInside(x, y, HurdleAssets.clearRestartImage, HurdleAssets.clearRestartPos.x, HurdleAssets.clearRestartPos.y)) {
                Game.playClickSound();
                HurdleAssets.disposeGameOverImages();
                startLevel();
            } else if (Bitmap2.isPointInside(x, y, HurdleAssets.clearQuitImage, HurdleAssets.clearQuitPos.x, HurdleAssets.clearQuitPos.y)) {
                quit();
            } else if (Bitmap2.isPointInside(x, y, HurdleAssets.showRankImage, HurdleAssets.showRankPos.x, HurdleAssets.showRankPos.y)) {
                Game.playClickSound();
                Game.switchView(207);
            }
        }
    }

    private void quit() {
        Game.playClickSound();
        Game.switchView(201);
    }

    @Override
    public final void onTouchDragged(int pointer, int x, int y) {
    }

    /**
     * A swipe in the air starts a stunt, one per jump; an upward swipe on the ground jumps.
     */
    @Override
    public final void handleSwipe(int direction) {
        // Swipes are ignored in menus, while dead and after the finish.
        if (mode != 0 || player.isDead || LevelConfig.isGameOver) {
            return;
        }
        if (!player.isGrounded) {
            // one stunt per jump
            if (stuntDone) {
                return;
            }
            stuntDone = true;
            int stunt = stunts[PlatformService.randomInt(stunts.length)];
            player.animator.play(stunt, false, 1);
            SoundManager.playForce(AnimationIds.jumpStuntSound);
            // The stunt name floats up from a quarter of the way down, centred.
            showFloatingText(200, MathUtil.nameForHash(stunt), Game.percentOfWidth(50), Game.percentOfHeight(25), true);
        } else if (direction == 120) {
            jumpPressed = true;
        }
    }

    /**
     * The Back key: opens the pause menu, or closes it; on the result screens it quits.
     */
    @Override
    public final void pause() {
        if (mode == 0) {
            // Pause images are loaded and laid out each time the menu opens, then all sounds and
            // the music stop.
            HurdleAssets.loadPauseImages();
            int w = GameManager.screenWidth;
            HurdleAssets.pauseOverlayPos = new Point(w / 2 - HurdleAssets.pauseOverlayImage.getWidth() / 2, GameManager.screenHeight / 2 - HurdleAssets.pauseOverlayImage.getHeight() / 2);
            HurdleAssets.pauseBoyPos = new Point(Game.percentOfWidth(24), Game.percentOfHeight(26));
            HurdleAssets.pauseResumePos = new Point(Game.percentOfWidth(50), Game.percentOfHeight(22));
            HurdleAssets.pauseRestartPos = new Point(Game.percentOfWidth(50), Game.percentOfHeight(38));
            HurdleAssets.pauseQuitPos = new Point(Game.percentOfWidth(50), Game.percentOfHeight(54));
            HurdleAssets.pauseMusicPos = new Point(Game.percentOfWidth(24), Game.percentOfHeight(64));
            HurdleAssets.pauseSfxPos = new Point(Game.percentOfWidth(34), Game.percentOfHeight(64));
            SoundManager.stopAll();
            pauseMusic();
            mode = 1;
        } else if (mode == 1) {
            mode = 0;
            resumeMusic();
        } else {
            quit();
        }
    }

    /**
     * The app going to the background pauses play.
     */
    @Override
    public final void resume() {
        // In any menu mode nothing changes, because play is already halted.
        if (mode == 0) {
            pause();
        }
    }

    @Override
    public final void load() {
    }

    @Override
    public final void unload() {
        // Swipe detection and sounds stop first; music is disposed and nulled so later resumeMusic
        // and pauseMusic calls skip it.
        PlatformService.stopSwipeDetection();
        SoundManager.stopAll();
        SoundManager.release();
        if (music != null) {
            music.stop();
            music.dispose();
            music = null;
        }
        GameWorld.clearObjects();
        scrollingBackground.dispose();
        HurdleAssets.disposePauseImages();
        HurdleAssets.disposeResultImages();
        HurdleAssets.disposeGameOverImages();
        // Skeletons and atlases are released through GlThreadDisposer and their HurdleAssets
        // fields are nulled afterwards.
        GlThreadDisposer.disposeNode(player.animator.spineSkeleton);
        GlThreadDisposer.disposeNode(HurdleAssets.carSpine);
        GlThreadDisposer.disposeNode(HurdleAssets.crowSpine);
        GlThreadDisposer.disposeNode(HurdleAssets.dogSpine);
        GlThreadDisposer.disposeNode(HurdleAssets.boulderSpine);
        GlThreadDisposer.disposeAtlas(HurdleAssets.bullAtlas);
        GlThreadDisposer.disposeAtlas(HurdleAssets.birdFrontAtlas);
        GlThreadDisposer.disposeAtlas(HurdleAssets.birdBackAtlas);
        HurdleAssets.carSpine = null;
        HurdleAssets.crowSpine = null;
        HurdleAssets.dogSpine = null;
        HurdleAssets.boulderSpine = null;
        HurdleAssets.bullAtlas = null;
        HurdleAssets.birdFrontAtlas = null;
        HurdleAssets.birdBackAtlas = null;
        tileImages = null;
        Game.unloadFonts();
    }

    /**
     * An on-screen control held by one touch: pressed from the touch-down on it until that touch
     * lifts. Drawn dimmed while pressed.
     */
    public static final class ControlButton {
        final Bitmap2 image;
        final Point position;
        /**
         * -1 means no touch holds the button; otherwise it is the pointer id that pressed it.
         */
        int pointer = -1;

        ControlButton(Bitmap2 image, float x, float y) {
            this.image = image;
            this.position = new Point(x, y);
        }

        public final boolean isPressed() {
            return pointer != -1;
        }

        final boolean contains(int x, int y) {
            return Bitmap2.isPointInside(x, y, image, position.x, position.y);
        }

        final void draw(PolygonSpriteBatch g) {
            // Alpha 120 dims the held button against 220 when idle; the -1 and 1 arguments are
            // passed as the drawRegion call has them.
            int alpha = isPressed() ? 120 : 220;
            Bitmap2.drawRegion(g, image, (int) position.x, (int) position.y, -1, -1, -1, -1, 255, 255, 255, alpha, 0, 0, 1, 1);
        }
    }
}
