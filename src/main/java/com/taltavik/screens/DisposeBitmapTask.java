package com.taltavik.screens;

import com.taltavik.engine.Bitmap2;

final class DisposeBitmapTask implements Runnable {

    final Bitmap2 bitmap;

    DisposeBitmapTask(Bitmap2 bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // Set only after dispose() returns. If it throws, the waiter keeps polling.
        this.bitmap.texture.dispose();
        GlThreadDisposer.finished = true;
    }
}
