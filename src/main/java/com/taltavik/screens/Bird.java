/*
 * A scenery bird that moves with the level's scroll, sits until the player is within 400 units and
 * then plays its wing animation; when handleKey receives expandingWings it takes off with a random
 * sideways speed and a fixed upward speed. It raises GameWorld.objectRemoved once it leaves the
 * left edge or a reset is pending, and onCollision always returns false. The x argument is its
 * left edge: with a width of 60 and x 100, position.x is 130.
 */
package com.taltavik.screens;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.game.BoundsRect;
import com.taltavik.game.GameObject;
import com.taltavik.game.GameWorld;
import com.taltavik.game.Point;
import com.taltavik.game.SpineAnimatedEntity;
import com.taltavik.engine.PlatformService;
import com.taltavik.engine.SpineSkeleton;

public final class Bird extends GameObject {

    private CycleBoyPlayer player;

    public Bird(int x, int y, GameScreen screen) {
        zOrder = 313;

        // The player is kept to measure the distance that starts the wing animation.
        player = screen.player;

        this.position = new Point();
        velocity = new Point();

        //spine configuration
        if (PlatformService.randomInt(2) == 0) {
            // Each bird gets one of two skeletons, front or back, chosen at random.
            animator = new SpineAnimatedEntity(this, new SpineSkeleton(this, HurdleAssets.birdFrontAtlas, HurdleAssets.birdFrontSkeleton));
        } else {
            animator = new SpineAnimatedEntity(this, new SpineSkeleton(this, HurdleAssets.birdBackAtlas, HurdleAssets.birdBackSkeleton));
        }

        animator.play(AnimationIds.sit, false, -1);
        originX = 20;
        originY = 20;

        // originX and originY are passed to every setBounds call, so they must be set before this.
        bounds = new BoundsRect(this, originX, originY);

        // The skeleton is advanced three frames before the bounds are measured, so they come from
        // a posed skeleton.
        for (int i = 0; i < 3; i++) {//advance the animation before the bounds are set
            animator.update();
        }
        bounds.setBounds(this, originX, originY);

        //initial positions
        this.position.x = x + animator.getWidth() / 2;
        // position is the bounds centre, so the bottom edge sits at y + 64; for example, a height
        // of 40 puts position.y at y + 44.
        this.position.y = y + 64 - bounds.height() / 2;
        // Recomputed because the position changed after the earlier setBounds.
        this.bounds.setBounds(this, originX, originY);
    }

    @Override
    public final void update() {
        //Move with the scroll
        this.position.x -= (CycleBoyPlayer.scrollDeltaX);
        // Both axes follow the scroll, so the bird stays fixed against the ground.
        this.position.y -= CycleBoyPlayer.scrollDeltaY;

        // Starts the wing animation once, when this object is within 400 units ahead of the
        // player.
        if (animator.sequenceIndex == AnimationIds.sit && position.x - player.position.x <= 400) {
            animator.play(AnimationIds.expandingWings, false, 1);
        }

        // velocity is zero until handleKey sets it, then the
        // object drifts every frame.
        this.position.x += velocity.x;
        this.position.y += velocity.y;

        // Sets the shared removal flag; this class never clears it.
        if (GameWorld.pendingReset || (position.x + (animator.getWidth() / 2)) < -Game.percentOfWidth(100)) {
            //last tile reached or out of the screen
            GameWorld.objectRemoved = true;
        }

        //Update spine animation
        animator.update();

        //Update player bounds
        bounds.setBounds(this, originX, originY);
    }

    @Override
    public final void draw(PolygonSpriteBatch ex) {
        // Draws the skeleton as posed by the last animator.update call in update.
        SpineSkeleton.render(ex, animator.spineSkeleton.skeleton);
    }

    @Override
    public final boolean onCollision(GameObject other) {
        return false;
    }


    @Override
    public final void handleKey(int keyNum) {
        // Reacts only to the expandingWings id and switches to flight.
        if (keyNum == AnimationIds.expandingWings) {
            animator.play(AnimationIds.flying, false, -1);
            // The sideways speed is random for each bird, so each one leaves on its own course.
            this.velocity.x = PlatformService.randomRange(-2, 3);
            // Tilt follows the sideways speed; for example, x velocity 2 gives a rotation of -20.
            this.rotationAngle = -10 * this.velocity.x;
            // Constant upward speed of 6 per frame.
            this.velocity.y = -6;
            // The take-off sound plays with each switch to flight.
            SoundManager.playForce(AnimationIds.birdFlying);
        }
    }
}
