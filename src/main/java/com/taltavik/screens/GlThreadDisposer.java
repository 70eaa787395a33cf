/*
 * Frees GPU textures for bitmaps, sprite frames, Spine skeleton atlases and plain atlases,
 * returning early on null input and skipping null parts. Off the main thread each call clears the
 * shared finished flag, posts one Dispose*Task and polls every 5 ms, so it returns only after that
 * task has run.
 */
package com.taltavik.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.taltavik.engine.Bitmap2;
import com.taltavik.engine.Game;
import com.taltavik.engine.PlatformService;
import com.taltavik.engine.SpineSkeleton;
import com.taltavik.engine.SpriteFrame;

/**
 * Hands disposal to the GL thread through Gdx.app.postRunnable and blocks until the task reports
 * done; on the GL thread itself it disposes at once.
 */
final class GlThreadDisposer {

    /**
     * volatile so the polling thread sees the write made on the GL thread. It is cleared before
     * each post, because a task that finished before a later reset would leave the loop waiting
     * forever.
     */
    static volatile boolean finished = false;

    public static void disposeBitmaps(Bitmap2[] bitmaps) {
        if(bitmaps == null)
            return;
        for(int i = 0; i < bitmaps.length; i ++) {
            disposeBitmap(bitmaps[i]);
        }
    }

    public static void disposeBitmap(Bitmap2 bitmap) {

        if(bitmap == null)
            return;

        // off the main thread: hand the work to the GL thread and wait until it is done
        if(Thread.currentThread().getId() != Game.mainThreadId) {
            finished = false;
            Gdx.app.postRunnable(new DisposeBitmapTask(bitmap));

            while(!finished) {
                PlatformService.sleepThread(5);
            }
        } else {
            bitmap.texture.dispose();
        }
    }

    /**
     * Each part goes through disposeBitmap, so off the main thread the parts are freed one at a
     * time, each call waiting for its own task.
     */
    public static void disposeParts(SpriteFrame[] parts) {
        if(parts == null)
            return;

        for(int i = 0; i < parts.length; i ++) {
            SpriteFrame part = parts[i];
            if(part != null && part.texture != null) {
                disposeBitmap(part.texture);
            }
        }
    }

    public static void disposeNode(SpineSkeleton node) {

        if(node == null)
            return;

        if(Thread.currentThread().getId() != Game.mainThreadId) {
            finished = false;
            Gdx.app.postRunnable(new DisposeNodeTask(node));

            while(!finished) {
                PlatformService.sleepThread(5);
            }
        } else {
            // Only the skeleton's atlas is freed here, the same resource DisposeNodeTask frees.
            node.atlas.dispose();
        }
    }

    public static void disposeAtlas(TextureAtlas atlas) {
        if(atlas == null)
            return;

        if(Thread.currentThread().getId() != Game.mainThreadId) {
            finished = false;
            Gdx.app.postRunnable(new DisposeAtlasTask(atlas));

            while(!finished) {
                PlatformService.sleepThread(5);
            }
        } else {
            atlas.dispose();
        }
    }

}
