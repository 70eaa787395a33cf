/*
 * Keeps the current level's settings and the per-run counters as static fields. loadLevelSettings
 * records the level id and sets its time limit and hurdle gap, and resetState zeroes the counters
 * at the start of a run; both are needed before play, in either order.
 */
package com.taltavik.screens;

/**
 * Stores the global level values.
 * Level specific settings are loaded here.
 */
public final class LevelConfig
{
	/**
	 * The s0 to s4 preference slots joined in that order by Game.preload, 41 characters with the
	 * defaults.
	 */
	public static StringBuilder saveData;
	/**
	 * timeLimit and hurdleGap keep their last values when loadLevelSettings gets an id outside 0
	 * to 40.
	 */
	public static int levelIndex, movesMade, hitCount, timeLimit, hurdleGap;
	public static float score;

	public static int lives, starsCollected, trophiesCollected;
	public static boolean isGameOver;
	static int savedStars, savedTrophies;

	// Specific level configuration settings
	public static void loadLevelSettings(final int levelId)
	{
		// Stored even for an id without a case, so levelIndex can disagree with the settings left
		// from an earlier level.
		levelIndex = levelId;

		switch (levelId) {
		// Each case comment is the one-based level number. Level 1 has a much longer limit of
		// 3000, and levels 33 to 41 rise by 50 from 400 to 800.
		case 0:
			// 1
			timeLimit = 3000;
			hurdleGap = 25;

			break;
		case 1:
			// 2
			timeLimit = 400;
			hurdleGap = 20;
			break;
		case 2:
			// 3
			timeLimit = 400;
			hurdleGap = 15;
			break;

		case 3:
			// 4
			timeLimit = 500;
			hurdleGap = 20;
			break;
		case 4:
			// 5
			timeLimit = 500;
			hurdleGap = 25;
			break;
		case 5:
			// 6
			timeLimit = 500;
			hurdleGap = 25;
			break;
		case 6:
			// 7
			timeLimit = 600;
			hurdleGap = 25;
			break;
		case 7:
			// 8
			timeLimit = 600;
			hurdleGap = 25;
			break;
		case 8:
			// 9
			timeLimit = 600;
			hurdleGap = 25;
			break;
		case 9:
			// 10
			timeLimit = 600;
			hurdleGap = 25;
			break;
		case 10:
			// 11
			timeLimit = 600;
			hurdleGap = 25;
			break;
		case 11:
			// 12
			timeLimit = 600;
			hurdleGap = 25;
			break;
		case 12:
			// 13
			timeLimit = 600;
			hurdleGap = 25;
			break;
		case 13:
			// 14
			timeLimit = 600;
			hurdleGap = 25;
			break;
		case 14:
			// 15
			timeLimit = 600;
			hurdleGap = 25;
			break;
		case 15:
			// 16
			timeLimit = 600;
			hurdleGap = 25;
			break;
		case 16:
			// 17
			timeLimit = 600;
			hurdleGap = 25;
			break;

		case 17:
			// 18
			timeLimit = 600;
			hurdleGap = 25;
			break;
		case 18:
			// 19
			timeLimit = 600;
			hurdleGap = 25;
			break;
		case 19:
			// 20
			timeLimit = 600;
			hurdleGap = 25;
			break;
		case 20:
			// 21
			timeLimit = 600;
			hurdleGap = 25;
			break;
		case 21:
			// 22
			timeLimit = 600;
			hurdleGap = 25;
			break;
		case 22:
			// 23
			timeLimit = 600;
			hurdleGap = 25;
			break;
		case 23:
			// 24
			timeLimit = 600;
			hurdleGap = 25;
			break;
		case 24:
			// 25
			timeLimit = 600;
			hurdleGap = 25;
			break;
		case 25:
			// 26
			timeLimit = 600;
			hurdleGap = 25;
			break;
		case 26:
			// 27
			timeLimit = 600;
			hurdleGap = 25;
			break;
		case 27:
			// 28
			timeLimit = 600;
			hurdleGap = 25;
			break;
		case 28:
			// 29
			timeLimit = 600;
			hurdleGap = 25;
			break;
		case 29:
			// 30
			timeLimit = 600;
			hurdleGap = 25;
			break;
		case 30:
			// 31
			timeLimit = 600;
			hurdleGap = 25;
			break;
		case 31:
			// 32
			timeLimit = 320;
			hurdleGap = 25;
			break;

		case 32:
			// 33
			timeLimit = 400;
			// The only level with a gap of 30.
			hurdleGap = 30;
			break;
		case 33:
			// 34
			timeLimit = 450;
			hurdleGap = 25;
			break;
		case 34:
			// 35
			timeLimit = 500;
			hurdleGap = 25;
			break;
		case 35:
			// 36
			timeLimit = 550;
			hurdleGap = 25;
			break;
		case 36:
			// 37
			timeLimit = 600;
			hurdleGap = 25;
			break;
		case 37:
			// 38
			timeLimit = 650;
			hurdleGap = 25;
			break;
		case 38:
			// 39
			timeLimit = 700;
			hurdleGap = 25;
			break;
		case 39:
			// 40
			timeLimit = 750;
			hurdleGap = 25;
			break;
		case 40:
			// 41
			timeLimit = 800;
			hurdleGap = 25;
			break;
		}
	}

	/**
	 * Per-run values only. Level settings and saveData are untouched, so the call order with
	 * loadLevelSettings does not matter. savedTrophies is not reset.
	 */
	public static void resetState()
	{
		// Every run starts with six lives.
		lives = 6;
		isGameOver = false;
		score = 0;

		movesMade = 0;
		hitCount = 0;
		trophiesCollected = 0;
		starsCollected = 0;
		// savedStars is cleared together with the other counters.
		savedStars = 0;
	}
}
