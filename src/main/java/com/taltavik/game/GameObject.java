package com.taltavik.game;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

/// <summary>
/// Game object. Base class from which all game objects inherit.
/// </summary>
public abstract class GameObject {
		
	/// <summary>
	/// Position of the object.
	/// </summary>
	public Point position;
	
	/// <summary>
	/// Per-frame velocity of the object.
	/// </summary>
	public Point velocity;
	
	/// <summary>
	/// Animator used to run this object's sprite animations.
	/// </summary>
	public FrameSequence animator;
	
    /// <summary>
    /// Rendering origin within animation
    /// </summary>
    public int originX;
    /**
     * Rendering origin within the animation frame, as the field comment states.
     */
    public int originY;
	
	/// <summary>
	/// This entity's z-order
	/// </summary>
    public int zOrder;
    
    /// <summary>
    /// Scale and rotation parameters
    /// </summary>
    public float scale = 1.0f;
    /**
     * Defaults leave the object unscaled and unrotated.
     */
    public float rotationAngle = 0.0f;
    
    /// <summary>
    /// Collision bounds rectangle
    /// </summary>
    public BoundsRect bounds;

    /// <summary>
	/// Handles a key code; also called by the animator when a sequence finishes.
	/// </summary>
	/// <param name="keyCode">Key code to handle</param>
	public abstract void handleKey(int keyCode);
	
	/// Update this object in the context of the game
	public abstract void update();
	
	/// Draw this object to the back buffer
	public abstract void draw(PolygonSpriteBatch batch);
	
	/**
	 * GameWorld calls this on the player only, passing the overlapping object, and ignores the
	 * result.
	 */
	public abstract boolean onCollision(GameObject other);
}
