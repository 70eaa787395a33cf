package com.taltavik.engine;

import com.esotericsoftware.spine.AnimationState;

/**
 * Sets the owner's ended flag. SpineSkeleton.update reads the flag and clears it.
 */
final class SpineCompletionListenerByName implements AnimationState.AnimationStateListener {
	final SpineSkeleton owner;

	SpineCompletionListenerByName(SpineSkeleton owner) {
		this.owner = owner;
	}

	@Override
	public final void a() {
		this.owner.animationEnded = true;
	}
}
