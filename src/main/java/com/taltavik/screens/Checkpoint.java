/*
 * A checkpoint marker that scrolls with the player and fires once: the first update in which its
 * left edge lies left of the player's x shows "Checkpoint!!", plays checkpointSound and saves its
 * position to the level, with passed blocking any repeat. It flags itself for removal when its
 * right edge passes -percentOfWidth(50) or on a pending reset.
 */
package com.taltavik.screens;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.game.BoundsRect;
import com.taltavik.game.GameObject;
import com.taltavik.game.GameWorld;
import com.taltavik.game.Point;
import com.taltavik.game.SpriteAnimator;
import com.taltavik.engine.Bitmap2;

public final class Checkpoint extends GameObject {
    private boolean passed;

    private GameScreen level;

    public Checkpoint(int x, int y, GameScreen level) {
        this.zOrder = 304;
        this.level = level;

        this.animator = new SpriteAnimator(this);
        this.animator.initFrames(HurdleAssets.checkpointImages);

        this.position = new Point();
        this.position.x = x + this.animator.getWidth() / 2;
        this.position.y = y + 64 - this.animator.getHeight() / 2;
        this.velocity = new Point(4.0f, 4.0f);

        // originY is set before the bounds are built, and y is then placed from the bounds height
        // instead of the frame height: y=300 with bounds height 60 gives 334.
        this.originY = 10;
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

        // Runs before this update's scroll shift, so saveCheckpoint receives pre-scroll
        // coordinates. With width 40 at x=120 the left edge is 100, so a player at x=101 triggers
        // it.
        if (!passed && this.position.x - this.animator.getWidth() / 2 < level.player.position.x) {
            GameScreen.showFloatingText(0, "Checkpoint!!", Game.percentOfWidth(50), Game.percentOfHeight(50), false);
            SoundManager.playForce(AnimationIds.checkpointSound);

            level.saveCheckpoint(this.position.x, this.position.y);

            passed = true;
        }

        this.position.x -= CycleBoyPlayer.scrollDeltaX;
        this.position.y -= CycleBoyPlayer.scrollDeltaY;

        if (GameWorld.pendingReset || this.position.x + this.animator.getWidth() / 2 < -Game.percentOfWidth(50)) {
            GameWorld.objectRemoved = true;
        }

        this.bounds.setBounds(this, this.originX, this.originY);
        this.animator.update();
    }

    @Override
    public void draw(PolygonSpriteBatch spriteBatch) {
        Bitmap2.drawEntity(spriteBatch, this.animator.frames[this.animator.sequenceIndex][this.animator.frameIndex], this.position.x - this.animator.getWidth() / 2, this.position.y - this.animator.getHeight() / 2);
    }

    @Override
    public void handleKey(int keyCode) {

    }
}
