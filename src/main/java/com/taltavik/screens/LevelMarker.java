/*
 * Describes one level button on the level map. The constructor turns a stars code into the lock
 * state and star display, places three star slots and centres the label on the block image. moveBy
 * shifts every position horizontally, and updatePositions recomputes the x values from position
 * after it changes directly.
 */
package com.taltavik.screens;

import com.taltavik.engine.Bitmap2;
import com.taltavik.game.Point;
import com.taltavik.game.TextRenderer;

/**
 * Stores info of a single level, coordinates on the map, etc.
 */
final class LevelMarker
{
	// images
	public static Bitmap2 lockedBlockImage;
	public static Bitmap2 unlockedBlockImage;
	public static Bitmap2 starImage;

	// fonts
	static TextRenderer labelFont;

	// parameters
	public boolean isLocked;
	public byte starCount;
	public byte levelNumber;
	public String label;

	// position
	public Point position;
	public Point labelPosition;
	public Point[] digitPositions;

	static Bitmap2 lostStarImage;

	boolean showsStars;

	public LevelMarker(final Point position, final byte levelId, final byte stars)
	{
		levelNumber = levelId;
		this.position = position;
		// Ids above 40 are labelled from 1 again, so id 43 shows "3".
		this.label = String.valueOf(levelId > 40 ? (byte)(levelId - 40) : levelId);

		// Level locking information
		if (stars == 0)
		{
			isLocked = true;
		}
		else if (stars > 0 && stars < 4)
		{
			isLocked = false;
			showsStars = true;
			starCount = stars;
		}
		else if (stars == 4)
		{
			isLocked = false;
			starCount = 0;
		}
		else if (stars == 5)
		{
			isLocked = false;
			showsStars = true;
			starCount = 0;
		}
		
		// Levels 1 and 2 are always unlocked, whatever their stars code.
		if(levelNumber == 1 || levelNumber == 2)
		{
			isLocked = false;
		}

		// Layout digits
		layoutDigits();

		// Label position when locked
		labelPosition = new Point(this.position);
		// unlockedBlockImage, lockedBlockImage, starImage and labelFont must be loaded before any marker is
		// built.
		labelPosition.x += unlockedBlockImage.getWidth() / 2 - labelFont.measureWidth(label) / 2;
		labelPosition.y += unlockedBlockImage.getHeight() / 2 - labelFont.glyphHeight;
	}

	// Translate all the positions by `dx` on the x-axis
	public final void moveBy(final float dx)
	{
		position.x += dx;
		labelPosition.x += dx;

		// Assumes layoutDigits has already filled all three slots.
		for (int i = 0; i < 3; i++)
			digitPositions[i].x += dx;
	}

	private void layoutDigits()
	{
		digitPositions = new Point[3];

		// Slots start 1% of the screen width in from the block and sit at 70% of its height. With
		// a block 100 wide and stars 20 wide, the gap is 4, so the slots are offset by 0, 24 and
		// 48.
		float x = position.x + Game.percentOfWidth(1);
		final int gap = lockedBlockImage.getWidth() * 4 / 100;
		float y = position.y + (lockedBlockImage.getHeight() * 70 / 100);

		for (int i = 0; i < 3; i++)
		{
			digitPositions[i] = new Point();
			digitPositions[i].x = x + i * (starImage.getWidth() + gap);
			digitPositions[i].y = y;
		}
	}

	/**
	 * Only x values are recomputed, so a change to position.y is not carried to the label or the
	 * slots.
	 */
	public final void updatePositions()
	{
		labelPosition.x = position.x + unlockedBlockImage.getWidth() / 2 - labelFont.measureWidth(label) / 2;

		float x = position.x + Game.percentOfWidth(1);
		final int gap = lockedBlockImage.getWidth() * 4 / 100;

		for (int i = 0; i < 3; i++)
			digitPositions[i].x = x + i * (starImage.getWidth() + gap);
	}

	@Override
	public final String toString()
	{
		return "levelID: " + levelNumber + ", Position: " + position.toString() + ", isLocked: " + isLocked;
	}
}
