/*
 * Collectible star that scrolls with the bike, bobs with a sway value shared by every star, and
 * plays a blow-up sequence once a zOrder 300 collider touches it. While the animator is on
 * sequence 0, static timing fields pick the idle frame, so every star shows the same frame. After
 * collection, sequence 1 runs through the animator itself. updateSway advances the shared offset,
 * and reset restores all static state.
 */
package com.taltavik.screens;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.engine.Bitmap2;
import com.taltavik.engine.PlatformService;
import com.taltavik.game.BoundsRect;
import com.taltavik.game.GameObject;
import com.taltavik.game.GameWorld;
import com.taltavik.game.MathUtil;
import com.taltavik.game.Point;
import com.taltavik.game.SpriteAnimator;

public final class AnimatedStar extends GameObject
{
    // For Animating the Star
    // Star Positon Sway Variables
    private static float swayDir = 1.0F;
    public static float sway;
    /**
     * Sum of every sway value applied so far; a new star adds it to its y so it lines up with
     * stars already bobbing.
     */
    private static float swayAccum;
   
    // Star frame advanced by elapsed time in milliseconds
    private static int frameIndex;
    /**
     * Milliseconds per idle frame. The constructor sets it to 1000 divided by the frame count, so
     * one idle cycle takes about a second; for example, 10 frames give 100 ms each.
     */
    private static int frameDelay = 1000;
    private static long lastFrameTime;

    GameScreen level;
    boolean collected;

	private static float popupY = -1;
    
    public AnimatedStar(int x, int y, GameScreen l)
    {
        zOrder = 305;
        
        frameDelay = 1000 / HurdleAssets.starFrames.length;
        
        animator = new SpriteAnimator(this);

        animator.setFrames(HurdleAssets.starFrames, 1000);
        animator.setFrames(HurdleAssets.starBlowFrames, 500);

        animator.play(0, false, -1);
        
        level = l;
        
        position = new Point( (animator.getWidth() / 2) + x, (animator.getHeight() / 2) + y );
        
        bounds = new BoundsRect(this, originX,originY);
        bounds.setBounds(this, originX, originY); 
    
        
        // Keep a smooth sway of Stars
        position.y += swayAccum;
    }

    @Override
    public final void update() 
    { 
        if(animator.sequenceIndex == 0)
            position.y +=  sway; 
        
        // Scroll Stars at the same rate as the bike
        position.x -= CycleBoyPlayer.scrollDeltaX;
        position.y -= CycleBoyPlayer.scrollDeltaY;
        
        // The star is flagged for removal once its right side passes the left screen edge or a
        // world reset is pending.
        if(GameWorld.pendingReset || position.x + animator.getWidth() / 2 < 0)
            GameWorld.objectRemoved = true;
    
        bounds.setBounds(this, originX, originY);
        
        if(animator.sequenceIndex == 0)
        {
            long timeNow = PlatformService.getTimeMillis();
            // Steps the shared frame index at most once per frameDelay and wraps it to 0 after the
            // last frame, so with 8 frames index 7 goes back to 0.
            if(timeNow - lastFrameTime > frameDelay)
            {
                frameIndex++;
                if(frameIndex == HurdleAssets.starFrames.length)
                    frameIndex = 0;

                lastFrameTime = timeNow;
            }
        }
        else
        {
            animator.update();    
        }
    }
    
    @Override
    public final void draw(PolygonSpriteBatch g)
    {
        if(animator.sequenceIndex == 0)
        {
            Bitmap2.drawEntity(g, animator.frames[animator.sequenceIndex][frameIndex],
            position.x - (animator.getWidth() / 2), position.y - (animator.getHeight() / 2));
        }
        else
        {
            Bitmap2.drawEntity(g, animator.frames[animator.sequenceIndex][animator.frameIndex],
            position.x - (animator.getWidth() / 2), position.y - (animator.getHeight() / 2));
        }
    }
    
    @Override
    public final boolean onCollision(GameObject c) 
    {
        // The collected flag stops one star from being counted twice while the collider still
        // overlaps it.
        if(c.zOrder == 300 && !collected)
        {
            LevelConfig.starsCollected += 1;
            SoundManager.playForce(AnimationIds.starSound);

			if(GameScreen.worldId == 602) {
				// The popup height restarts at the star's top when no messages are shown or more
				// than four are. Otherwise it keeps rising from the previous popup, three quarters
				// of a glyph height higher each time.
				if(GameWorld.messages.messages.items.size() == 0 || (GameWorld.messages.messages.items.size() > 4))
					popupY = bounds.top;
				popupY -= (Game.gameplayFont.glyphHeight * 3) / 4;	// Add(3/4 Of Font Size) value Y to keep the text above Platfrom
				if(GameWorld.messages.font != Game.gameplayFont)
					GameWorld.messages.font = Game.gameplayFont;
				GameScreen.showFloatingText(300, "+10", position.x, popupY, true, 2000);
			}

            position.x = c.position.x + c.velocity.x;
            
            animator.play(1, false, 1);

            collected = true;
        }
        return false;
    }

    public final void handleKey(int key)
    {
		if(key == 1)
			GameWorld.objectRemoved = true;
    }

    public static void updateSway()
    {
        // Starting from 0, each call adds 0.1. Once sway passes 1.5 the direction flips and the
        // clamp pulls it back to 1.5, so the next call gives 1.4.
        sway += 0.1F * swayDir;
            
        if (sway < -1.5F || sway > 1.5F)
            swayDir = -swayDir;
            
        sway = MathUtil.clampFloat(sway, -1.5F, 1.5F);
        swayAccum += sway;
    }

    /**
     * Static fields outlive star instances, so this must run before a new level or the sway, frame
     * timing and popup height carry over.
     */
    public static void reset()
    {
        sway = 0;
        swayDir = 1.0F;
        swayAccum = 0.0F;

        frameIndex = 0;
        frameDelay = 1000;
        lastFrameTime = 0;
        popupY = -1;
    }
}
