/*
 * Tracks up to four touch pointers in fixed slots, each with buffers for 1100 positions and times.
 * addPoint appends samples as a pointer moves. detectSwipes compares each slot's first and newest
 * sample, and when the larger axis moved more than 66 units it passes a direction code to
 * GameManager.handleSwipe. A slot that swiped skips detection for 500 ms and is then freed; a slot
 * whose first sample is over 1 s old is freed without a swipe.
 */
package com.taltavik.engine;

import com.taltavik.game.GameManager;

public final class SwipeDetector {
	/**
	 * points[slot][i] holds the x and y of sample i, and times[slot][i] holds when it was taken.
	 */
	public int[][][] points;
	public long[][] times;

	int swipeThreshold;
	final int swipeWindowMs;
	final int maxPoints;

	/**
	 * A pointerIds entry of -1 marks a free slot, and a lastIndex of -1 marks a slot with no
	 * samples yet.
	 */
	int[] pointerIds, firstIndex, lastIndex;
	long[] lastTouchTime, swipeStartTimes;
	boolean[] swiped;

	public SwipeDetector() {
		this.swipeThreshold = 66;
		this.swipeWindowMs = 1000;
		this.maxPoints = 1100;
		pointerIds = new int[] { -1, -1, -1, -1 };

		this.points = new int[this.pointerIds.length][this.maxPoints][2];
		this.times = new long[this.pointerIds.length][this.maxPoints];
		this.firstIndex = new int[this.pointerIds.length];
		this.lastIndex = new int[this.pointerIds.length];
		for (int i = 0; i < this.lastIndex.length; i++) {
			this.lastIndex[i] = -1;
		}

		this.lastTouchTime = new long[this.pointerIds.length];
		this.swiped = new boolean[this.pointerIds.length];
		this.swipeStartTimes = new long[this.pointerIds.length];
	}

	public final void addPoint(int id, int x, int y) {
		int aid = this.findSlot(id);

		// Every slot is taken by another pointer.
		if (aid == -1)
			return;

		// Keeps at most one sample per millisecond per slot; a second call in the same millisecond
		// is dropped, and a fresh slot with time 0 always passes.
		if (System.currentTimeMillis() - this.lastTouchTime[aid] < 1)
			return;

		this.lastIndex[aid]++;

		this.points[aid][this.lastIndex[aid]][0] = x;
		this.points[aid][this.lastIndex[aid]][1] = y;
		// The stored time also becomes the slot's last-touch time for the check above.
		this.times[aid][this.lastIndex[aid]] = this.lastTouchTime[aid] = System.currentTimeMillis();
	}

	// Returns the slot tracking the pointer, claiming a free one if needed, or -1 when all are taken.
	final int findSlot(int id) {
		int i, n = this.pointerIds.length;

		// Matching an existing slot first keeps a pointer in one slot for its whole gesture.
		for (i = 0; i < n; i++) {
			if (id == this.pointerIds[i])
				return i;
		}
		for (i = 0; i < n; i++) {
			if (this.pointerIds[i] == -1) {
				this.pointerIds[i] = id;
				return i;
			}
		}

		return -1;
	}

	public final void detectSwipes() {
		long tNow = System.currentTimeMillis();
		int dx, dy;
		int aid;

		for (int i = 0; i < this.pointerIds.length; i++) {
			if (this.pointerIds[i] == -1 || this.lastIndex[i] == -1)
				continue;

			aid = i;
			if (this.swiped[aid]) {
				// The slot is held for 500 ms after a swipe so that gesture cannot fire again
				// sooner, then freed for any pointer.
				if (tNow - this.swipeStartTimes[aid] > 500) {
					this.firstIndex[aid] = 0;
					this.lastIndex[aid] = -1;
					this.lastTouchTime[aid] = 0;
					this.pointerIds[aid] = -1;
					this.swiped[aid] = false;
				}
				continue;
			}

			// A zero time means no sample was recorded there. Otherwise a gesture whose first
			// sample is over 1000 ms old is dropped: first sample at 2000 with now at 3100 frees
			// the slot.
			if (this.times[aid][this.firstIndex[aid]] != 0 && tNow - this.times[aid][this.firstIndex[aid]] > this.swipeWindowMs) {
				this.firstIndex[aid] = 0;
				this.lastIndex[aid] = -1;
				this.lastTouchTime[aid] = 0;
				this.pointerIds[aid] = -1;
				this.swiped[aid] = false;
				continue;
			}

			// First minus newest, so dx is positive when x decreased. Example: from (200, 50) to
			// (100, 70) gives dx 100 and dy -20; x dominates and 100 > 66, so code 118 is sent.
			dx = this.points[aid][this.firstIndex[aid]][0] - this.points[aid][this.lastIndex[aid]][0];
			dy = this.points[aid][this.firstIndex[aid]][1] - this.points[aid][this.lastIndex[aid]][1];

			// A swipe must travel more than the threshold along its main axis.
			if (Math.abs(dx) > Math.abs(dy)) {
				if (Math.abs(dx) > this.swipeThreshold) {
					if (dx > 0) {
						GameManager.handleSwipe(118);
						this.swiped[aid] = true;
						// Clearing the indices starts a fresh buffer, while the pointer keeps its
						// slot until the 500 ms hold ends.
						this.swipeStartTimes[aid] = tNow;
						this.firstIndex[aid] = 0;
						this.lastIndex[aid] = -1;
						this.lastTouchTime[aid] = 0;
					} else {
						GameManager.handleSwipe(119);
						this.swiped[aid] = true;
						this.swipeStartTimes[aid] = tNow;
						this.firstIndex[aid] = 0;
						this.lastIndex[aid] = -1;
						this.lastTouchTime[aid] = 0;
					}
				}
			} else {
				// Equal |dx| and |dy| land here, so an exact diagonal past the threshold counts as
				// vertical.
				if (Math.abs(dy) > this.swipeThreshold) {
					if (dy > 0) {
						// Positive dy means y decreased from the first sample to the newest.
						GameManager.handleSwipe(120);
						this.swiped[aid] = true;
						this.swipeStartTimes[aid] = tNow;
						this.firstIndex[aid] = 0;
						this.lastIndex[aid] = -1;
						this.lastTouchTime[aid] = 0;
					} else {
						GameManager.handleSwipe(121);
						this.swiped[aid] = true;
						this.swipeStartTimes[aid] = tNow;
						this.firstIndex[aid] = 0;
						this.lastIndex[aid] = -1;
						this.lastTouchTime[aid] = 0;
					}
				}
			}
		}
	}
}
