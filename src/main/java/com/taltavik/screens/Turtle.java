/*
 * Places an animated turtle at a spawn point and makes it scroll with the bike. It steps a bob
 * scale between two limits and restarts a one-shot reaction sequence whenever anything collides
 * with it. update steps the bob, scrolls by CycleBoyPlayer's deltas, flags removal when far off
 * screen or when a reset is pending, then advances the animator and refreshes the bounds. draw
 * centres the current frame of the active sequence on the position.
 */
package com.taltavik.screens;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.engine.Bitmap2;
import com.taltavik.game.BoundsRect;
import com.taltavik.game.GameObject;
import com.taltavik.game.GameWorld;
import com.taltavik.game.MathUtil;
import com.taltavik.game.Point;
import com.taltavik.game.SpriteAnimator;

public final class Turtle extends GameObject
{
    /**
     * Moves 0.01 per update between 0.95 and 1.05, about 10 updates each way. The target flips
     * only when bobScale equals it exactly.
     */
    private float bobScale;
    private float targetScale;
    private GameScreen level;

    public Turtle(int x, int y, GameScreen l)
    {
        // The value and the target both start at the lower limit, so the first equality check
        // sends the target up to 1.05.
        bobScale = 0.95F;
        targetScale = 0.95F;

        zOrder = 312;

        level = l;

        animator = new SpriteAnimator(this);

        // Setting Frames Delay to 450MS
        animator.setFrames(HurdleAssets.turtleFrames1, 450);
        // Sequence 1 is the one any collision plays once.
        animator.setFrames(HurdleAssets.turtleFrames2, 450);

        position = new Point();
        
        // Same centring as StartPoint. Example: a frame 32 wide at x 0 gives a centre x of 16, and
        // y + 64 marks the bottom edge.
        position.x = (animator.getWidth() / 2) + x;
        position.y = y + 64 - (animator.getHeight() / 2);
        velocity = new Point(4.0F, 4.0F);
        
        bounds = new BoundsRect(this, originX, originY);
        bounds.setBounds(this, originX, originY);
    }

    @Override
    public final void update() 
    {
        bobScale = MathUtil.moveTowards(bobScale, targetScale, 0.01F);

        if(bobScale == targetScale)
        {
            // targetScale only ever holds values assigned from these two literals, so the exact
            // float comparisons match. Any other value would leave the target unchanged.
            if(targetScale == 0.95F)
            {
                targetScale = 1.05F;
            }
            else if(targetScale == 1.05F)
            {
                targetScale = 0.95F;
            }
        }

        // Subtracting the bike's scroll deltas keeps the turtle fixed relative to the track while
        // the view moves.
        position.x -= CycleBoyPlayer.scrollDeltaX;
        position.y -= CycleBoyPlayer.scrollDeltaY;
        
        // Removed only after its right edge is a full screen width past the left edge.
        if(GameWorld.pendingReset || position.x + (animator.getWidth() / 2) < -Game.percentOfWidth(100.0F))
            GameWorld.objectRemoved = true;
        
        // The animator updates before the bounds are refreshed, so the bounds use the current
        // frame.
        animator.update();
        bounds.setBounds(this, originX, originY);
    }
    
    @Override
    public final void draw(PolygonSpriteBatch g) 
    {       
        Bitmap2.drawEntity(g, animator.frames[animator.sequenceIndex][animator.frameIndex], position.x - (animator.getWidth() / 2), position.y - (animator.getHeight() / 2));
    }
    
    @Override
    public final boolean onCollision(GameObject c)
    {
        // Any object restarts sequence 1 on every collision call. Returns false.
        animator.play(1, false, 1);
        return false;
    }
    
    public final void handleKey(int key) 
    {
    }
}
