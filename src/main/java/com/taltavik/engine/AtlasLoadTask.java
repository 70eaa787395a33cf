/*
 * Builds the path folder/atlasName.atlas, loads that atlas, stores it on the owner and then sets
 * atlasLoaded for the waiting constructor.
 */
package com.taltavik.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

final class AtlasLoadTask implements Runnable {
	final SpineSkeleton owner;
	final String folder, atlasName;

	AtlasLoadTask(SpineSkeleton owner, String folder, String atlasName) {
		this.owner = owner;
		this.folder = folder;
		this.atlasName = atlasName;
	}

	@Override
	public final void run() {
		// Example: folder "anim/hero" with name "hero" loads "anim/hero/hero.atlas".
		this.owner.atlas = new TextureAtlas(Gdx.files.internal(this.folder + "/" + this.atlasName + ".atlas"));
		this.owner.atlasLoaded = true;

	}
}
