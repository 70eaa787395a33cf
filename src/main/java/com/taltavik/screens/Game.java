/*
 * Holds the static state that every screen shares (fonts, sounds, audio flags, player name, top
 * score, save data) and routes all screen changes. initialize registers a Game instance as a
 * listener on the engine game, resets the flags, schedules the "start" trigger and shows the
 * splash screen. switchView tears down the current screen and its queued textures, then either
 * fires a scheduled trigger and defers the new screen, or builds it at once through createView.
 * When onReturn is called, it starts one of three threads that resume the menu, run a pending
 * gameplay action or rebuild the recorded view. preload reads preferences and loads assets while
 * advancing the splash progress value.
 */
package com.taltavik.screens;

import com.taltavik.engine.Bitmap2;
import com.taltavik.engine.Logger;
import com.taltavik.engine.MusicPlayer;
import com.taltavik.engine.PlatformService;
import com.taltavik.engine.Preferences;
import com.taltavik.engine.SoundEffect;
import com.taltavik.events.EventTrigger;
import com.taltavik.events.AdListener;
import com.taltavik.game.GameCanvas;
import com.taltavik.game.GameManager;
import com.taltavik.game.TextRenderer;

public final class Game extends EventTrigger implements AdListener
{
	// assets
	public static TextRenderer scoreFont;
	public static TextRenderer gameplayFont;
	public static TextRenderer headingFont;
	public static TextRenderer clearScreenFont;
	public static TextRenderer clearScreenGrayFont;
	public static SoundEffect clickSound;
	public static MusicPlayer menuMusic;
	public static String userName;
	public static boolean gameplayChosen = false;
	public static boolean hasUuid;

	
	// audio flags
	public static boolean audioEnabled;
	public static boolean sfxEnabled;
	public static boolean musicEnabled;
	public static boolean touchEnabled;

	
	public static int topScore;
	public static int unlockedLevels;
	public static String lastMessage = "";
	public static boolean storageReady = true;
	static boolean paused = false;
	/**
	 * Neutral value 50 means no pending action; MenuActionThread acts on 51 to 54 and then sets it
	 * back to 50.
	 */
	public static int viewAction = 50;
	/**
	 * Set by switchView before any trigger fires, so ViewRestoreThread can rebuild this id after
	 * the deferred return.
	 */
	static int currentViewId = -1;
	/**
	 * Set only when leaving gameplay for the menu fires the "middle" trigger; cleared at the start
	 * of every switchView.
	 */
	public static boolean resumeMiddle = false;

	/**
	 * Set when leaving gameplay for the menu, and consumed by the next createView, whether that
	 * runs at once or after a trigger returns.
	 */
	public static boolean ratingPromptPending = false;
	public static boolean soundActive = false;
	public static boolean overlaysEnabled;

	public static void initialize()
	{
		// The instance exists only to receive the listener callbacks; all other members are
		// static.
		final Game events = new Game();
		com.taltavik.engine.Game.game.listeners.add(events);

		gameplayChosen = false;
		audioEnabled = true;
		sfxEnabled = true;
		musicEnabled = true;
		touchEnabled = true;
		viewAction = 50;

		// Scheduled here so the first switch to gameplay (id 200) finds it pending and fires it.
		EventTrigger.schedule("start");

		GameManager.currentScreen = new SplashScreen();
	}

	public static void switchView(final int screenId)
	{
		GameCanvas oldView = null;
		resumeMiddle = false;

		try
		{
			if (GameManager.currentScreen != null)
			{
				oldView = GameManager.currentScreen;
				// Cleared before unload so currentScreen never points at the screen being torn
				// down; if a trigger defers createView below, it stays null until a view is built.
				GameManager.currentScreen = null;

				oldView.unload();

				// Every queued bitmap's texture is disposed with the old screen and the queue is
				// emptied. An exception here is only printed, and the switch still goes on.
				for (int i = 0; i < Bitmap2.bitmapQueue.items.size(); i++)
				{
					((Bitmap2)Bitmap2.bitmapQueue.get(i)).texture.dispose();
				}

				Bitmap2.bitmapQueue.items.removeAllElements();
			}
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}

		// Recorded before the branches below, because a fired trigger returns through onReturn and
		// ViewRestoreThread, which rebuilds currentViewId.
		currentViewId = screenId;

		// leaving gameplay for the menu
		if (oldView != null && oldView instanceof GameScreen && screenId == 201)
		{
			ratingPromptPending = true;
			// When a trigger fires, no view is built here; the screen comes later from the
			// onReturn threads.
			if (EventTrigger.isScheduled("start"))
			{
				EventTrigger.trigger("start");
			}
			else if (EventTrigger.isScheduled("middle"))
			{
				resumeMiddle = true;
				EventTrigger.trigger("middle");
			}
			else
			{
				createView(screenId);
			}
		}
		else
		{
			if (screenId == 200)
			{

				// First entry into gameplay: fire "start", queue "middle" and "end", and defer the
				// view. A later entry, with "middle" scheduled or either trigger active, builds
				// the view directly. Otherwise "middle" is scheduled and the view is still built
				// at once.
				if (EventTrigger.isScheduled("start"))
				{
					EventTrigger.trigger("start");
					EventTrigger.schedule("middle");
					EventTrigger.schedule("end");
					return;
				}

				if (EventTrigger.isActive("start") || EventTrigger.isActive("middle") || EventTrigger.isScheduled("middle"))
				{
					createView(screenId);
					return;
				}
				else
				{
					EventTrigger.schedule("middle");
				}

			}

			createView(screenId);
		}
	}

	public static void createView(final int screenId)
	{
		try
		{
			// The flag is cleared before the prompt is requested, so each pending prompt is asked
			// for once.
			if (ratingPromptPending)
			{
				ratingPromptPending = false;
				PlatformService.askForRating();
			}

			switch (screenId)
			{
			case 200:
				GameManager.currentScreen = new GameScreen();
				break;
			case 201:

				GameManager.currentScreen = new MenuScreen();
				break;
			case 202:
				GameManager.currentScreen = new SplashScreen();
				break;
			case 203:
				GameManager.currentScreen = new HelpScreen();
				break;
			case 204:
				GameManager.currentScreen = new LevelSelectScreen();
				break;
			case 206:
				GameManager.currentScreen = new CreditsScreen();
				break;
			case 207:
				GameManager.currentScreen = new GlobalHiScores();
				break;
			case 208:
				GameManager.currentScreen = new TitleScreen();
				break;
			// Ids without a case, such as 205, leave currentScreen as it was, which after
			// switchView is null.
			default:
				break;
			}
		}
		catch (final Exception e)
		{
			e.printStackTrace();
			// A failure while constructing a screen is reported and not rethrown, so currentScreen
			// may stay null.
			PlatformService.reportError("changeView", e);
		}
	}

	public static int percentOfWidth(final float proc)
	{
		// The product is cast to int before dividing. With a width of 800 and proc 12.5, that is
		// 10000 / 100 = 100.
		return (int)(GameManager.screenWidth * proc) / 100;
	}

	public static int percentOfHeight(final float proc)
	{
		return (int)(GameManager.screenHeight * proc) / 100;
	}

	/**
	 * Integer division, so 30 and 120 give 25. A whole of 0 throws ArithmeticException.
	 */
	public static int percentRatio(final int part, final int whole)
	{
		return part * 100 / whole;
	}

	public static int applyPercent(final int percent, final int value)
	{
		// Multiplies first, so small values keep precision: 25 and 120 give 3000 / 100 = 30. Large
		// products can overflow int.
		return percent * value / 100;
	}

	public static void preload()
	{
		try
		{
			SplashScreen.loadProgress = 5;
			Logger.logObject("PRELOAD: 1");

			storageReady = PlatformService.isAvailable();

			// Fixed at 99 here, whatever the saved data holds.
			unlockedLevels = 99;

			PlatformService.initialize();

			clickSound = new SoundEffect(100, "/Audio/click.wav", 1);

			SplashScreen.loadProgress = 10;
			Logger.logObject("PRELOAD: 2");

			// Writes a default into each missing save slot. An existing slot is kept, except that
			// a one-character s3 is padded to ten characters with nine zeros.
			if (Preferences.get("s0") == null)
			{
				Preferences.put("s0", " 000000000");
			}
			if (Preferences.get("s1") == null)
			{
				Preferences.put("s1", "0000000000");
			}
			if (Preferences.get("s2") == null)
			{
				Preferences.put("s2", "0000000000");
			}
			final String s3 = Preferences.get("s3");
			if (s3 == null)
			{
				Preferences.put("s3", "0000000000");
			}
			else
			{
				if (s3.length() == 1)
				{
					Preferences.put("s3", s3 + "000000000");
				}
			}
			if (Preferences.get("s4") == null)
			{
				Preferences.put("s4", "0");
			}
			// topScore is written only together with a missing userName, so an existing user keeps
			// the stored score.
			if (Preferences.get("userName") == null)
			{
				Preferences.put("userName", "player");
				Preferences.put("topScore", "0");
			}

			hasUuid = Preferences.get("UUID") != null;

			// level data
			final String data = "" + Preferences.get("s0") + Preferences.get("s1") + Preferences.get("s2") + Preferences.get("s3") + Preferences.get("s4");
			Logger.logObject("Fetching level data: " + data);
			Logger.logObject("data length: " + data.length());
			LevelConfig.saveData = new StringBuilder(data);

			userName = Preferences.get("userName");
			// A value that does not parse throws NumberFormatException. The catch below logs and
			// reports it, and the remaining fonts and progress steps are skipped.
			topScore = Integer.parseInt(Preferences.get("topScore"));
			Logger.logObject("Fetched: userName: " + userName + ", topScore: " + topScore);

			SplashScreen.loadProgress = 20;
			Logger.logObject("PRELOAD: 3");

			SplashScreen.loadProgress = 40;

			Logger.logObject("PRELOAD: 4");

			scoreFont = new TextRenderer("/Fonts/score_aboutcontent");

			SplashScreen.loadProgress = 55;

			Logger.logObject("PRELOAD: 5");

			SplashScreen.loadProgress = 65;

			Logger.logObject("PRELOAD: 6");

			headingFont = new TextRenderer("/Fonts/heading_about");

			SplashScreen.loadProgress = 85;

			Logger.logObject("PRELOAD: 7");

			SplashScreen.loadProgress = 95;

			Logger.logObject("PRELOAD: 8");

			SplashScreen.loadProgress = 100;
			
			PlatformService.stopBackgroundTask();
		}
		catch (final Exception e)
		{
			Logger.logObject("EXCEPTION :");
			e.printStackTrace();
			PlatformService.reportError("Game.cs -> preload()", e);
		}
	}

	/**
	 * Gameplay fonts load separately from preload; unloadFonts drops the references, and they stay
	 * null until this runs again.
	 */
	public static void loadFonts()
	{
		gameplayFont = new TextRenderer("Fonts/font_gameplay");
		clearScreenFont = new TextRenderer("Fonts/font_clear_screen");
		clearScreenGrayFont = new TextRenderer("Fonts/font_clearscreen_gray");
	}

	public static void unloadFonts()
	{
		gameplayFont = null;
		clearScreenFont = null;
		clearScreenGrayFont = null;
	}

	// MISC
	public static void playClickSound()
	{
		// Also guards the time before preload has created clickSound.
		if (sfxEnabled && clickSound != null)
			clickSound.play();
	}

	public static void saveScore(final int score)
	{
		Logger.logObject("Saving score: " + score);
		Preferences.put("topScore", String.valueOf(score));
	}

	public static void saveUserName()
	{
		Logger.logObject("Saving username: " + userName);
		Preferences.put("userName", userName);
	}

	// MUSIC
	public static void disposeMenuMusic()
	{
		if (menuMusic != null)
		{
			menuMusic.pause();
			// The reference is nulled so a later startMenuMusic builds a fresh player.
			menuMusic.dispose();
			menuMusic = null;
		}
	}

	public static void startMenuMusic()
	{

		// Creates the player only once. If music is disabled, the player exists but is silent
		// until resumeMenuMusic or restartMenuMusic plays it.
		if (menuMusic == null)
		{
			menuMusic = new MusicPlayer("/Audio/menu.ogg", -1);
			if (musicEnabled)
				menuMusic.play();
		}
	}

	public static void resumeMenuMusic()
	{
		if (musicEnabled && menuMusic != null)
			menuMusic.play();
	}

	public static void pauseMenuMusic()
	{
		if (menuMusic != null)
			menuMusic.pause();
	}

	public static void stopMenuMusic()
	{
		if (menuMusic != null)
			menuMusic.stop();
	}

	public static void restartMenuMusic()
	{
		if (musicEnabled && menuMusic != null)
		{
			menuMusic.restart();
		}
	}

	public static void updateAudioState()
	{
		// Derived from the two flags, so this must be called after either one changes.
		audioEnabled = musicEnabled || sfxEnabled;
	}

	@Override
	public final void onAdShown()
	{
		Logger.logMessage("onadshown", Logger.LOG_INFO);
	}

	@Override
	public final void onReturn()
	{
		Logger.logMessage("return", Logger.LOG_INFO);

		// Returning to the menu has priority and clears its flag first. Otherwise a GameScreen
		// runs the pending viewAction, and any other state, including a null currentScreen after a
		// deferred switch, rebuilds currentViewId.
		if (com.taltavik.engine.Game.game.resumeToMenu)
		{
			com.taltavik.engine.Game.game.resumeToMenu = false;
			new ReturnThread(this).start();
		}
		else
		{
			if (GameManager.currentScreen instanceof GameScreen)
				(new MenuActionThread(this)).start();
			else
				(new ViewRestoreThread(this)).start();
		}

	}
}
