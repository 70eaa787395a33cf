/*
 * Holds one Spine skeleton with its animation state and hit bounds, built from a ready atlas and
 * data or by loading an atlas and a JSON file. Loading off the main thread posts an atlas task
 * through libGDX and polls atlasLoaded until the main thread has run it. Each constructor attaches
 * a completion listener that sets animationEnded. update advances one fixed step, applies the
 * animation, refreshes the bounds and reports that flag once. Drawing goes through one shared
 * SkeletonRenderer taken from Game.game.
 */
package com.taltavik.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBounds;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.taltavik.game.GameObject;

public final class SpineSkeleton {
	/**
	 * Static and reassigned by every constructor, so all instances draw with the renderer the game
	 * held at the latest construction.
	 */
	static SkeletonRenderer renderer = Game.game.skeletonRenderer;
	public TextureAtlas atlas;
	public SkeletonJson json;

	public Skeleton skeleton;
	public AnimationStateData stateData;
	public AnimationState animationState;
	public SkeletonBounds bounds;

	/**
	 * Set by the completion listener; update reads it and clears it.
	 */
	boolean animationEnded;
	public GameObject owner;
	/**
	 * Volatile because the main thread sets it while the constructing thread polls it.
	 */
	volatile boolean atlasLoaded;

	/**
	 * Uses the given atlas and data as they are; no JSON reader is made, so json stays null.
	 */
	public SpineSkeleton(GameObject go, TextureAtlas atlas, SkeletonData skeletonData) {
		this.bounds = new SkeletonBounds();
		renderer = Game.game.skeletonRenderer;
		this.atlas = atlas;
		this.skeleton = new Skeleton(skeletonData);
		this.skeleton.setFlipY(true);
		this.stateData = new AnimationStateData(this.skeleton.getData());
		this.animationState = new AnimationState(this.stateData);
		this.animationState.addListener(new SpineCompletionListener(this));
		this.animationEnded = false;
		this.owner = go;
	}

	public SpineSkeleton(String folder, float scale) {
		this.bounds = new SkeletonBounds();
		renderer = Game.game.skeletonRenderer;
		String atlasName;
		// The last path segment names both files: "anim/hero" gives "hero", so
		// anim/hero/hero.atlas and anim/hero/hero.json are read; a folder without a slash uses
		// itself.
		if (folder.lastIndexOf("/") == -1) {
			atlasName = folder;
		} else {
			atlasName = folder.substring(folder.lastIndexOf("/") + 1);
		}

		// The atlas must be created on the main thread; wait for it there.
		if (Thread.currentThread().getId() != Game.mainThreadId) {
			this.atlasLoaded = false;
			Gdx.app.postRunnable(new AtlasLoadTask(this, folder, atlasName));
			// Ends only once the main thread runs its posted runnables; there is no timeout.
			while (!this.atlasLoaded) {
				PlatformService.sleepThread(5);
			}
		} else {
			this.atlas = new TextureAtlas(Gdx.files.internal(folder + "/" + atlasName + ".atlas"));
		}

		// The reader resolves attachments from the atlas, so it must come after the atlas exists.
		this.json = new SkeletonJson(this.atlas);
		this.json.setScale(scale);
		this.skeleton = new Skeleton(this.json.readSkeletonData(Gdx.files.internal(folder + "/" + atlasName + ".json")));
		this.skeleton.setFlipY(true);
		this.stateData = new AnimationStateData(this.skeleton.getData());
		this.animationState = new AnimationState(this.stateData);
		this.animationState.addListener(new SpineCompletionListenerByName(this));
		this.animationEnded = false;
		this.owner = null;
	}

	public SpineSkeleton(String atlasPath, String jsonPath, GameObject go) {
		this.bounds = new SkeletonBounds();
		renderer = Game.game.skeletonRenderer;
		if (Thread.currentThread().getId() != Game.mainThreadId) {
			this.atlasLoaded = false;
			Gdx.app.postRunnable(new AtlasLoadByPathTask(this, atlasPath));
			while (!this.atlasLoaded) {
				PlatformService.sleepThread(5);
			}
		} else {
			this.atlas = new TextureAtlas(Gdx.files.internal(atlasPath));
		}

		this.json = new SkeletonJson(this.atlas);
		// Always a fixed scale of 0.1, unlike the folder constructor, which takes it as a
		// parameter.
		this.json.setScale(0.1F);
		this.skeleton = new Skeleton(this.json.readSkeletonData(Gdx.files.internal(jsonPath)));
		this.skeleton.setFlipY(true);
		this.stateData = new AnimationStateData(this.skeleton.getData());
		this.animationState = new AnimationState(this.stateData);
		this.animationState.addListener(new SpineCompletionListenerByPath(this));
		this.animationEnded = false;
		this.owner = go;
	}

	/**
	 * Finds the animation by exact, case-sensitive name and sets it looping on track 0, replacing
	 * what that track played; an unknown name throws IllegalArgumentException.
	 */
	public final void setAnimation(final String animationName) {
		AnimationState animationState = this.animationState;
		Array animations = animationState.getData().getSkeletonData().getAnimations();
		int i = 0, n = animations.size;
		Animation animation = null;
		while (true) {
			if (i >= n) {
				break;
			}
			animation = (Animation) animations.get(i);
			if (animation.getName().equals(animationName))
				break;
			// Reset so that running past the end leaves null and reaches the exception below.
			animation = null;
			i++;
		}
		if (animation == null) {
			throw new IllegalArgumentException("Animation not found: " + animationName);
		}
		// Looping means the animation keeps repeating on track 0 until another call replaces it.
		animationState.setAnimation(0, animation, true);
	}

	public final boolean update() {
		this.skeleton.updateWorldTransform();
		// Time advances by a fixed 60 Hz step whatever the real frame time is. Example: at a time
		// scale of 1, 60 calls advance a track by 1 s.
		this.animationState.update(0.016666668F);
		// Applies the tracks to the skeleton; a completion sets animationEnded via the listener.
		this.animationState.apply(this.skeleton);
		this.bounds.update(this.skeleton, true);
		// A completion is reported by exactly one call; the flag is cleared so the next call
		// returns false unless another completion arrives.
		boolean ended = false;
		if (this.animationEnded) {
			ended = true;
			this.animationEnded = false;
		}
		return ended;
	}

	/**
	 * Draws any given skeleton with the shared renderer; the batch must already be begun.
	 */
	public static void render(PolygonSpriteBatch spriteBatch, Skeleton skeleton) {
		SpineSkeleton.renderer.draw(spriteBatch, skeleton);
	}
}
