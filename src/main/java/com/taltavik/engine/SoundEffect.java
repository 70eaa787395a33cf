package com.taltavik.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

public final class SoundEffect {
	public boolean playing = false;
	int soundId;
	public String path;
	int loops;
	Sound sound;
	public static int instanceCount;

	public SoundEffect(int id, String path, int loops1) {
		// Only one leading slash is removed before loading.
		if (path.startsWith("/")) {
			path = path.substring(1);
		}
		this.soundId = id;
		this.path = path;
		this.loops = loops1;
		final String msg = "Loading..." + path;
		Log2.logMessage(msg, (short) 1);

		this.sound = Gdx.c.a(Gdx.e.b(path));
		this.soundId = id;

		// Counts live effects. dispose() decrements it, so each instance should be disposed
		// exactly once.
		++instanceCount;
	}

	public final boolean dispose() {
		this.sound.d();
		this.sound.b();
		this.sound = null;

		--instanceCount;
		return true;
	}

	public final void play() {
		this.playing = true;
		// Only loops == -1 takes the first call. Every other count uses the second.
		if (this.loops == -1) {
			this.sound.c();
		} else {
			this.sound.a();
		}
	}

	public final void stop() {
		this.playing = false;
		this.sound.d();
	}
}
