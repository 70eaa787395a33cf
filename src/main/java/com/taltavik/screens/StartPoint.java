/*
 * Places a scenery sprite at a spawn point and moves it each update by the bike's scroll deltas.
 * It flags itself for removal once far off screen or when a reset is pending, and draws its
 * current frame centred on its position. The constructor derives that centre from the animator's
 * frame size and then from the bounds height. update moves the sprite first, then refreshes the
 * bounds, then advances the animation.
 */
package com.taltavik.screens;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.engine.Bitmap2;
import com.taltavik.game.BoundsRect;
import com.taltavik.game.GameObject;
import com.taltavik.game.GameWorld;
import com.taltavik.game.Point;
import com.taltavik.game.SpriteAnimator;

/**
 * Scenery that scrolls with the bike and never reacts to collisions.
 */
public final class StartPoint extends GameObject
{
    private GameScreen level;
    
    public StartPoint(int x, int y, GameScreen l)
    {
        zOrder = 307;
        
        level = l;        
        animator = new SpriteAnimator(this);
        animator.initFrames(HurdleAssets.startpointImages);
        
        position = new Point();
        // position is the sprite's centre. Adding half the frame width makes x the left edge, and
        // lifting y + 64 by half the height makes y + 64 the bottom edge. Example: a frame 40 high
        // at y 100 gives a centre y of 144.
        position.x = (animator.getWidth() / 2) + x;
        position.y = y + 64 - (animator.getHeight() / 2);
        velocity = new Point(4.0F, 4.0F);
        
        originY = 10;
        
        bounds = new BoundsRect(this, originX, originY);
        
        // Recomputed from the bounds height once bounds exist. setBounds must follow so the
        // rectangle matches the moved position.
        position.y = y + 64 - (bounds.height()) / 2;
        bounds.setBounds(this, originX, originY);
    }

    @Override
    public final void update() 
    {
        // ==== Scroll StartPoint at the same rate as the bike
        position.x -= CycleBoyPlayer.scrollDeltaX;
        position.y -= CycleBoyPlayer.scrollDeltaY;
        
        // Removed only after its right edge is a full screen width past the left edge, not at the
        // edge itself.
        if(GameWorld.pendingReset || position.x + (animator.getWidth() / 2) < -Game.percentOfWidth(100.0F))
            GameWorld.objectRemoved = true;
            
        // The bounds are refreshed after the move, so collision tests made later in the frame see
        // the scrolled rectangle and not last frame's.
        bounds.setBounds(this, originX, originY);
        animator.update();
    }
    
    @Override
    public final void draw(PolygonSpriteBatch g) 
    {
        // Half the frame size is subtracted to turn the centre into the corner that drawEntity
        // receives.
        Bitmap2.drawEntity(g, animator.frames[animator.sequenceIndex][animator.frameIndex],
        position.x - (animator.getWidth() / 2), position.y - animator.getHeight() / 2);
    }
    
    @Override
    public final boolean onCollision(GameObject c) 
    {
        return false;
    }
    
    public final void handleKey(int key)
    {
    }
 }
