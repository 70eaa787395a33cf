package com.taltavik.screens;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.game.GameManager;
import com.taltavik.game.GameCanvas;
import com.taltavik.game.MathUtil;
import com.taltavik.game.Point;
import com.taltavik.engine.Bitmap2;
import com.taltavik.engine.PlatformService;

/**
 * Shows a paged help view. Each page is an image loaded on demand into pageImages and drawn at its
 * own position, one screen width apart, and update slides all pages sideways while a scroll flag
 * is set. Button taps and swipes go through goPrevious and goNext, which load the page image,
 * reset the targets and start a scroll; when the scroll ends, every page image but the current one
 * is dropped. Going back from page 1, or forward from the last page, switches to view 201. Swipe
 * detection starts in the constructor and stops in unload.
 */
public final class HelpScreen extends GameCanvas {

    private Bitmap2 backButtonImage;//help page
    private Bitmap2 nextButtonImage;//help page
    private Bitmap2 yesButtonImage;//help page
    private Point backButtonPosition;//help page
    private Point nextButtonPosition;//help page
    /**
     * Page numbers start at 1: page n lives in pageImages[n - 1] and is loaded from file n.png.
     */
    int currentPage = 1;
    private Bitmap2[] pageImages;//help page
    private Point[] currentPositions;//help page
    private Point[] targetPositions;//help page
    private boolean scrollingForward;//help page
    private boolean scrollingBack;//help page

    public HelpScreen() {
        state = 203;
        // The array length sets the page count; with length 1, goNext on page 1 leaves the screen
        // instead of scrolling.
        pageImages = new Bitmap2[1];
        loadPageImage(currentPage);//load initial page
        backButtonImage = new Bitmap2("Images/GUI/back_button.png");
        nextButtonImage = new Bitmap2("Images/GUI/next_button.png");
        yesButtonImage = new Bitmap2("yes.png");

        currentPositions = new Point[pageImages.length];
        targetPositions = new Point[pageImages.length];

        // Page i starts at x = screenWidth * i, so only page 1 starts on screen, at x = 0.
        for (int i = 0; i < currentPositions.length; i++) {
            currentPositions[i] = new Point(GameManager.screenWidth * i, 0);
            targetPositions[i] = new Point(GameManager.screenWidth * i, 0);
        }

        backButtonPosition = new Point(0, GameManager.screenHeight - backButtonImage.getHeight());
        nextButtonPosition = new Point(GameManager.screenWidth - nextButtonImage.getWidth(), GameManager.screenHeight - nextButtonImage.getHeight());

        PlatformService.startSwipeDetection();
    }

    @Override
    public final void update() {
        // Forward scrolls move the pages left (dir -1) and back scrolls move them right (dir 1),
        // one step per update.
        if (scrollingForward) {
            scrollBy(-1);
        } else if (scrollingBack) {
            scrollBy(1);
        }
    }

    @Override
    public final void drawOverlay(PolygonSpriteBatch ex) {

    }

    @Override
    public final void draw(PolygonSpriteBatch ex) {
        //draw pages
        for (int i = 0; i < pageImages.length; i++) {
            if (pageImages[i] != null) {
                Bitmap2.drawAtFloat(ex, pageImages[i], currentPositions[i].x, currentPositions[i].y);
            }
        }

        //draw back and next buttons
        Bitmap2.drawAtFloat(ex, backButtonImage, backButtonPosition.x, backButtonPosition.y);

        // On the last page the yes image is drawn in the next button's spot, but onTouchUp still
        // tests taps against nextButtonImage's size there.
        if (currentPage < pageImages.length) {
            Bitmap2.drawAtFloat(ex, nextButtonImage, nextButtonPosition.x, nextButtonPosition.y);
        } else {
            Bitmap2.drawAtFloat(ex, yesButtonImage, nextButtonPosition.x, nextButtonPosition.y);
        }
    }

    @Override
    public final void keyPressed(int keyCode) {
    }

    @Override
    public final void keyReleased(int keyCode) {
    }

    @Override
    public final void onTouchDown(int pointer, int x, int y) {
    }

    @Override
    public final void onTouchUp(int pointer, int x, int y) {
        // The back button is tested first, so if the two areas overlap, back wins.
        if (Bitmap2.isPointInside(x, y, backButtonImage, backButtonPosition.x, backButtonPosition.y)) {
            goPrevious();
        } else if (Bitmap2.isPointInside(x, y, nextButtonImage, nextButtonPosition.x, nextButtonPosition.y)) {
            goNext();
        }
    }

    @Override
    public final void onTouchDragged(int pointer, int x, int y) {
    }

    @Override
    public final void pause() {
        // Pausing acts like a back press: it scrolls back or leaves from page 1.
        goPrevious();
    }

    @Override
    public final void resume() {
        Game.pauseMenuMusic();
    }

    @Override
    public final void load() {
        Game.restartMenuMusic();
    }

    @Override
    public final void unload() {
        PlatformService.stopSwipeDetection();

        //Disposables
        GlThreadDisposer.disposeBitmaps(pageImages);
        GlThreadDisposer.disposeBitmap(backButtonImage);
        GlThreadDisposer.disposeBitmap(nextButtonImage);
        GlThreadDisposer.disposeBitmap(yesButtonImage);

        //nulls
        pageImages = null;
        currentPositions = null;
        targetPositions = null;
        backButtonImage = null;
        backButtonPosition = null;
        nextButtonImage = null;
        yesButtonImage = null;
        nextButtonPosition = null;
    }

    @Override
    public final void handleSwipe(int direction) {
        // 118 advances and 119 goes back; any other direction is ignored.
        if (direction == 118) {
            goNext();
        } else if (direction == 119) {
            goPrevious();
        }
    }

    /**
     * Setting each target to its current x makes scrollBy's goal exactly one screen width from
     * where the pages stand now.
     */
    private void syncTargets() {
        for (int i = 0; i < targetPositions.length; i++) {
            targetPositions[i].x = currentPositions[i].x;
        }
    }

    private void goPrevious() {
        // Ignored while a scroll is running, so a page change never starts mid-slide.
        if (!scrollingForward && !scrollingBack) {
            Game.playClickSound();
            // The page drops before loading, so from page 1 loadPageImage(0) loads nothing and the
            // view switches.
            currentPage = currentPage - 1;
            loadPageImage(currentPage);
            if (currentPage <= 0) {
                Game.switchView(201);
            } else {
                syncTargets();
                scrollingBack = true;
            }
        }
    }

    private void goNext() {
        if (!scrollingForward && !scrollingBack) {
            // The check uses the length of pageImages, so a new page is loaded only while its slot
            // exists.
            if (currentPage < pageImages.length) {
                currentPage = currentPage + 1;
                loadPageImage(currentPage);//load next image
                Game.playClickSound();
                syncTargets();
                scrollingForward = true;
            } else {
                Game.switchView(201);
            }
        }
    }

    private void loadPageImage(int num) {
        // For example, num 2 loads Images/GUI/HelpView/2.png into index 1; num 0 or below is
        // skipped.
        int currentIndex = num - 1;
        if (currentIndex >= 0) {
            pageImages[currentIndex] = new Bitmap2("Images/GUI/HelpView/" + num + ".png");
        }
    }

    private void scrollBy(int dir) {
        // speed is the step size passed to MathUtil.moveTowards on each update.
        float speed = 32;
        for (int i = 0; i < currentPositions.length; i++) {
            currentPositions[i].x = MathUtil.moveTowards(currentPositions[i].x, targetPositions[i].x + (GameManager.screenWidth * dir), speed);
            // Example: with screenWidth 480, target 0 and dir -1, the goal is -480; once the last
            // page reaches its goal, scrolling stops, other pages are dropped and targets resync.
            if (currentPositions[currentPositions.length - 1].x == targetPositions[targetPositions.length - 1].x + (GameManager.screenWidth * dir)) {
                scrollingForward = false;
                scrollingBack = false;
                int currentIndex = currentPage - 1;
                for (int j = 0; j < pageImages.length; j++) {
                    if (j != currentIndex) {
                        pageImages[j] = null;
                    }
                }
                syncTargets();
            }
        }
    }
}
