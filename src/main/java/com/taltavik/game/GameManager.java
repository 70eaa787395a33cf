package com.taltavik.game;

import com.taltavik.engine.Game;
import com.taltavik.engine.Logger;
import com.taltavik.engine.PlatformService;
import com.taltavik.engine.Preferences;

/// <summary>
/// Game.
/// </summary>
public final class GameManager {

    /// the instance of this class
    public static GameManager instance;
    
    /// screen width
    public static int screenWidth;
    
    /// screen height
    public static int screenHeight;
    
    /// frame rate limit
    public static int frameRateLimit;

	/// game camera rig
	public static CameraRig cameraRig;

    /// the canvas to proxy input to
    public static GameCanvas currentScreen;
    
    /// network availability flag
    public static boolean hasNetwork;
    
	/// UUID of game, derived from the first key presses and stored in preferences
	public static boolean hasUuid;
	public static String keyBuffer;
	public static String uuid;
		
	/// <summary>
    /// Initializes a new instance of the game manager.
    /// </summary>
    public GameManager() {
		// Failures are logged and reported but not rethrown. A failure here can leave cameraRig
		// null.
		try {
			
	    	/// set singleton reference
	        GameManager.instance = this;
			
			/// initialize default screen size
			GameManager.screenWidth = 800;
			GameManager.screenHeight = 480;
			GameManager.frameRateLimit = 99;
			
			/// create cameraRig and initialize camera parameters to default
			GameManager.hasNetwork = PlatformService.hasNetwork();
			// Only records whether a UUID is stored; uuid itself is not read back here.
			GameManager.hasUuid = Preferences.get("UUID") != null;
			cameraRig = new CameraRig(Game.game.batch);
			
		} catch (Exception ex) {
			Logger.logException("GameManager->constructor", ex);
			PlatformService.reportError("GameManager->constructor", ex);
		}
    }

    /// <summary>
    /// Update the game instance.
    /// </summary>
	public static void update() {
		
		try {
			if (GameManager.currentScreen != null) {
				GameManager.currentScreen.update();
			} else {
				Logger.logMessage("Game.update:->currentCanvas null", Logger.LOG_INFO);
			}			
		} catch (Exception ex) {
			Logger.logException("GameManager->update", ex);
			PlatformService.reportError("GameManager->update", ex);
		}

	}
	
	/// <summary>
	/// Pause the game.
	/// </summary>
	public static void pause() {
		
		try {
			if (GameManager.currentScreen != null) {
				GameManager.currentScreen.resume();
			} else {
				Logger.logMessage("Game.pause:->currentCanvas null", Logger.LOG_INFO);
			}
		} catch (Exception ex) {
			Logger.logException("GameManager->pause", ex);
			PlatformService.reportError("GameManager->pause", ex);
		}
	}

	public static void keyPressed(int keycode) {
		
		try {
			if (GameManager.currentScreen != null) {
				GameManager.currentScreen.keyPressed(keycode);
			} else {
				Logger.logMessage("Game.keyPressed:->currentCanvas null", Logger.LOG_INFO);
			}
			
			/// add this key to the key buffer
			appendKey(keycode, keycode);

		} catch (Exception ex) {
			Logger.logException("GameManager->keyPressed", ex);
			PlatformService.reportError("GameManager->keyPressed", ex);
		}
	}

	public static void keyReleased(int keycode) {
		
		try {
			if (GameManager.currentScreen != null) {
				GameManager.currentScreen.keyReleased(keycode);
			} else {
				Logger.logMessage("Game.keyReleased:->currentCanvas null", Logger.LOG_INFO);
			}
		} catch (Exception ex) {
			Logger.logException("GameManager->keyReleased", ex);
			PlatformService.reportError("GameManager->keyReleased", ex);
		}
	}

	public static void handleSwipe(int key) {
		try {
			if (GameManager.currentScreen != null) {
				GameManager.currentScreen.handleSwipe(key);
			} else {
				Logger.logMessage("Game.handleSwipe:->currentCanvas null", Logger.LOG_INFO);
			}
		} catch (Exception ex) {
			Logger.logException("GameManager->handleSwipe", ex);
			PlatformService.reportError("GameManager->handleSwipe", ex);
		}
	}

	/// <summary>
	/// Appends keys to the key buffer and derives the UUID from it once it is long enough.
	/// </summary>
	public static void appendKey(int first, int second)
	{
		/// add to key buffer
		if (!GameManager.hasUuid) {
			// Each call appends both numbers as decimal text: 29 and 29 add "2929".
			GameManager.keyBuffer = GameManager.keyBuffer + first + second;
		}
				
		/// check key buffer length
		if (!GameManager.hasUuid && GameManager.keyBuffer.length() > 13) {
			GameManager.uuid = PlatformService.signString(GameManager.keyBuffer);
			GameManager.hasUuid = true;
			Preferences.put("UUID", GameManager.uuid);
		}
	}

}
