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

/**
 * Holds a Spine skeleton with its atlas, animation state and bounds. update() reports each
 * animation completion once.
 */
public final class SpineSkeleton {
	/**
	 * The renderer is shared by all instances and re-read from Game in every constructor.
	 */
	static SkeletonRenderer renderer = Game.game.skeletonRenderer;
	public TextureAtlas atlas;
	public SkeletonJson json;

	public Skeleton skeleton;
	public AnimationStateData stateData;
	public AnimationState animationState;
	public SkeletonBounds bounds;

	boolean animationEnded;
	public GameObject owner;
	boolean atlasLoaded;

	public SpineSkeleton(GameObject go, TextureAtlas atlas, SkeletonData skeletonData) {
		this.bounds = new SkeletonBounds();
		renderer = Game.game.skeletonRenderer;
		this.atlas = atlas;
		this.skeleton = new Skeleton(skeletonData);
		this.skeleton.j = true;
		this.stateData = new AnimationStateData(this.skeleton.a);
		this.animationState = new AnimationState(this.stateData);
		this.animationState.a(new SpineCompletionListener(this));
		this.animationEnded = false;
		this.owner = go;
	}

	public SpineSkeleton(String folder, float scale) {
		this.bounds = new SkeletonBounds();
		renderer = Game.game.skeletonRenderer;
		String atlasName;
		// The atlas and json files take their base name from the folder's last path segment.
		// Example: "chars/hero" loads "chars/hero/hero.atlas" and "chars/hero/hero.json".
		if (folder.lastIndexOf("/") == -1) {
			atlasName = folder;
		} else {
			atlasName = folder.substring(folder.lastIndexOf("/") + 1);
		}

		// The atlas must be created on the main thread; wait for it there.
		if (Thread.currentThread().getId() != Game.mainThreadId) {
			// The flag is cleared before the task is posted. The main thread must keep running
			// posted tasks, or this 5 ms poll never ends.
			this.atlasLoaded = false;
			Gdx.a.a(new AtlasLoadTask(this, folder, atlasName));
			while (!this.atlasLoaded) {
				PlatformService.sleepThread(5);
			}
		} else {
			this.atlas = new TextureAtlas(Gdx.e.b(folder + "/" + atlasName + ".atlas"));
		}

		// SkeletonJson needs the atlas, so this must follow the load or the wait.
		this.json = new SkeletonJson(this.atlas);
		this.json.a = scale;
		this.skeleton = new Skeleton(this.json.a(Gdx.e.b(folder + "/" + atlasName + ".json")));
		this.skeleton.j = true;
		this.stateData = new AnimationStateData(this.skeleton.a);
		this.animationState = new AnimationState(this.stateData);
		this.animationState.a(new SpineCompletionListenerByPath(this));
		this.animationEnded = false;
		this.owner = null;
	}

	public SpineSkeleton(String atlasPath, String jsonPath, GameObject go) {
		this.bounds = new SkeletonBounds();
		renderer = Game.game.skeletonRenderer;
		if (Thread.currentThread().getId() != Game.mainThreadId) {
			this.atlasLoaded = false;
			Gdx.a.a(new AtlasLoadByPathTask(this, atlasPath));
			while (!this.atlasLoaded) {
				PlatformService.sleepThread(5);
			}
		} else {
			this.atlas = new TextureAtlas(Gdx.e.b(atlasPath));
		}

		this.json = new SkeletonJson(this.atlas);
		// This constructor always uses a scale of 0.1.
		this.json.a = 0.1F;
		this.skeleton = new Skeleton(this.json.a(Gdx.e.b(jsonPath)));
		this.skeleton.j = true;
		this.stateData = new AnimationStateData(this.skeleton.a);
		this.animationState = new AnimationState(this.stateData);
		this.animationState.a(new SpineCompletionListenerByName(this));
		this.animationEnded = false;
		this.owner = go;
	}

	/**
	 * Finds the animation by linear search on its name. An unknown name throws
	 * IllegalArgumentException.
	 */
	public final void setAnimation(final String animationName) {
		AnimationState animationState = this.animationState;
		Array animations = animationState.a.a.g;
		int i = 0, n = animations.b;
		Animation animation = null;
		while (true) {
			if (i >= n) {
				break;
			}
			animation = (Animation) animations.a(i);
			if (animation.a.equals(animationName))
				break;
			animation = null;
			i++;
		}
		if (animation == null) {
			throw new IllegalArgumentException("Animation not found: " + animationName);
		}
		animationState.a(animation, true);
	}

	/**
	 * Returns true once per completion, because the flag set by the completion listener is cleared
	 * here.
	 */
	public final boolean update() {
		this.skeleton.a();
		AnimationState animationState = this.animationState;
		// Advance every track by one fixed 60 Hz step.
		float delta = 0.016666668F * animationState.e;
		// Time advances by a fixed step whatever the real frame time is. Example: at a time scale
		// of 1, 60 calls advance a track by 1 s.
		for (int i = 0; i < animationState.b.b; i++) {
			AnimationState.TrackEntry current = animationState.b.a(i);
			if (current != null) {
				current.f += current.i * delta;
				if (current.b != null) {
					float nextDelta = current.b.i * delta;
					current.b.f += nextDelta;
					current.j += nextDelta;
				}
				AnimationState.TrackEntry next = current.a;
				if (next != null) {
					next.f = current.g - next.e;
					// The queued entry replaces the current one only once its computed time is
					// non-negative.
					if (next.f >= 0) {
						animationState.a(i, next);
					}
				} else if (!current.d && current.g >= current.h && i < animationState.b.b) {
					AnimationState.TrackEntry entry = animationState.b.a(i);
					if (entry != null) {
						int n = animationState.d.b;
						for (int ii = 0; ii < n; ii++) {
							animationState.d.a(ii);
						}
						animationState.b.a(i, null);
						animationState.a(entry);
						if (entry.b != null) {
							animationState.f.a(entry.b);
						}
					}
				}
			}
		}
		// Apply the tracks to the skeleton, mixing in the previous entry where one is set.
		final AnimationState animationState2 = this.animationState;
		Skeleton skeleton = this.skeleton;
		Array events = animationState2.c;
		int listenerCount = animationState2.d.b;
		for (int ii = 0; ii < animationState2.b.b; ii++) {
			AnimationState.TrackEntry current = animationState2.b.a(ii);
			if (current != null) {
				events.b = 0;
				float time = current.f, lastTime = current.g, endTime = current.h;
				boolean loop = current.d;
				// A non-looping animation is held at its last frame once time passes endTime.
				if (!loop && time > endTime) {
					time = endTime;
				}
				AnimationState.TrackEntry next = current.b;
				if (next == null) {
					current.c.a(skeleton, lastTime, time, loop, events, current.m);
				} else {
					float nextTime = next.f;
					if (!next.d && nextTime > next.h) {
						nextTime = next.h;
					}
					Animation animation = next.c;
					boolean loop2 = next.d;
					if (skeleton == null)
						throw new IllegalArgumentException("skeleton cannot be null.");
					float animationDuration = animation.c;
					float nextLastTime;
					// The previous looping entry wraps modulo its duration. A zero duration skips
					// the modulo, which would otherwise give NaN.
					if (loop2 && animationDuration != 0.0f) {
						nextLastTime = nextTime % animationDuration;
						nextTime %= animationDuration;
					} else {
						nextLastTime = nextTime;
					}

					Array timelines = animation.b;
					for (int i2 = 0, n2 = timelines.b; i2 < n2; i2++) {
						((Animation.Timeline) timelines.a(i2)).a(skeleton, nextTime, nextLastTime, null, 1.0f);
					}

					// Alpha is elapsed mix time over mix duration, scaled by current.m. Example:
					// 0.1 / 0.2 * 1 = 0.5. At 1 the previous entry is released and only current
					// applies.
					float alpha = current.j / current.k * current.m;
					if (alpha >= 1) {
						alpha = 1.0f;
						animationState2.f.a(next);
						current.b = null;
					}
					current.c.a(skeleton, lastTime, time, loop, events, alpha);
				}
				int n2 = events.b;
				for (int ii2 = 0; ii2 < n2; ii2++) {
					events.a(ii2);
					for (int i3 = 0; i3 < listenerCount; i3++) {
						animationState2.d.a(i3);
					}
				}
				// A looping track completes when its time wraps past the end. Example: end 1.0,
				// last 0.95, time 1.02 gives 0.95 > 0.02. A non-looping track completes only on
				// the step that crosses the end.
				if (loop ? lastTime % endTime > time % endTime : lastTime < endTime && time >= endTime) {
					if (current.l != null) {
						current.l.a();
					}
					int n3 = animationState2.d.b;
					for (int ii3 = 0; ii3 < n3; ii3++) {
						animationState2.d.a(ii3).a();
					}
				}
				// Saves this step's time so the next call's completion check measures from here.
				current.g = current.f;
			}
		}
		// Bounds are computed after the pose is applied, so they match what is drawn.
		this.bounds.a(this.skeleton);
		boolean b = false;
		if (this.animationEnded) {
			b = true;
			this.animationEnded = false;
		}
		return b;
	}

	public static void render(PolygonSpriteBatch spriteBatch, Skeleton skeleton) {
		SpineSkeleton.renderer.a(spriteBatch, skeleton);
	}
}
