package com.taltavik.screens;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.game.GameManager;
import com.taltavik.game.GameCanvas;
import com.taltavik.game.Point;
import com.taltavik.game.TextRenderer;
import com.taltavik.engine.Logger;

/**
 * Shows the level picker: 40 level blocks laid out 2 rows by 4 columns per page, with pages placed
 * side by side one screen width apart. The constructor loads shared images into LevelMarker
 * statics and reads each level's stars from LevelConfig.saveData. nextPage and previousPage save
 * every block's x into slideStartX and set a slide flag; update then moves all blocks by
 * slideSpeed each frame until they have travelled a full screen width, then snaps them into place.
 * Tapping an unlocked block loads that level and switches to view 200. A swipe sets
 * ignoreNextTouch so the touch-up that ends it is not read as a tap.
 */
public final class LevelSelectScreen extends GameCanvas {

    private com.taltavik.engine.Bitmap2 nextButtonImage;
    private com.taltavik.engine.Bitmap2 backButtonImage;
    private com.taltavik.engine.Bitmap2 selectLevelImage;
    private com.taltavik.engine.Bitmap2 backgroundImage;
    private TextRenderer levelFont;
    private Point titlePosition;
    private Point backButtonPosition;
    private Point nextButtonPosition;
    /**
     * A 1-based page index that changes as soon as a slide starts, not when it ends.
     */
    private int currentPage = 1;
    private int pageCount;
    private boolean touchStarted;
    private boolean slidingRight;
    private boolean slidingLeft;
    /**
     * Set by handleSwipe so that the following touch-up is swallowed instead of acting as a tap.
     */
    private boolean ignoreNextTouch;
    private float slideDistance;
    /**
     * The distance every block moves on each update while a slide is running.
     */
    private float slideSpeed = Game.percentOfWidth(4);
    /**
     * Each block's x when the current slide started; update measures the distance travelled
     * against these values.
     */
    private float[] slideStartX;
    int rows = 2;
    int columns = 4;
    private final int levelCount = 40;
    LevelMarker[] levelBlocks;

    public LevelSelectScreen() {
        state = 204;
        nextButtonImage = new com.taltavik.engine.Bitmap2("/Images/GUI/next_button.png");
        backButtonImage = new com.taltavik.engine.Bitmap2("/Images/GUI/back_button.png");
        selectLevelImage = new com.taltavik.engine.Bitmap2("/Images/GUI/LevelSelectView/select_level.png");
        backgroundImage = new com.taltavik.engine.Bitmap2("/Images/GUI/GamePlayView/bg.png");
        LevelMarker.starImage = new com.taltavik.engine.Bitmap2("/Images/GUI/LevelSelectView/block_star.png");
        LevelMarker.lockedBlockImage = new com.taltavik.engine.Bitmap2("/Images/GUI/LevelSelectView/locked_block.png");
        LevelMarker.unlockedBlockImage = new com.taltavik.engine.Bitmap2("/Images/GUI/LevelSelectView/level_block.png");
        LevelMarker.lostStarImage = new com.taltavik.engine.Bitmap2("/Images/GUI/LevelSelectView/block_star_lost.png");
        LevelMarker.labelFont = new TextRenderer("/Images/GUI/LevelSelectView/levelselectfont");
        levelFont = Game.scoreFont;
        titlePosition = new Point((GameManager.screenWidth / 2) - selectLevelImage.getWidth() / 2, Game.percentOfHeight(7));
        backButtonPosition = new Point(0, GameManager.screenHeight - backButtonImage.getHeight());
        nextButtonPosition = new Point(GameManager.screenWidth - nextButtonImage.getWidth(), GameManager.screenHeight - nextButtonImage.getHeight());
        int levelsPerScreen = rows * columns;
        // Rounds the page count up: 40 levels at 8 per page gives exactly 5, while 42 would give 5
        // + 1 = 6.
        pageCount = levelCount % levelsPerScreen == 0 ? levelCount / levelsPerScreen : (levelCount / levelsPerScreen) + 1;
        levelBlocks = new LevelMarker[levelCount];
        slideStartX = new float[levelBlocks.length];

        Point startBlockOffset = new Point(Game.percentOfWidth(10.5f), Game.percentOfHeight(24.2f));
        Point blockPosition = new Point(startBlockOffset);
        Point spacing = new Point(Game.percentOfWidth(8), Game.percentOfWidth(4));
        Point marginBetweenPages = new Point();
        // levelNumber starts at 1 and levelIndex at 0; both are bytes, which is enough for 40
        // levels.
        byte levelNumber = 1;

        byte levelIndex = 0;
        for (int pageIndex = 0; pageIndex < pageCount; pageIndex++) {
            // Each page starts one screen width further right. For example, level 10 is index 9 on
            // page 1, in row 0 and column 1.
            blockPosition.x = startBlockOffset.x + (GameManager.screenWidth * pageIndex);
            for (int row = 0; row < rows; row++) {
                for (int column = 0; column < columns; column++) {
                    Logger.logObject("levelID: " + levelNumber);
                    // Reads the saveData character at index levelNumber, so index 0 goes unused
                    // and saveData needs at least levelCount + 1 characters; a non-digit makes
                    // Byte.parseByte throw NumberFormatException.
                    byte stars = Byte.parseByte("" + LevelConfig.saveData.charAt(levelNumber));
                    // Columns step by the locked block width plus spacing.x, and rows step by its
                    // height plus spacing.y.
                    Point currentBlockPosition = new Point(blockPosition.x + column*(LevelMarker.lockedBlockImage.getWidth()+spacing.x), blockPosition.y + (LevelMarker.lockedBlockImage.getHeight()+spacing.y)*row);
                    levelBlocks[levelIndex] = new LevelMarker(currentBlockPosition, levelNumber, stars);
                    levelIndex++;
                    levelNumber++;

                    // This ends the constructor after the 40th block, since 40 fills all 5 pages
                    // exactly; the call after the loops runs only if the loops finish first.
                    if (levelNumber > levelCount) {
                        com.taltavik.engine.PlatformService.startSwipeDetection();
                        return;
                    }
                }
            }
        }
        com.taltavik.engine.PlatformService.startSwipeDetection();
    }

    @Override
    public final void update() {
        // slideDistance is recomputed on each update from slideSpeed.
        slideDistance = slideSpeed * 1;
        if (slidingLeft) {
            byte levelIndex = 0;
            for (levelIndex = 0; levelIndex < levelCount; levelIndex++) {
                levelBlocks[levelIndex].moveBy(-slideDistance);
                // Once a block has moved a full screen width, it is snapped to exactly one width
                // left of its start so it lands on the grid.
                if (slideStartX[levelIndex] - levelBlocks[levelIndex].position.x >= GameManager.screenWidth) {
                    levelBlocks[levelIndex].position.x = slideStartX[levelIndex] - GameManager.screenWidth;
                    levelBlocks[levelIndex].updatePositions();
                    // The flag is cleared inside the loop, but the rest of the blocks still move
                    // on this update; all blocks start together and move the same amount, so they
                    // snap on the same update.
                    slidingLeft = false;
                }
            }
        }
        if (slidingRight) {
            byte levelIndex = 0;
            for (levelIndex = 0; levelIndex < levelCount; levelIndex++) {
                levelBlocks[levelIndex].moveBy(slideDistance);
                // This mirrors the left slide: when a block has moved a screen width right, it
                // snaps to start + screenWidth.
                if (levelBlocks[levelIndex].position.x - slideStartX[levelIndex] >= GameManager.screenWidth) {
                    levelBlocks[levelIndex].position.x = GameManager.screenWidth + slideStartX[levelIndex];
                    levelBlocks[levelIndex].updatePositions();
                    slidingRight = false;
                }
            }
        }
    }

    @Override
    public final void draw(PolygonSpriteBatch ex) {
    }

    @Override
    public final void drawOverlay(PolygonSpriteBatch ex) {
        // Everything is drawn here, since draw is empty: background, title, blocks, buttons, then
        // the page counter.
        com.taltavik.engine.Bitmap2.draw(ex, backgroundImage, 0, 0);
        com.taltavik.engine.Bitmap2.draw(ex, selectLevelImage, (int) titlePosition.x, (int) titlePosition.y);
        for (int i = 0; i < levelCount; i++) {
            LevelMarker block = levelBlocks[i];
            // Locked blocks show only lockedBlockImage; unlocked ones show unlockedBlockImage, their label and,
            // if enabled, three star slots.
            if (block.isLocked) {
                com.taltavik.engine.Bitmap2.draw(ex, LevelMarker.lockedBlockImage, (int) block.position.x, (int) block.position.y);
            } else {
                com.taltavik.engine.Bitmap2.draw(ex, LevelMarker.unlockedBlockImage, (int) block.position.x, (int) block.position.y);
                LevelMarker.labelFont.drawText(block.label, ex, (int) (block.labelPosition.x), (int) (block.labelPosition.y));
                if (block.showsStars) {
                    // The first starCount slots are filled and the rest up to 3 are drawn with
                    // lostStarImage, so digitPositions must hold 3 entries and starCount must not
                    // exceed 3.
                    for (int i2 = 0; i2 < block.starCount; i2++) {
                        com.taltavik.engine.Bitmap2.draw(ex, LevelMarker.starImage, (int) block.digitPositions[i2].x, (int) block.digitPositions[i2].y);
                    }
                    for (int i2 = block.starCount; i2 < 3; i2++) {
                        com.taltavik.engine.Bitmap2.draw(ex, LevelMarker.lostStarImage, (int) block.digitPositions[i2].x, (int) block.digitPositions[i2].y);
                    }
                }
            }
        }
        com.taltavik.engine.Bitmap2.draw(ex, backButtonImage, (int) backButtonPosition.x, (int) backButtonPosition.y);
        // The next button is hidden on the last page; back is always drawn.
        if (currentPage < pageCount) {
            com.taltavik.engine.Bitmap2.draw(ex, nextButtonImage, (int) nextButtonPosition.x, (int) nextButtonPosition.y);
        }
        // Draws a counter such as "2 / 5", centred across the screen with its baseline just above
        // 95% of the screen height.
        levelFont.drawText(currentPage + " / " + pageCount, ex, GameManager.screenWidth / 2 - levelFont.measureWidth(currentPage + " / " + pageCount) / 2, Game.percentOfHeight(95f) - levelFont.glyphHeight);
    }

    @Override
    public final void keyPressed(int keyCode) {
        //do nothing
    }

    @Override
    public final void keyReleased(int keyCode) {
        //do nothing
    }

    @Override
    public final void onTouchDown(int pointer, int x, int y) {
        // onTouchUp acts only after a touch-down has been seen on this screen.
        touchStarted = true;
    }

    private void saveBlockPositions() {//save each block's position before moving to another page
        for (int k = 0; k < levelBlocks.length; k++) {
            slideStartX[k] = levelBlocks[k].position.x;
        }
    }

    private void nextPage() {
        // Ignored during a slide and on the last page.
        if (!slidingLeft && !slidingRight && currentPage < pageCount) {
            Game.playClickSound();
            saveBlockPositions();
            currentPage++;
            slidingLeft = true;
        }
    }

    private void previousPage() {
        // The click sound plays before the slide check, so it sounds even when the press is
        // ignored.
        Game.playClickSound();
        if (!slidingRight && !slidingLeft) {
            // From page 1, going back leaves to view 201 instead of sliding.
            if (currentPage == 1) {
                Game.switchView(201);
            } else {
                saveBlockPositions();
                slidingRight = true;
                currentPage--;
            }
        }

    }

    @Override
    public final void onTouchUp(int pointer, int x, int y) {
        if (touchStarted) {
            // This swallows the touch-up that ends a swipe, so the swipe does not also count as a
            // tap.
            if (ignoreNextTouch) {
                ignoreNextTouch = false;
                return;
            }
            // The bounds use strict comparisons, so taps exactly on an edge miss. Back is tested
            // before next, and both before the level blocks.
            if (x > backButtonPosition.x && y > backButtonPosition.y && x < backButtonPosition.x + backButtonImage.getWidth() && y < backButtonPosition.y + backButtonImage.getHeight()) {
                previousPage();
            } else if (x > nextButtonPosition.x && y > nextButtonPosition.y && x < nextButtonPosition.x + nextButtonImage.getWidth() && y < nextButtonPosition.y + nextButtonImage.getHeight()) {
                nextPage();
            } else {
                byte levelIndex = 0;
                while (levelIndex < levelBlocks.length) {
                    // Hit boxes use unlocked block size, and locked blocks are skipped. Blocks on
                    // other pages sit off screen, so on-screen taps miss them.
                    if (x > levelBlocks[levelIndex].position.x && y > levelBlocks[levelIndex].position.y && x < levelBlocks[levelIndex].position.x + (LevelMarker.unlockedBlockImage.getWidth()) && y < levelBlocks[levelIndex].position.y + (LevelMarker.unlockedBlockImage.getHeight())
                            && !levelBlocks[levelIndex].isLocked) {
                        byte levelID = levelBlocks[levelIndex].levelNumber;
                        Game.playClickSound();
                        // The level's settings are loaded before the view switch, and
                        // gameplayChosen makes unload dispose the menu music.
                        LevelConfig.loadLevelSettings(levelID);
                        Game.gameplayChosen = true;
                        Game.switchView(200);
                        return;
                    }
                    levelIndex++;
                }
            }
        }
    }

    @Override
    public final void onTouchDragged(int pointer, int x, int y) {
        //do nothing
    }

    @Override
    public final void pause() {
        // Pausing acts like a back press: it slides back, or leaves the screen from page 1.
        previousPage();
    }

    @Override
    public final void resume() {
        Game.stopMenuMusic();
    }

    @Override
    public final void load() {
        Game.restartMenuMusic();
    }


    @Override
    public final void handleSwipe(int direction) {
        // Set before the page change, so it is set even when the swipe is ignored mid-slide; 118
        // moves forward and 119 moves back.
        ignoreNextTouch = true;
        if (direction == 118) {
            nextPage();
        } else if (direction == 119) {
            previousPage();
        }
    }


    @Override
    public final void unload() {
        // Clears each block's references; labelFont is static, so setting it to null on each pass
        // has the same effect as doing it once.
        byte levelIndex = 0;
        while (levelIndex < levelBlocks.length) {
            LevelMarker currentLevel = levelBlocks[levelIndex];
            currentLevel.labelPosition = null;
            currentLevel.position = null;
            currentLevel.digitPositions = null;
            currentLevel.label = null;
            LevelMarker.labelFont = null;
            levelIndex++;
        }
        levelBlocks = null;
        LevelMarker.lockedBlockImage = null;
        LevelMarker.unlockedBlockImage = null;
        LevelMarker.starImage = null;
        LevelMarker.lostStarImage = null;

        // This stops the swipe detection started in the constructor.
        com.taltavik.engine.PlatformService.stopSwipeDetection();

        nextButtonImage = null;
        backButtonImage = null;
        selectLevelImage = null;
        levelFont = null;
        titlePosition = null;
        backButtonPosition = null;
        nextButtonPosition = null;
        //a level was chosen, so the menu music is disposed
        if (Game.gameplayChosen) {
            Game.disposeMenuMusic();
        }
    }

}
