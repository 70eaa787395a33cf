/*
 * Finish trigger for map tile 420, spawned by GameScreen.createObject. Each update first tests
 * whether the player's centre has reached this object's centre. The first time it has, it stops
 * all sound, releases the overlays, sets LevelConfig.isGameOver and pauses the level's music. The
 * rest of the update then runs as usual: it scrolls with the camera, flags removal once far off
 * the left and recomputes marker, animator and bounds.
 */
package com.taltavik.screens;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.game.BoundsRect;
import com.taltavik.game.GameManager;
import com.taltavik.game.GameObject;
import com.taltavik.game.GameWorld;
import com.taltavik.game.Point;
import com.taltavik.game.SpriteAnimator;
import com.taltavik.engine.Bitmap2;

/**
 * Scrolling trigger that ends the run when the player reaches it. It also exposes a marker point
 * near its top-right corner.
 */
public final class EndPoint extends GameObject {
    private GameScreen level;

    /**
     * Written only in update, from the centre and the frame size of that update.
     */
    public Point marker;

    public EndPoint(int x, int y, GameScreen level) {
        this.zOrder = 301;
        this.level = level;

        this.animator = new SpriteAnimator(this);
        this.animator.initFrames(HurdleAssets.endpointImages);

        this.position = new Point();
        this.marker = new Point();
        // The centre is taken from the tile's top-left, with the frame's bottom on the bottom of
        // the 64-pixel tile; position.y is recomputed from the bounds just below.
        this.position.x = x + this.animator.getWidth() / 2;
        this.position.y = y + 64 - this.animator.getHeight() / 2;
        this.velocity = new Point(6.0f, 6.0f);

        // Set before BoundsRect is built so the box is made with this offset; originX keeps its
        // inherited value.
        this.originY = 15;
        this.bounds = new BoundsRect(this, this.originX, this.originY);
        this.position.y = y + 64 - this.bounds.height() / 2;
        this.bounds.setBounds(this, this.originX, this.originY);
    }

    @Override
    public boolean onCollision(GameObject obj) {
        return false;
    }

    @Override
    public void update() {

        // isGameOver makes this fire only once. The test compares against the centre, before this
        // update's scroll shift.
        if (!LevelConfig.isGameOver && level.player.position.x >= this.position.x) {

            // Sounds are stopped before the overlays are released and before the flag is set, so
            // the finish starts in silence.
            SoundManager.stopAll();
            // Overlay calls need overlays enabled and both overlay objects present.
            if (Game.overlaysEnabled && level.overlayImage != null && level.overlayButton != null) {
                level.overlayImage.release();
                level.overlayButton.release();
            }

            // Besides blocking a second trigger, this flag makes GameScreen.update ignore jumps
            // and handleSwipe ignore swipes.
            LevelConfig.isGameOver = true;
            level.pauseMusic();
        }

        // The scroll shift comes after the finish test, so on the triggering update the centre
        // compared is the one from the previous update.
        this.position.x -= CycleBoyPlayer.scrollDeltaX;
        this.position.y -= CycleBoyPlayer.scrollDeltaY;

        // This removal test has no GameWorld.pendingReset check; only the off-screen test applies.
        if (this.position.x + this.animator.getWidth() / 2 < - GameManager.screenWidth) {
            // With an 80-wide frame this happens once the centre passes -screenWidth-40.
            GameWorld.objectRemoved = true;
        }

        // The marker sits at the right edge minus 20 and the top plus 23. Position (300,200) with
        // an 80x60 frame gives (320,193).
        this.marker.x = this.position.x + this.animator.getWidth() / 2 - 20;
        this.marker.y = this.position.y - this.animator.getHeight() / 2 + 23;
        // The marker was computed from the frame size before this advance.
        this.animator.update();
        this.bounds.setBounds(this, this.originX, this.originY);
    }

    @Override
    public void draw(PolygonSpriteBatch spriteBatch) {
        // Centre minus half the frame size gives the top-left corner for drawing.
        Bitmap2.drawEntity(spriteBatch, this.animator.frames[this.animator.sequenceIndex][this.animator.frameIndex], this.position.x - this.animator.getWidth() / 2, this.position.y - this.animator.getHeight() / 2);
    }

    @Override
    public void handleKey(int keyCode) {

    }
}
