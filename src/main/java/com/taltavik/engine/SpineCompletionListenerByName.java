/*
 * Attached by the folder-based SpineSkeleton constructor; each completed track raises the owner's
 * animationEnded flag, which update then clears.
 */
package com.taltavik.engine;

import com.esotericsoftware.spine.AnimationState;

final class SpineCompletionListenerByName extends AnimationState.AnimationStateAdapter {
	final SpineSkeleton owner;

	SpineCompletionListenerByName(SpineSkeleton owner) {
		this.owner = owner;
	}

	@Override
	public final void complete(AnimationState.TrackEntry entry) {
		this.owner.animationEnded = true;
	}
}
