/*
 * Loads a Spine skeleton from a test JSON resource with an empty atlas. It checks that
 * SpineSkeleton.update returns true once per completed loop and that an unknown animation name
 * throws IllegalArgumentException.
 */
package com.taltavik.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

public class SpineSkeletonTest {
	SpineSkeleton spine;

	@Before
	public void load() throws Exception {
		Game.game = new Game(null);
		TextureAtlas atlas = new TextureAtlas();
		// readSkeletonData takes a FileHandle, so the classpath URL is turned into a File.
		SkeletonData data = new SkeletonJson(atlas).readSkeletonData(new FileHandle(new File(getClass().getResource("/engine/spin.json").toURI())));
		spine = new SpineSkeleton(null, atlas, data);
	}

	@Test
	public void loopEndIsReportedOnce() {
		spine.setAnimation("spin");
		int ended = 0;
		for (int i = 0; i < 45; i++) {
			boolean e = spine.update();
			// Twenty-five steps are about 0.42 s, short of the 0.5 s loop, so no end may be
			// reported there. The wrap comes at step 30.
			if (i < 25)
				assertFalse(e);
			if (e)
				ended++;
		}
		// the 0.5 s loop wraps once in 45 fixed 1/60 s steps
		assertEquals(1, ended);
	}

	@Test(expected = IllegalArgumentException.class)
	public void unknownAnimationThrows() {
		spine.setAnimation("jump");
	}
}
