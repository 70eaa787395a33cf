/*
 * Spawns a bull obstacle that uses the bull Spine atlas and skeleton from HurdleAssets, so those
 * must be loaded before it is built. The constructor picks an animation from the tile id and
 * places the bull from its measured size. Each update scrolls the bull with the player, moves it
 * by its own velocity, eases a bob value and rebuilds a trimmed hit box.
 */
package com.taltavik.screens;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.engine.SpineSkeleton;
import com.taltavik.game.BoundsRect;
import com.taltavik.game.GameObject;
import com.taltavik.game.GameWorld;
import com.taltavik.game.MathUtil;
import com.taltavik.game.Point;
import com.taltavik.game.SpineAnimatedEntity;

public final class BullHurdle extends GameObject {
    /**
     * bobScale moves 0.01 per update toward bobTarget, and the target flips only on exact
     * equality, so a swing from 0.95 to 1.05 takes ten updates.
     */
    private float bobScale = 0.95f;
    private float bobTarget = 0.95f;
    private GameScreen owner;

    public BullHurdle(int x, int y, GameScreen gameScreen, int tileId) {
        this.zOrder = 308;
        this.owner = gameScreen;
        this.position = new Point();
        this.velocity = new Point(0.0f, 0.0f);
        this.animator = new SpineAnimatedEntity(this, new SpineSkeleton(this, HurdleAssets.bullAtlas, HurdleAssets.bullSkeleton));
        // For 482, update subtracts velocity.x every frame, so the bull moves 2 extra
        // units left per frame. For 454, it only scrolls. Any other id plays no animation.
        if (tileId == 482) {
            this.animator.play(AnimationIds.run, false, -1);
            this.velocity.x = 2.0f;
        } else if (tileId == 454) {
            this.animator.play(AnimationIds.angry, false, -1);
        }
        this.originX = 20;
        this.bounds = new BoundsRect(this, this.originX, this.originY);
        // The animation is advanced three frames before the first sizing, so the width and height
        // come from a posed skeleton.
        for (int i = 0; i < 3; i++) {
            this.animator.update();
        }
        this.bounds.setBounds(this, this.originX, this.originY);
        // x is the left edge and y + 64 is the bottom: with width 80, height 40 and y 100, the
        // centre lands at x + 40, 144.
        this.position.x = this.animator.getWidth() / 2 + x;
        this.position.y = y + 64 - this.bounds.height() / 2;
        this.bounds.setBounds(this, this.originX, this.originY);
        SoundManager.playForce(AnimationIds.cowMooSound);
    }

    @Override
    public final void update() {
        this.position.x -= CycleBoyPlayer.scrollDeltaX;
        this.position.y -= CycleBoyPlayer.scrollDeltaY;
        this.position.x -= this.velocity.x;
        this.bobScale = MathUtil.moveTowards(this.bobScale, this.bobTarget, 0.01f);
        if (this.bobScale == this.bobTarget) {
            if (this.bobTarget == 0.95f) {
                this.bobTarget = 1.05f;
            } else if (this.bobTarget == 1.05f) {
                this.bobTarget = 0.95f;
            }
        }
        // Removal is flagged through the shared GameWorld flag on a pending reset, or once the
        // right edge lies a full screen width left of zero.
        if (GameWorld.pendingReset || this.position.x + this.animator.getWidth() / 2 < -Game.percentOfWidth(100.0f)) {
            GameWorld.objectRemoved = true;
        }
        this.animator.update();
        // The bounds are rebuilt before trimming so the trims never build up across frames; with
        // width 100 the left edge moves by 20.
        this.bounds.setBounds(this, this.originX, this.originY);
        this.bounds.left -= (this.bounds.width() * 20) / 100;
        this.bounds.bottom += (this.bounds.height() * 20) / 100;
    }

    @Override
    public final void draw(PolygonSpriteBatch polygonSpriteBatch) {
        SpineSkeleton.render(polygonSpriteBatch, this.animator.spineSkeleton.skeleton);
    }

    @Override
    public final boolean onCollision(GameObject gameObject) {
        return false;
    }

    @Override
    public final void handleKey(int key) {
    }
}
