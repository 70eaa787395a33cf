/*
 * Attached by the constructor taking atlas and JSON paths; every track completion sets the owner's
 * animationEnded flag for update to report.
 */
package com.taltavik.engine;

import com.esotericsoftware.spine.AnimationState;

final class SpineCompletionListenerByPath extends AnimationState.AnimationStateAdapter {
	final SpineSkeleton owner;

	SpineCompletionListenerByPath(SpineSkeleton owner) {
		this.owner = owner;
	}

	@Override
	public final void complete(AnimationState.TrackEntry entry) {
		this.owner.animationEnded = true;
	}
}
