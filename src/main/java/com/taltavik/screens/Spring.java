/*
 * Spring object that scrolls with the bike. On first contact with a zOrder 300 collider it plays
 * its bounce sequence and returns true. Sequence 0 is the resting animation and sequence 1 the
 * bounce, whose first frame is held for 10000 instead of the 100 given to the other bounce frames.
 */
package com.taltavik.screens;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.engine.Bitmap2;
import com.taltavik.game.BoundsRect;
import com.taltavik.game.GameObject;
import com.taltavik.game.GameWorld;
import com.taltavik.game.Point;
import com.taltavik.game.SpriteAnimator;

public final class Spring extends GameObject
{
    GameScreen level;
    CycleBoyPlayer player;

    boolean bounced = false;
    
    public Spring(int x, int y, GameScreen l)
    {
        zOrder = 314;
        
        animator = new SpriteAnimator(this);
            
        animator.setFrames(HurdleAssets.springFrames1, 450);
        animator.setFrames(HurdleAssets.springFrames2, 100);
        animator.durations[1][0] = 10000;
        
        level = l;
        
        position = new Point((animator.getWidth() / 2) + x,(animator.getHeight() / 2) + y);
        velocity = new Point(3.0F, 3.0F);
        
        bounds = new BoundsRect(this, originX, originY);
        bounds.setBounds(this, originX, originY);
        
        player = level.player;
    }

    @Override
    public final void update() 
    {  
        position.x -= CycleBoyPlayer.scrollDeltaX;
        position.y -= CycleBoyPlayer.scrollDeltaY;
        
        // When the spring is Out of the Screen remove the object
        if(position.x + (animator.getWidth() / 2) < 0 || GameWorld.pendingReset)
            GameWorld.objectRemoved = true;

        bounds.setBounds(this, originX, originY);
        animator.update();
    }
    
    @Override
    public final void draw(PolygonSpriteBatch g)
    {        
        Bitmap2.drawEntity(g, animator.frames[animator.sequenceIndex][animator.frameIndex],
        position.x - (animator.getWidth() / 2), position.y - (animator.getHeight() / 2));
    }

    @Override
    public final boolean onCollision(GameObject c)
    {
        if(c.zOrder == 300 && !bounced)
        {
            SoundManager.playForce(AnimationIds.springSound);
            
           // Bounce frames may differ in size, so the bottom and left edges are saved before
           // switching and the centre is rebuilt from them. For example, y 100 with height 40
           // gives bottom 120, and a bounce height of 20 then puts y at 110.
           float bottomMarginY = position.y + (animator.getHeight() / 2);
           float leftMarginX = position.x - (animator.getWidth() / 2);
           
           animator.play(1, false, 1);
           
           // After Bouncing keep the bottom-left corner where it was
           position.y = bottomMarginY - (animator.getHeight() / 2);
           position.x = leftMarginX + (animator.getWidth() / 2);
           
           bounced = true;
           
           // Only the first contact returns true; later contacts return false.
           return true;
        }
        return false;
    }
    
    public final void handleKey(int key)
    {
    }
}
