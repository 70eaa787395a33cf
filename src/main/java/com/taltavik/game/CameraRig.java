/*
 * Sets up an 800 by 480 virtual screen with a world camera and a UI camera, each paired with a
 * StretchViewport of that size so both stretch to the window.
 */
package com.taltavik.game;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.viewport.StretchViewport;

public final class CameraRig {
    private float zoom;
    private Batch batch;
    private float rotation;
    private Vector2 position;
    public OrthographicCamera worldCamera;
    public OrthographicCamera uiCamera;
    public StretchViewport worldViewport;
    public StretchViewport uiViewport;
    
    public CameraRig(Batch batch) {
        this.batch = batch;
        zoom = 1;
        rotation = 0;
        position = Vector2.Zero;
        worldCamera = new OrthographicCamera(800, 480);
        // Passing true makes y grow downward, with the origin at the top-left corner.
        worldCamera.setToOrtho(true, 800, 480);
        uiCamera = new OrthographicCamera(800, 480);
        uiCamera.setToOrtho(true, 800, 480);
        worldViewport = new StretchViewport(800, 480, worldCamera);
        uiViewport = new StretchViewport(800, 480, uiCamera);
        // Zoom is kept as a magnification, so the camera gets its reciprocal: zoom 2 would give
        // camera zoom 0.5.
        worldCamera.zoom = 1 / zoom;
        worldCamera.translate(position.x, position.y, 0);
        worldCamera.rotate(worldCamera.direction, rotation);
        // Passing false rebuilds the matrices but skips the frustum.
        worldCamera.update(false);
    }
}
