/*
 * Shows a centred logo and a loading bar on a white screen, starts preloading, and switches to
 * view 201 once progress is 100 and the drawn bar has caught up. loadProgress is a static percent
 * that the constructor resets to 0; update() calls Game.preload() on every update while it is
 * still 0. drawOverlay both draws the bar and advances it, so the switch in update() depends on
 * drawOverlay having run with progress at 100.
 */
package com.taltavik.screens;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.engine.Bitmap2;
import com.taltavik.engine.PlatformService;
import com.taltavik.game.GameManager;
import com.taltavik.game.GameCanvas;
import com.taltavik.game.MathUtil;
import com.taltavik.game.Point;

public final class SplashScreen extends GameCanvas {
    private int targetWidth;
    private int displayedWidth = 0;
    // loading progress in percent (0..100)
    static int loadProgress = 0;
    private float lerpRate = 1.5f;
    int barX   = Game.percentOfWidth(20);
    int barY   = Game.percentOfHeight(80);
    int barHeight   = Game.percentOfHeight(3);
    /**
     * The bar runs from 20% to 80% of the width, and the fill is inset by 1% on each side. On a
     * 1000-wide screen that gives barWidth 600 and fillMaxWidth 580.
     */
    int barWidth    = Game.percentOfWidth(80) - barX;
    int fillX          = barX + Game.percentOfWidth(1);
    int fillY          = barY + Game.percentOfHeight(1);
    int fillMaxWidth  = barWidth  - Game.percentOfWidth(2);
    int fillHeight    = barHeight - Game.percentOfHeight(2);
    private Bitmap2 logoImage;
    private Point logoPos;

    public SplashScreen() {
        loadProgress = 0;
        state = 202;

        logoImage = new Bitmap2("/Images/GUI/SplashView/company_logo.png");
        logoPos = new Point(
                Game.percentOfWidth(50) - (logoImage.getWidth() / 2),
                Game.percentOfHeight(50) - (logoImage.getHeight() / 2));
        PlatformService.startBackgroundTask();
    }

    @Override
    public final void update() {
        // start loading, then switch to the menu (view 201) once the bar is full
        if (loadProgress == 0) {
            Game.preload();
        } else if (loadProgress == 100 && displayedWidth == targetWidth) {
            Game.switchView(201);
            // Reset so a later splash starts from 0.
            loadProgress = 0;
        }
    }

    @Override
    public final void draw(PolygonSpriteBatch g) {}

    @Override
    public final void drawOverlay(PolygonSpriteBatch g) {
        Bitmap2.fillRect(g,0, 0, GameManager.screenWidth, GameManager.screenHeight, 255, 255, 255);
        Bitmap2.drawAtFloat(g,logoImage, logoPos.x, logoPos.y);
        Bitmap2.fillRect(g,barX, barY, barWidth, barHeight, 225, 225, 225);
        // For example, progress 50 with fillMaxWidth 580 gives 290, using integer division.
        targetWidth = (loadProgress * fillMaxWidth) / 100;
        // Moves toward the target at rate 1.5, truncating the result to int each frame.
        displayedWidth = (int) MathUtil.moveTowards(displayedWidth, targetWidth, lerpRate);
        Bitmap2.fillRect(g,fillX, fillY, displayedWidth, fillHeight, 255, 140, 0);
    }

    @Override
    public final void load() {}
    @Override
    public final void unload() {
        logoImage = null;
        logoPos = null;
    }

    @Override
    public final void keyPressed(int key) {}
    @Override
    public final void keyReleased(int key) {}
    @Override
    public final void onTouchDown(int pointer, int x, int y) {}
    @Override
    public final void onTouchUp(int pointer, int x, int y) {}
    @Override
    public final void onTouchDragged(int pointer, int x, int y) {}
    @Override
    public final void pause() {}
    @Override
    public final void resume() {}
    @Override
    public final void handleSwipe(int dir) {}

}
