package com.taltavik.game;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

/// <summary>
/// Base class for a canvas that receives updates, drawing and input.
/// </summary>
public abstract class GameCanvas {
		
    /// current state of the canvas
    public int state;
    
    /// <summary>
    /// Loads the canvas's content.
    /// </summary>
    public abstract void load();
    
    
    /// <summary>
    /// Unloads the canvas's content.
    /// </summary>
    public abstract void unload();
    
    /// <summary>
    /// Updates the canvas.
    /// </summary>
    public abstract void update();
   
    /// <summary>
    /// Draws the canvas to the back buffer.
    /// </summary>
    public abstract void draw(PolygonSpriteBatch batch);
    
    /// <summary>
    /// Draws the canvas's overlay.
    /// </summary>
    public abstract void drawOverlay(PolygonSpriteBatch batch);

    /// <summary>
    /// Pauses the canvas.
    /// </summary>
    public abstract void pause();
	
	/// <summary>
	/// Resumes the canvas.
	/// </summary>
	public abstract void resume();

	/// <summary>
	/// Handles swipe action
	/// </summary>
	/// <param name="command">Swipe code to handle</param>
	public abstract void handleSwipe(int command);

	/// <summary>
	/// Handles key pressed action
	/// </summary>
	/// <param name="keyCode">Key code to handle</param>
	public abstract void keyPressed(int keyCode);

	/// <summary>
	/// Handles key released action
	/// </summary>
	/// <param name="keyCode">Key code to handle</param>
	public abstract void keyReleased(int keyCode);

	/// <summary>
	/// Method used to handle touch press
	/// </summary>
	/// <param name="pointer">pointer</param>
	/// <param name="x">x position</param>
	/// <param name="y">y position</param>
	public abstract void onTouchDown(int pointer, int x, int y);
	
	/// <summary>
	/// Method used to handle touch release
	/// </summary>
	/// <param name="pointer">pointer</param>
	/// <param name="x">x position</param>
	/// <param name="y">y position</param>
	public abstract void onTouchUp(int pointer, int x, int y);
	
	/// <summary>
	/// Method used to handle touch drag
	/// </summary>
	/// <param name="pointer">pointer</param>
	/// <param name="x">x position</param>
	/// <param name="y">y position</param>
	public abstract void onTouchDragged(int pointer, int x, int y);

	}
