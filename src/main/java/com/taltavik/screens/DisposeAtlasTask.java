package com.taltavik.screens;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

final class DisposeAtlasTask implements Runnable {

    final TextureAtlas atlas;

    DisposeAtlasTask(TextureAtlas atlas) {
        this.atlas = atlas;
    }

    @Override
    public void run() {
        // Set only after dispose() returns. If it throws, the waiter keeps polling.
        this.atlas.dispose();
        GlThreadDisposer.finished = true;
    }
}
