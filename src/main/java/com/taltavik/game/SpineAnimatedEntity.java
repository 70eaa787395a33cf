/*
 * Drives a Spine skeleton from its owning game object. The constructor links the skeleton back to
 * the owner and caches the root bone. play selects the skeleton animation whose name hashes to the
 * requested index and starts it on track 0. update copies the owner's position and rotation onto
 * the skeleton each frame, and calls the owner's handleKey when the skeleton update returns true.
 * Width and height come from the skeleton bounds, except at one z-order, which uses a fixed size.
 */
package com.taltavik.game;

import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.SkeletonBounds;
import com.taltavik.engine.PlatformService;
import com.taltavik.engine.SpineSkeleton;

public final class SpineAnimatedEntity extends FrameSequence {

    /**
     * Root bone cached by the constructor. update sets its rotation to the owner's rotationAngle
     * on every frame.
     */
    Bone bone;
    public SpineAnimatedEntity(GameObject owner, SpineSkeleton spineObj) {
        this.owner = owner;
        spineSkeleton = spineObj;
        spineSkeleton.owner = owner;

        bone = spineSkeleton.skeleton.getRootBone();
    }

    /**
     * Starts the skeleton animation whose id matches the given index.
     * A repeat count of 1 plays the animation once, any other value loops it.
     */
    @Override
    public final void play(int animationIndex, boolean forceReset, int repeats) {
        // Asking for the index already playing, without forceReset, only stores sequenceIndex
        // again. The running animation is not restarted.
        if ((sequenceIndex != animationIndex) || forceReset) {
            boolean loop = repeats != 1;
            AnimationState state = spineSkeleton.animationState;
            Array animations = state.getData().getSkeletonData().getAnimations();
            int count = animations.size;
            Animation animation = null;
            // This linear search compares PlatformService.hashString of each animation name with
            // the index. The caller must therefore pass a name hash, such as the value
            // MathUtil.registerState returns.
            for (int i = 0; i < count; i++) {
                Animation candidate = (Animation) animations.get(i);
                if (PlatformService.hashString(candidate.getName()) == animationIndex) {
                    animation = candidate;
                    break;
                }
            }
            // The exception is thrown before the state or sequenceIndex changes, so the previous
            // animation keeps playing.
            if (animation == null) {
                throw new IllegalArgumentException("Animation not found: " + animationIndex);
            }
            // Setting track 0 replaces whatever animation was playing on that track.
            state.setAnimation(0, animation, loop);
            repeatCount = repeats;
        }
        sequenceIndex = animationIndex;
    }

    @Override
    public final void update() {

        //update the skeleton with position & rotation of owner
        spineSkeleton.skeleton.setX(owner.position.x);
        spineSkeleton.skeleton.setY(owner.position.y);
        bone.setRotation(owner.rotationAngle);
        // The owner's handleKey receives sequenceIndex only when the skeleton update returns true
        // and repeatCount is zero or more.
        if(spineSkeleton.update()) {
            if(repeatCount >= 0) {
                owner.handleKey(sequenceIndex);
            }
        }
    }

    @Override
    public final int getWidth() {
        // objects at this z-order use a fixed size
        if (owner.zOrder == 300) {
            return 100;
        } else {
            SkeletonBounds bb = spineSkeleton.bounds;

            // The horizontal extent of the current bounds, truncated to an int.
            return (int) (bb.getMaxX() - bb.getMinX());
        }
    }

    @Override
    public final int getHeight() {
        // objects at this z-order use a fixed size
        if (owner.zOrder == 300) {
            return 100;
        } else {
            SkeletonBounds bb = spineSkeleton.bounds;
            return (int) (bb.getMaxY() - bb.getMinY());
        }
    }

}
