package com.taltavik.game;

import com.taltavik.engine.Bitmap2;
import com.taltavik.engine.SpineSkeleton;
import com.taltavik.engine.SpriteFrame;

/// <summary>
/// Sprite animator encapsulating one or more animation sequences.
/// </summary>
public abstract class FrameSequence {

	/**
	 * Indexed [sequence][frame]. durations has the same shape, so both must grow together.
	 */
	public SpriteFrame frames[][];

	public int[][] durations;

	public int sequenceIndex;

	public int frameIndex;

	/**
	 * Counts down at the end of each pass. A negative value loops forever.
	 */
	public int repeatCount;

	public SpineSkeleton spineSkeleton;

	public GameObject owner;

	/// <summary>
	/// Adds a frame sequence made of one or more textures. Each texture represents one
	/// animation frame.
	/// </summary>
	/// <param name="bitmaps">One or more textures</param>
	public void initFrames(Bitmap2 bitmaps[]) {}
	
	/// <summary>
	/// Adds a frame sequence made of the given frames, with the total duration
	/// split evenly among them.
	/// </summary>
	/// <param name="frames">Array of sprite frames</param>
	/// <param name="animDuration">Duration through which will play entire animation</param>
	public void setFrames(SpriteFrame frames[], int animDuration) {}
	
	/// <summary>
	/// Plays animation. 
	/// </summary>
	/// <param name="sequence">Sequence to play</param>
	/// <param name="restart">Whether to restart the sequence if it is already playing</param>
	/// <param name="repeat">Defines number of times to repeat this animation</param>
	public abstract void play(int sequence, boolean restart, int repeat);
	
	/// <summary>
	/// Updates this animator
	/// </summary>
	public abstract void update();
	
	/// <summary>
	/// Gets width of currently playing animation.
	/// </summary>
	public abstract int getWidth();
	
	/// <summary>
	/// Gets height of currently playing animation.
	/// </summary>
	public abstract int getHeight();

}
