/*
 * Sprite that rides along with its owner bike while its active flag is set. Each update re-anchors
 * it to the owner's x and the top of the owner's bounds, and steer then shifts it by the owner's
 * tilt angle. It switches itself off when the bike is neither on a slope nor in a horizontal
 * stunt, on a pending world reset, or once it passes the right screen edge. draw renders the frame
 * with a bottom-centre pivot.
 */
package com.taltavik.screens;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.engine.Bitmap2;
import com.taltavik.engine.SpriteFrame;
import com.taltavik.game.GameManager;
import com.taltavik.game.GameObject;
import com.taltavik.game.GameWorld;
import com.taltavik.game.Point;
import com.taltavik.game.SpriteAnimator;

public final class Follower extends GameObject
{
    private GameScreen level;
    private CycleBoyPlayer owner;
    public boolean active;
    
    public Follower(GameScreen level, CycleBoyPlayer owner)
    {
        zOrder = 315;
        
        this.level = level;
        this.owner = owner;
        
        animator = new SpriteAnimator(this);
        animator.setFrames(HurdleAssets.followerFrames, 200);
        animator.play(0, false, -1);
        
        position = new Point();
        velocity = new Point(6.0F, 6.0F);
        
        originY = 15;
        
        bounds = null;
    }
    
    public final void steer(int angle)
    {
        // Angles other than -30, 0 and 30 leave the anchored position unchanged.
        switch (angle)
        {
            case -30:              
                // At -30 it moves left by 2.75% of the screen width and adds 2% of the screen
                // height to y.
                position.x -= Game.percentOfWidth(2.75F);
                position.y += Game.percentOfHeight(2.0F);
                break;
                
            default:
                break;
                
            case 30:                
                position.x += Game.percentOfWidth(2.75F);
                position.y += Game.percentOfHeight(2.0F);
                break;
                
            case 0:
            {
                // Level angle discards the anchor. Each wheel's x is its bone offset from the
                // skeleton origin plus the owner's x. Its y is the bounds top minus the bone
                // offset and a margin of 20% of the owner's bounds height, so a height of 50 gives
                // a margin of 10.
                float bottomMargin = owner.bounds.height() * 20 / 100;
                float leftWheelLow_X = (owner.leftWheelBone.getWorldX() - owner.leftWheelBone.getSkeleton().getX()) + owner.position.x;
                float leftWheelLow_Y = owner.bounds.top - bottomMargin - (owner.leftWheelBone.getWorldY() - owner.leftWheelBone.getSkeleton().getY());
                
                float rightWheelLow_X = (owner.rightWheelBone.getWorldX() - owner.rightWheelBone.getSkeleton().getX()) + owner.position.x;
                float rightWheelLow_Y = owner.bounds.top - bottomMargin - (owner.rightWheelBone.getWorldY() - owner.rightWheelBone.getSkeleton().getY());
                
                // ==== Get Lowest Positon of both the Wheels
                // ==== Place follower on the lowest wheel
                if (leftWheelLow_Y < rightWheelLow_Y)
                {
                    position.y = leftWheelLow_Y;
                    position.x = leftWheelLow_X;
                }
                else
                {
                    position.y = rightWheelLow_Y;
                    position.x = rightWheelLow_X;
                }
                break;
            }
        }
    }
    
    public final void update()
    {
        if (active)
        {
            // ====  Deactivate when the bike is neither on a slope nor in a horizontal stunt
            if (!owner.isOnSlope() && !owner.isHorizontalStunt())
                active = false;
                
            position.x = owner.position.x;
            position.y = owner.bounds.top;
            
            steer(owner.tiltAngle);
            
            if (GameWorld.pendingReset || position.x - (animator.getWidth() / 2) > GameManager.screenWidth)
                active = false;
                
            animator.update();
        }
    }
    
    public final void draw(PolygonSpriteBatch g)
    {
        if (active)
        {
            SpriteFrame frame = animator.frames[animator.sequenceIndex][animator.frameIndex];
            
            float drawX = position.x - animator.getWidth() / 2;
            float drawY = position.y - animator.getHeight() / 2;
            
            int dx = (int)(drawX + frame.offsetX);
            int dy = (int)(drawY + frame.offsetY);
            // The pivot is the bottom centre of the frame texture, and scale stays at 1.
            int pivotX = animator.frames[animator.sequenceIndex][animator.frameIndex].texture.getWidth() / 2;
            int pivotY = animator.frames[animator.sequenceIndex][animator.frameIndex].texture.getHeight();

            Bitmap2.drawScaled(g, frame.texture, dx, dy, pivotX, pivotY, 1.0f, 1.0f);
        }
    }
    
    public final boolean onCollision(GameObject c)
    {
        return false;
    }
    
    public final void handleKey(int key)
    {
    }
}
