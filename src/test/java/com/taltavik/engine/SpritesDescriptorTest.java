/*
 * Reads .sprites descriptors from test resources through SpriteFrame.parseSprites and
 * TextRenderer, and a height map through ResourceLoader. start builds a headless app once for the
 * class and installs a GL whose calls return default values. It also records the main thread id
 * and resets Bitmap2's texture cache and queue, so textures can be made without a display. The
 * tests check frame count and cut, a tag at index 0, glyph storage, width measuring and unsigned
 * byte reading.
 */
package com.taltavik.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;
import com.taltavik.game.GlyphEntry;
import com.taltavik.game.TextRenderer;

/** The .sprites descriptor read through the real ResourceLoader by SpriteFrame and TextRenderer. */
public class SpritesDescriptorTest {
	static HeadlessApplication app;

	@BeforeClass
	public static void start() {
		app = new HeadlessApplication(new ApplicationAdapter() {});
		// no GL here: textures are made against a GL that answers every call with a default value
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[] { GL20.class },
				(p, m, a) -> m.getReturnType().isPrimitive() && m.getReturnType() != void.class ? Array.get(Array.newInstance(m.getReturnType(), 1), 0) : null);
		// The thread that runs the tests is recorded as the main thread, and that is where
		// textures are created here.
		Game.mainThreadId = Thread.currentThread().getId();
		Bitmap2.textureCache = new Dictionary();
		Bitmap2.bitmapQueue = new ObjectQueue();
	}

	@AfterClass
	public static void stop() {
		app.exit();
	}

	@Test
	public void spriteFramesCutEveryTagInOrder() {
		SpriteFrame[] frames = SpriteFrame.parseSprites("/engine/glyphs");
		assertEquals(5, frames.length);
		SpriteFrame b = frames[1];
		assertEquals(11, b.offsetX);
		assertEquals(1, b.offsetY);
		assertEquals(10, b.originalWidth);
		assertEquals(14, b.originalHeight);
		// The frame's region starts at x 8 of the loaded image, while its own texture reports just
		// the 10 by 14 frame.
		assertEquals(8, b.texture.sprite.getRegionX());
		assertEquals(10, b.texture.getWidth());
		assertEquals(14, b.texture.getHeight());
	}

	@Test
	public void tagAtTheVeryStartIsCounted() {
		// bare.sprites holds two tags, the first at index 0, with no <img> around them
		assertEquals(2, SpriteFrame.parseSprites("/engine/bare").length);
		assertNotNull(new TextRenderer("/engine/bare").glyphs.get("B"));
	}

	@Test
	public void fontKeepsDrawableGlyphsAndMeasuresGapsByB() {
		TextRenderer font = new TextRenderer("/engine/glyphs");
		// the empty name is the double quote; the space and the zero-sized "z" store no glyph
		assertEquals(5, ((GlyphEntry) font.glyphs.get("\"")).advance);
		assertNull(font.glyphs.get(" "));
		assertNull(font.glyphs.get("z"));
		// The gap sizes follow B: spaceWidth and glyphHeight equal its 10 by 14 frame, and
		// baseline equals its offsetY of 1.
		assertEquals(10, font.spaceWidth);
		assertEquals(14, font.glyphHeight);
		assertEquals(1, font.baseline);
		// Expected width 45: 9 for A, 11 for B, 5 for the quote, and 10 each for z and the space,
		// which have no glyph.
		assertEquals(9 + 11 + 5 + 10 + 10, font.measureWidth("AB\"z "));
	}

	@Test
	public void heightMapBytesReadUnsigned() {
		// The byte 200 would read as -56 as a signed Java byte, so the result shows bytes are
		// widened as unsigned into shorts.
		assertArrayEquals(new short[] { 0, 127, 200 }, ResourceLoader.loadHeightMap("/engine/heights.map"));
	}
}
