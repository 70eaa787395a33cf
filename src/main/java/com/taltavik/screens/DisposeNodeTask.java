package com.taltavik.screens;

import com.taltavik.engine.SpineSkeleton;

final class DisposeNodeTask implements Runnable {

    final SpineSkeleton node;

    DisposeNodeTask(SpineSkeleton node) {
        this.node = node;
    }

    @Override
    public void run() {
        // Set only after dispose() returns. If it throws, the waiter keeps polling.
        this.node.atlas.dispose();
        GlThreadDisposer.finished = true;
    }
}
