/*
 * Animates 50 snowflakes that fall and drift across the screen. initFlakes gives each flake a
 * random x, a start up to one screen height above the top and a speed in tenths from 0.1.
 * updateFlakes moves every flake with the player's scroll, one pixel left and 3 × speed down, so a
 * speed of 0.5 falls 1.5 pixels per update. A flake below the bottom respawns above the top with a
 * new x and speed, and one that leaves a side wraps to the other side.
 */
package com.taltavik.screens;

import com.taltavik.engine.Bitmap2;
import com.taltavik.engine.PlatformService;
import com.taltavik.game.GameManager;
import com.taltavik.game.Point;

public final class SnowEffect
{
	Point[] flakePositions;
	float[] flakeSpeeds;
	Bitmap2 snowflakeImage;

	public SnowEffect()
	{
		initFlakes();
		snowflakeImage = new Bitmap2("/Images/GUI/GamePlayView/snowflake.png");
	}

	public final void updateFlakes()
	{
		for (int i = 0; i < flakePositions.length; i++)
		{
			flakePositions[i].x -= CycleBoyPlayer.scrollDeltaX;
			flakePositions[i].y -= CycleBoyPlayer.scrollDeltaY;

			flakePositions[i].x += -1f;
			flakePositions[i].y += 3 * flakeSpeeds[i];

			if(flakePositions[i].y > GameManager.screenHeight)
			{
				flakePositions[i].x = randomX();
				// Placed one flake height above the top so it enters the screen smoothly.
				flakePositions[i].y = -snowflakeImage.getHeight();
				flakeSpeeds[i] = randomSpeed();
			}

			if(flakePositions[i].x + snowflakeImage.getWidth() < 0)
			{
				flakePositions[i].x = GameManager.screenWidth;
			}
			else if(flakePositions[i].x > GameManager.screenWidth)
			{
				flakePositions[i].x = -snowflakeImage.getWidth();
			}
		}
	}

	private void initFlakes()
	{
		flakePositions = new Point[50];
		flakeSpeeds = new float[50];

		for (int i = 0; i < flakePositions.length; i++)
		{
			flakePositions[i] = new Point();
			flakePositions[i].x = randomX();
			flakePositions[i].y = -PlatformService.randomRange(0, GameManager.screenHeight);
			flakeSpeeds[i] = randomSpeed();
		}
	}
	
	private static float randomSpeed()
	{
		// randomRange(1, 10) divided by 10 gives a speed in steps of 0.1.
		return PlatformService.randomRange(1, 10) / 10f;
	}
	
	private static float randomX()
	{
		return PlatformService.randomRange(0, GameManager.screenWidth);
	}


}
