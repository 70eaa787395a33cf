/*
 * A car obstacle that moves with the level scroll plus 2 more units left per update, plays its
 * "car" Spine animation and plays carHornSound when built. Each update eases bobScale toward a
 * target that flips between 0.95 and 1.05; that scale sizes the stop image drawn while the car is
 * still off the right edge. The car flags itself for removal when far past the left edge or on a
 * pending reset, and the static heightMap, shared by every car, is read through heightAt.
 */
package com.taltavik.screens;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.game.BoundsRect;
import com.taltavik.game.GameManager;
import com.taltavik.game.GameObject;
import com.taltavik.game.GameWorld;
import com.taltavik.game.MathUtil;
import com.taltavik.game.Point;
import com.taltavik.game.SpineAnimatedEntity;
import com.taltavik.engine.Bitmap2;
import com.taltavik.engine.Logger;
import com.taltavik.engine.PlatformService;
import com.taltavik.engine.SpineSkeleton;

public final class Car extends GameObject {
    static short[] heightMap;
    static int heightMapSize;
    private float bobScale = 0.95f;
    private float targetScale = 0.95f;

    private GameScreen level;

    public Car(int x, int y, GameScreen level) {
        this.zOrder = 310;
        this.level = level;

        this.position = new Point();
        this.velocity = new Point(4.0f, 4.0f);

        this.animator = new SpineAnimatedEntity(this, HurdleAssets.carSpine);
        this.animator.play(PlatformService.hashString("car"), false, -1);
        this.bounds = new BoundsRect(this, this.originX, this.originY);

        // Advances the animation three times before any size is read, so the width and bounds used
        // for placement come from an advanced pose rather than the freshly built skeleton.
        for (int i = 0; i < 3; i++) {
            this.animator.update();
        }

        // Centers the car on x plus half its width and rests it relative to y + 64: x=100 with
        // width 80 gives 140, y=200 with bounds height 40 gives 244. The same placement is
        // repeated after logging without refreshing bounds; update() sets them again.
        this.position.x = x + this.animator.getWidth() / 2;
        this.position.y = y + 64 - this.bounds.height() / 2;
        this.bounds.setBounds(this, this.originX, this.originY);

        Logger.logObject("Car width: " + this.animator.getWidth() + ", height: " + this.animator.getHeight());
        this.position.x = x + this.animator.getWidth() / 2;
        this.position.y = y + 64 - this.bounds.height() / 2;


        SoundManager.playForce(AnimationIds.carHornSound);
    }

    @Override
    public boolean onCollision(GameObject obj) {
        return false;
    }

    @Override
    public void update() {

        this.position.x -= CycleBoyPlayer.scrollDeltaX;
        this.position.y -= CycleBoyPlayer.scrollDeltaY;

        bobScale = MathUtil.moveTowards(bobScale, targetScale, 0.01f);

        // Flips the target only when bobScale equals it exactly, so the scale swings back and
        // forth between 0.95 and 1.05 over successive updates.
        if (bobScale == targetScale) {
            if (targetScale == 0.95f) {
                targetScale = 1.05f;
            }
            else if (targetScale == 1.05f) {
                targetScale = 0.95f;
            }
        }

        this.position.x -= 2;

        // Removal waits until the right edge is beyond -percentOfWidth(100): if that returns 800
        // and the width is 80, the flag is set once position.x drops below -840.
        if (GameWorld.pendingReset || this.position.x + this.animator.getWidth() / 2 < -Game.percentOfWidth(100)) {
            GameWorld.objectRemoved = true;
        }

        this.animator.update();

        // Bounds are set after animator.update, so collisions use this update's pose and the
        // already scrolled position.
        this.bounds.setBounds(this, this.originX, this.originY);
    }

    @Override
    public void draw(PolygonSpriteBatch spriteBatch) {
        // While the car is more than its width past the right edge, the stop image is drawn at 80%
        // of the screen width, scaled by bobScale.
        if (position.x - animator.getWidth() > GameManager.screenWidth)
            Bitmap2.drawScaledAtFloat(spriteBatch, HurdleAssets.hurdleStopImage, Game.percentOfWidth(80), position.y - HurdleAssets.hurdleStopImage.getHeight()/2, 0, bobScale, bobScale);
        SpineSkeleton.render(spriteBatch, this.animator.spineSkeleton.skeleton);
    }

    @Override
    public void handleKey(int keyCode) {

    }

    /**
     * Index is the truncated distance: x=10.7, carLeft=3 gives 7. A distance of heightMapSize or more
     * returns -1.
     */
    public static float heightAt(float x, float carLeft) {
        // Math.abs makes the lookup symmetric: x=3 with carLeft=10.7 also gives index 7.
        int index = (int) Math.abs(x - carLeft);
        return index < heightMapSize ? heightMap[index] : -1;
    }
}
