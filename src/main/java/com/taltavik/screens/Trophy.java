/*
 * Collectible trophy that snaps onto the tile beneath it when created and scrolls with the bike.
 * It plays a blow-up sequence when a zOrder 300 collider reaches it while the level's player is
 * alive. It is only removed on a pending world reset or key 1, not when it leaves the screen.
 */
package com.taltavik.screens;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.engine.Bitmap2;
import com.taltavik.game.BoundsRect;
import com.taltavik.game.GameObject;
import com.taltavik.game.GameWorld;
import com.taltavik.game.Point;
import com.taltavik.game.SpriteAnimator;

public final class Trophy extends GameObject
{
    GameScreen level;
    private boolean collected;
    
    public Trophy(int x, int y, GameScreen l)
    {
        zOrder = 306;

        animator = new SpriteAnimator(this);
        level = l;
        animator.initFrames(HurdleAssets.trophyImages);
        animator.setFrames(HurdleAssets.trophyBlowFrames, 500);
        
        position = new Point( (animator.getWidth() / 2) + x, (animator.getHeight() / 2) + y );

        originY = 20;

        bounds = new BoundsRect(this, originX, originY);
        bounds.setBounds(this, originX, originY);
        
        // ==== Get Tile at Bottom of Trophy and position it on that tile.
        Tile tile = level.tileMap.tileAtPosition(position.x, position.y + (animator.getHeight() / 2));
        
        if (tile != null)
        {
            position.y = (tile.position.y - (bounds.height() / 2));
            bounds.setBounds(this, originX, originY);
        }
    }

    @Override
    public final void update() 
    {  
        position.x -= CycleBoyPlayer.scrollDeltaX;
        position.y -= CycleBoyPlayer.scrollDeltaY;
        
        if(GameWorld.pendingReset)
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
        // The collected flag keeps the count from rising twice, and a dead player collects
        // nothing.
        if(c.zOrder == 300 && !level.player.isDead && !collected)
        {
            SoundManager.playForce(AnimationIds.trophySound);
            LevelConfig.trophiesCollected+=1;

			if(GameScreen.worldId == 602)
			{
				if(GameWorld.messages.font != Game.gameplayFont)
					GameWorld.messages.font = Game.gameplayFont;
				// World 602 shows a +100 label at the player's bounds bottom in the gameplay font.
				GameScreen.showFloatingText(400, "+100", position.x, level.player.bounds.bottom, true);
			}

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

}
