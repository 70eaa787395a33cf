package com.taltavik.game;

import com.taltavik.engine.Bitmap2;
import com.taltavik.engine.SpriteFrame;

/// <summary>
/// Frame-based sprite animator driven by the system clock.
/// </summary>
public final class SpriteAnimator extends FrameSequence {
	
	public long lastFrameTime;

    /// <summary>
    /// Creates an animator with one empty sequence slot.
    /// </summary>
    /// <param name="owner">Owner of this animator</param>
    public SpriteAnimator(GameObject owner) {
		// Starts with one empty slot, so the first added sequence fills it instead of growing the
		// arrays.
		this.frames = new SpriteFrame[1][];
		this.durations = new int[1][];
		this.lastFrameTime = System.currentTimeMillis();
		// A negative repeat count only moves further from 0 when decremented, so the sequence
		// loops.
		this.repeatCount = -1;

        this.owner = owner;
    }
	
	@Override
	public final void initFrames(Bitmap2 bitmaps[]) {
		// The arrays grow only when the last slot is taken, so each call appends one sequence.
		// Sequence indices follow the order sequences were added.
		if (this.frames[this.frames.length - 1] != null) {
			this.frames = MathUtil.growFrameMatrix(this.frames);
			this.durations = MathUtil.growIntMatrix(this.durations);
		}
		SpriteFrame[][] allFrames = this.frames;
		int index = allFrames.length - 1;
		SpriteFrame[] newFrames = new SpriteFrame[bitmaps.length];
		for (int i = 0; i < bitmaps.length; i++) {
			newFrames[i] = new SpriteFrame();
			newFrames[i].texture = bitmaps[i];
			newFrames[i].offsetX = 0;
			newFrames[i].offsetY = 0;
			newFrames[i].originalWidth = bitmaps[i].getWidth();
			newFrames[i].originalHeight = bitmaps[i].getHeight();
		}
		allFrames[index] = newFrames;
		int[] newDurations = new int[bitmaps.length];
		for (int i = 0; i < bitmaps.length; i++) {
			// A fixed 450 ms is split evenly with integer division. 3 bitmaps give 150 each; 7
			// give 64 each, 448 in total.
			newDurations[i] = 450 / bitmaps.length;
		}
		this.durations[this.durations.length - 1] = newDurations;
	}
	
	@Override
	public final void setFrames(SpriteFrame frames[], int animDuration) {
		if (this.frames[this.frames.length - 1] != null) {
			this.frames = MathUtil.growFrameMatrix(this.frames);
			this.durations = MathUtil.growIntMatrix(this.durations);
		}
		this.frames[this.frames.length - 1] = frames;
			
		// compute durations based on max duration
		int[] frameDurations = new int[frames.length];
		for (int i = 0; i < frames.length; i++) {
			// The division runs only inside the loop, so an empty frame array never divides by
			// zero.
			frameDurations[i] = animDuration / frames.length;
		}
			
		// save frames and durations
		this.durations[this.durations.length - 1] = frameDurations;
	}
	
	/// Starts a sequence; restarts it from the first frame when the sequence
	/// changes or when a restart is requested.
	@Override
	public final void play(int sequence, boolean restart, int repeat) {
		// True when the sequence changes, or when it is the same and a restart is requested.
		if (this.sequenceIndex == sequence && restart || this.sequenceIndex != sequence) {
			this.frameIndex = 0;
			this.repeatCount = repeat;
			this.lastFrameTime = System.currentTimeMillis();
		}
		this.sequenceIndex = sequence;
	}
	
	@Override
	public final void update() {
		long now = System.currentTimeMillis();
        // A duration of -1 holds that frame indefinitely.
        if (this.durations[this.sequenceIndex][this.frameIndex] != -1 && now - this.lastFrameTime > this.durations[this.sequenceIndex][this.frameIndex]) {
        	this.frameIndex++;        
            this.lastFrameTime = now;
            
            /// at end of frame advance?
            if (this.frameIndex >= this.frames[this.sequenceIndex].length) {

                /// yep, decrement repeat count
                --this.repeatCount;

                /// in between repeat count?
                if (this.repeatCount == 0 && this.repeatCount >= 0) {

                    /// yep, hold the last frame and notify the owner
                    this.repeatCount = 1;
                    // The owner is told which sequence finished, through handleKey, with the
                    // sequence index as the argument.
                    this.frameIndex = this.frames[this.sequenceIndex].length - 1;
                    this.owner.handleKey(this.sequenceIndex);
                } else {

                    /// advance frame to restart
                    this.frameIndex = 0;
                }
            }
        }
	}

	@Override
	public final int getWidth() { return this.frames[this.sequenceIndex][this.frameIndex].originalWidth; }
	@Override
	public final int getHeight() { return this.frames[this.sequenceIndex][this.frameIndex].originalHeight; }
}
