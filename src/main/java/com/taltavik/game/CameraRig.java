package com.taltavik.game;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.viewport.StretchViewport;

/**
 * Holds separate world and UI cameras, each wrapped in its own viewport.
 */
public final class CameraRig {
    private float zoom;
    private Batch batch;
    private float offset;
    private Vector2 position;
    public OrthographicCamera worldCamera;
    public OrthographicCamera uiCamera;
    public StretchViewport worldViewport;
    public StretchViewport uiViewport;
    
    public CameraRig(Batch batch) {
        this.batch = batch;
        zoom = 1;
        offset = 0;
        position = Vector2.c;
        worldCamera = new OrthographicCamera((byte) 0);
        worldCamera.b();
        uiCamera = new OrthographicCamera((byte) 0);
        uiCamera.b();
        worldViewport = new StretchViewport(worldCamera);
        uiViewport = new StretchViewport(uiCamera);
        // Assigned 1 / zoom. Zoom is set to 1 just above, so this is 1 and never divides by zero
        // here.
        worldCamera.m = 1 / zoom;
        worldCamera.a(position.d, position.e, 0);
        worldCamera.a(worldCamera.b, offset);
        worldCamera.a(false);
    }
}
