/*
 * Loads a texture atlas from one full internal path on whichever thread runs it, stores it on the
 * owning skeleton, then raises that skeleton's loaded flag.
 */
package com.taltavik.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

final class AtlasLoadByPathTask implements Runnable {
	final SpineSkeleton owner;
	final String atlasPath;

	AtlasLoadByPathTask(SpineSkeleton owner, String atlasPath) {
		this.owner = owner;
		this.atlasPath = atlasPath;
	}

	@Override
	public final void run() {
		this.owner.atlas = new TextureAtlas(Gdx.files.internal(this.atlasPath));
		// Set after the atlas field so the polling constructor sees the atlas once it sees this
		// flag.
		this.owner.atlasLoaded = true;
	}
}
