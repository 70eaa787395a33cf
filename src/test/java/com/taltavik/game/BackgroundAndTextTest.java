/*
 * Checks texture release and text alpha inside a headless libGDX application. Its GL is a dynamic
 * proxy: int calls answer 1, other primitives their zero value and objects null. The class setup
 * fills the static Bitmap2 caches and records the main thread id once, before any bitmap is built.
 */
package com.taltavik.game;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.taltavik.engine.Bitmap2;
import com.taltavik.engine.Dictionary;
import com.taltavik.engine.Game;
import com.taltavik.engine.ObjectQueue;

/** Textures on the placeholder art, GL calls answered by a no-op GL. */
public class BackgroundAndTextTest {
	static HeadlessApplication app;

	@BeforeClass
	public static void start() {
		app = new HeadlessApplication(new ApplicationAdapter() {});
		// A one-element array from Array.newInstance holds the zero value of a primitive type (0,
		// 0f, false). Int calls answer 1 instead, so a created texture gets a nonzero handle and
		// the dispose test can see it fall to 0.
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[] { GL20.class }, (p, m, a) ->
				m.getReturnType() == int.class ? 1 : m.getReturnType().isPrimitive() && m.getReturnType() != void.class ? Array.get(Array.newInstance(m.getReturnType(), 1), 0) : null);
		// The dispose test runs on this thread, so recording it as the main one puts the disposals
		// on the main-thread path.
		Game.mainThreadId = Thread.currentThread().getId();
		Bitmap2.textureCache = new Dictionary();
		Bitmap2.bitmapQueue = new ObjectQueue();
		Bitmap2.tint = new Color();
		Bitmap2.clipSprite = new Sprite();
	}

	@AfterClass
	public static void stop() {
		app.exit();
	}

	@Test
	public void disposingABackgroundOnTheMainThreadReleasesItsTextures() {
		ScrollingBackground bg = new ScrollingBackground("/Images/GUI/GamePlayView/bg_far", "/Images/GUI/GamePlayView/bg_near", null);
		Texture far = bg.bitmap.texture, near = bg.next.bitmap.texture;
		bg.dispose();
		assertEquals(0, far.getTextureObjectHandle());
		assertEquals(0, near.getTextureObjectHandle());
	}

	@Test
	public void untintedAlphaTextIsOpaque() {
		TextRenderer font = new TextRenderer("/Fonts/font_gameplay");
		// draw is overridden to do nothing, so drawing text sends no vertices anywhere and the
		// empty shader sources are never used to draw.
		PolygonSpriteBatch batch = new PolygonSpriteBatch(8, new ShaderProgram("", "")) {
			@Override
			public void draw(Texture texture, float[] vertices, int offset, int count) {}
		};
		font.drawTextAlpha("B", batch, 0, 0);
		// Reads the alpha left on the glyph's sprite after drawing; 1 means drawTextAlpha kept the
		// glyph fully opaque when no tint was set.
		assertEquals(1f, ((GlyphEntry) font.glyphs.get("B")).texture.sprite.getColor().a, 0f);
	}
}
