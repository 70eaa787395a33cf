/*
 * Wraps one libGDX Sound loaded from an internal file, with a playing flag kept by play and stop
 * and a static count of live instances.
 */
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

	public SoundEffect(int id, String path, int loops) {
		// Internal paths are relative to the assets root: "/sfx/hit.ogg" becomes "sfx/hit.ogg".
		if (path.startsWith("/")) {
			path = path.substring(1);
		}
		this.soundId = id;
		this.path = path;
		this.loops = loops;
		Logger.logMessage("Loading..." + path, Logger.LOG_INFO);

		this.sound = Gdx.audio.newSound(Gdx.files.internal(path));
		this.soundId = id;

		// Goes up per construction and down per dispose, so each effect should be disposed once.
		++instanceCount;
	}

	public final boolean dispose() {
		this.sound.stop();
		this.sound.dispose();
		this.sound = null;

		--instanceCount;
		return true;
	}

	public final void play() {
		this.playing = true;
		// Only loops == -1 loops the sound. Every other count plays it once.
		if (this.loops == -1) {
			this.sound.loop();
		} else {
			this.sound.play();
		}
	}

	public final void stop() {
		this.playing = false;
		this.sound.stop();
	}
}
