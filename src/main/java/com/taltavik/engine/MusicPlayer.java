/*
 * Thin wrapper over one libGDX Music stream opened from the internal files; the caller must call
 * dispose when done and use no other method afterwards.
 */
package com.taltavik.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;

/**
 * Streams one music file. A loops value of -1 loops it; any other value plays it once.
 */
public final class MusicPlayer {
	Music music;

	public MusicPlayer(String path, int loops) {
		// internalPath removes a leading slash first.
		this.music = Gdx.audio.newMusic(Gdx.files.internal(ResourceLoader.internalPath(path)));
		this.music.setLooping(loops == -1);
	}

	public final void play() {
		this.music.play();
	}

	public final void pause() {
		this.music.pause();
	}

	public final void stop() {
		this.music.stop();
	}

	/**
	 * Starts again from the beginning.
	 */
	public final void restart() {
		this.music.stop();
		this.music.play();
	}

	public final void dispose() {
		this.music.dispose();
	}
}
