/*
 * Scenery for map tile 447, which GameScreen.createObject builds at the tile's top-left corner on
 * screen. Each update moves it by CycleBoyPlayer's scroll delta and sets GameWorld.objectRemoved
 * once a reset is pending or it has scrolled far enough left. It then steps bobScale toward
 * targetScale, advances the animator and re-fits the bounds. draw turns the stored centre back
 * into a top-left corner for the current frame.
 */
package com.taltavik.screens;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.game.BoundsRect;
import com.taltavik.game.GameObject;
import com.taltavik.game.GameWorld;
import com.taltavik.game.MathUtil;
import com.taltavik.game.Point;
import com.taltavik.game.SpriteAnimator;
import com.taltavik.engine.Bitmap2;

/**
 * Pulsing scenery object that scrolls with the camera. position holds its centre; x and y hold the
 * spawn corner and shift by the same scroll.
 */
public final class Bus extends GameObject {
    /**
     * bobScale is the current pulse value and targetScale the end it heads for; update only ever
     * sets targetScale to 0.95 or 1.05.
     */
    private float bobScale = 0.95f;
    private float targetScale = 0.95f;
    float x, y;
    private GameScreen level;

    public Bus(int x, int y, GameScreen level) {
        this.x = x;
        this.y = y;
        this.zOrder = 309;
        this.level = level;

        this.animator = new SpriteAnimator(this);
        this.animator.initFrames(HurdleAssets.busImages);

        this.position = new Point();
        // Centre from the top-left spawn point: x=200 with a 100-wide frame gives position.x=250.
        this.position.x = x + this.animator.getWidth() / 2;
        // The bottom of the frame rests on the bottom of the 64-pixel tile: with y=128 and a
        // 40-high frame the centre is 128+64-20=172, so the bottom edge is at 192.
        this.position.y = y + 64 - this.animator.getHeight() / 2;
        this.velocity = new Point(4.0f, 4.0f);

        // The box uses originX and originY, which this class never sets, so they keep their
        // inherited values.
        this.bounds = new BoundsRect(this, this.originX, this.originY);
        // Recomputed from the bounds height once bounds exist, replacing the frame-height value
        // set above.
        this.position.y = y + 64 - this.bounds.height() / 2;
        // Refreshed after the final position.y so the first collision test sees the settled
        // centre.
        this.bounds.setBounds(this, this.originX, this.originY);
    }

    @Override
    public boolean onCollision(GameObject obj) {
        // Always returns false, whatever object touches it.
        return false;
    }

    @Override
    public void update() {

        // The raw corner and the centre both shift by the scroll delta so they stay in step.
        x -= CycleBoyPlayer.scrollDeltaX;
        y -= CycleBoyPlayer.scrollDeltaY;
        this.position.x -= CycleBoyPlayer.scrollDeltaX;
        this.position.y -= CycleBoyPlayer.scrollDeltaY;

        // With a 100-wide frame the right edge is position.x+50, so the flag is set once the
        // centre drops below -Game.percentOfWidth(100)-50.
        if (GameWorld.pendingReset || this.position.x + this.animator.getWidth() / 2 < -Game.percentOfWidth(100)) {
            GameWorld.objectRemoved = true;
        }

        // Steps 0.01 per update. The swap below needs an exact match with targetScale, so 0.95 to
        // 1.05 takes about ten updates.
        bobScale = MathUtil.moveTowards(bobScale, targetScale, 0.01f);

        // The else-if lets one update flip the target at most once, so the value swings back and
        // forth between the two ends.
        if (bobScale == targetScale) {
            if (targetScale == 0.95f) {
                targetScale = 1.05f;
            }
            else if (targetScale == 1.05f) {
                targetScale = 0.95f;
            }
        }

        // Animator and bounds are advanced after the scroll shift, so the box matches where this
        // update left the centre.
        this.animator.update();
        this.bounds.setBounds(this, this.originX, this.originY);
    }

    @Override
    public void draw(PolygonSpriteBatch spriteBatch) {
        // Centre minus half the frame size gives the top-left corner that drawEntity receives.
        Bitmap2.drawEntity(spriteBatch, this.animator.frames[this.animator.sequenceIndex][this.animator.frameIndex], this.position.x - this.animator.getWidth() / 2, this.position.y - this.animator.getHeight() / 2);
    }

    @Override
    public void handleKey(int keyCode) {

    }
}
