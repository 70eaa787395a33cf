/*
 * Shows an online leaderboard. Building the screen starts a background thread that posts the
 * player's stored UUID, user name and top score to a score server. That thread then splits the
 * reply into names, scores and a rank, and sets volatile state flags. drawOverlay reads those
 * flags on the render thread to pick a loading message, a retry prompt or the top 15 rows. Touches
 * either leave for view 201 or, after a failure, restart the request.
 */
package com.taltavik.screens;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.engine.Bitmap2;
import com.taltavik.engine.Logger;
import com.taltavik.engine.PlatformService;
import com.taltavik.engine.Preferences;
import com.taltavik.game.GameManager;
import com.taltavik.game.GameCanvas;
import com.taltavik.game.Point;

public final class GlobalHiScores extends GameCanvas implements Runnable
{
	/**
	 * These three flags are written by the request thread and read by the render thread, which is
	 * why they are volatile.
	 */
	private volatile boolean connectionFailed;
	private volatile boolean loading;
	private volatile boolean showingScores;

	/**
	 * Filled by parseScores from index 0 upward; only the first 15 entries are ever drawn.
	 */
	private String[] names;
	private String[] scores;

	private String playerRank;
	private Bitmap2 backButton;
	private Bitmap2 yesButton;
	private Bitmap2 noButton;
	private Bitmap2 background;
	private Point yesButtonPos;
	
	public GlobalHiScores()
	{
		state = 207;
		connectionFailed = false;
		loading = true;
		showingScores = false;
		names = new String[50];
		scores = new String[50];
		playerRank = "NA";
		backButton = new Bitmap2("/Images/GUI/back_button.png");
		yesButton = new Bitmap2("yes.png");
		noButton = new Bitmap2("no.png");
		background = new Bitmap2("/Images/GUI/GamePlayView/bg.png");
		
		new Point(0, GameManager.screenHeight - backButton.getHeight());
		yesButtonPos = new Point(GameManager.screenWidth - yesButton.getWidth(), GameManager.screenHeight - yesButton.getHeight());
		new Point((GameManager.screenWidth / 2) - (GameManager.screenWidth / 2), (GameManager.screenHeight / 2) - (GameManager.screenHeight / 2));

		// Until the UUID is available, keep passing random screen coordinates to the game manager
		while (!GameManager.hasUuid)
		{
			GameManager.appendKey(PlatformService.randomInt(GameManager.screenWidth), PlatformService.randomInt(GameManager.screenHeight));
		}

		// The request thread starts from the constructor, so loading begins the moment the screen
		// is created.
		startLoading();
	}
	
	@Override
	public final void update()
	{

	}
	
	@Override
	public final void draw(PolygonSpriteBatch polygonSpriteBatch)
	{

	}
	
	@Override
	public final void drawOverlay(PolygonSpriteBatch polygonSpriteBatch)
	{
		Bitmap2.draw(polygonSpriteBatch, background, 0, 0);
		Game.scoreFont.drawText("Global Hi-scores", polygonSpriteBatch,  GameManager.screenWidth / 2 - Game.scoreFont.measureWidth("Global Hi-scores") / 2,  GameManager.screenHeight / 30);
		
		// The branches are checked in order, so the loading message wins even if another flag is
		// also set.
		if (loading)
		{
			Game.scoreFont.drawText("Loading", polygonSpriteBatch, GameManager.screenWidth / 2 - Game.scoreFont.measureWidth("Loading") / 2, GameManager.screenHeight / 2 - Game.scoreFont.glyphHeight / 2);
			Bitmap2.draw(polygonSpriteBatch, backButton, 0, GameManager.screenHeight - backButton.getHeight());
		}
		else if (connectionFailed)
		{
			Game.scoreFont.drawText("Connection to server failed. Retry?", polygonSpriteBatch, GameManager.screenWidth / 2 - Game.scoreFont.measureWidth("Connection to server failed. Retry?") / 2, GameManager.screenHeight / 2);
			Bitmap2.draw(polygonSpriteBatch, noButton, 0, GameManager.screenHeight - noButton.getHeight());
			Bitmap2.draw(polygonSpriteBatch, yesButton, (int) yesButtonPos.x, (int) yesButtonPos.y);
		}
		else if (showingScores)
		{
			Bitmap2.draw(polygonSpriteBatch, backButton, 0, GameManager.screenHeight - backButton.getHeight());
			int count;
			// Rows sit 25 pixels apart starting at y 45, so the fifteenth row (count 14) lands at
			// y 395.
			for (count = 0; count < 15; ++count)
			{
				Game.scoreFont.drawText((count + 1) + ".", polygonSpriteBatch,  GameManager.screenWidth / 8,  count * 25 + 45);
				Game.scoreFont.drawText(names[count], polygonSpriteBatch,  GameManager.screenWidth / 6,  count * 25 + 45);
				Game.scoreFont.drawText(scores[count], polygonSpriteBatch,  GameManager.screenWidth * 2 / 3,  count * 25 + 45);
			}
			
			Game.scoreFont.drawText("Your rank: " + playerRank, polygonSpriteBatch,  GameManager.screenWidth / 2 - Game.scoreFont.measureWidth("Your rank: " + playerRank) / 2,  GameManager.screenHeight - Game.scoreFont.glyphHeight * 2);
		}
	}
	
	@Override
	public final void keyPressed(int keyCode)
	{
	}
	
	@Override
	public final void keyReleased(int keyCode)
	{
	}

	@Override
	public final void onTouchDown(int pointer, int x, int y)
	{
		// This test uses the back button's bounds in every state, so in the failure view it also
		// serves as the no button drawn in the same corner. The bounds are exclusive, so x of 0
		// misses.
		if (x > 0 && x < backButton.getWidth() && y > GameManager.screenHeight - backButton.getHeight() && y < GameManager.screenHeight)
		{
			Game.playClickSound();
			Game.switchView(201);
		} else if (connectionFailed && x > GameManager.screenWidth - yesButton.getWidth() && x < GameManager.screenWidth && y > GameManager.screenHeight - yesButton.getHeight() && y < GameManager.screenHeight)
		{
			Game.playClickSound();
			startLoading();
			loading = true;
			connectionFailed = false;
		}
	}
	
	@Override
	public final void onTouchUp(int x, int y, int pointer)
	{
	}
	
	@Override
	public final void onTouchDragged(int x, int y, int pointer)
	{
	}
	
	@Override
	public final void pause()
	{
	}
	
	@Override
	public final void resume()
	{
		// Resuming stops the menu music, while load restarts it.
		Game.stopMenuMusic();
	}
	
	@Override
	public final void load()
	{
		Game.restartMenuMusic();
	}
	
	@Override
	public final void unload()
	{
		// Bitmaps are handed to GlThreadDisposer rather than freed here, then the references are
		// nulled.
		GlThreadDisposer.disposeBitmap(backButton);
		GlThreadDisposer.disposeBitmap(noButton);
		GlThreadDisposer.disposeBitmap(yesButton);
		GlThreadDisposer.disposeBitmap(background);
		backButton = null;
		yesButton = null;
		noButton = null;
		background = null;
		names = null;
		scores = null;
		playerRank = null;
		yesButtonPos = null;
	}
	
	@Override
	public final void handleSwipe(int direction)
	{

	}
	
	private void startLoading()
	{
		connectionFailed = false;
		showingScores = false;
		loading = true;
		// Each call starts a new thread running run; the flags are reset first so the loading
		// message shows at once.
		new Thread(this).start();
	}

	@Override
	public final void run()
	{
		// Each form value goes through formValue before the pairs are joined with '&'.
		String postData = "UUID=" + formValue(Preferences.get("UUID")) + "&" + "fname=" + formValue(Game.userName) + "&" + "score=" + formValue(Preferences.get("topScore"));
		Logger.logObject("postData: " + postData);
		final String str = PlatformService.httpRequest("http://scores.example/scores/BmxKid.php", postData);
		
		try
		{
			// A null reply counts as a failed request; a malformed reply makes parseScores throw,
			// and the catch below handles that the same way.
			if (str != null)
			{
				parseScores(str);
			}
			else
			{
				connectionFailed = true;
				loading = false;
				showingScores = false;
			}
		}
		catch (Exception e)
		{
			connectionFailed = true;
			loading = false;
			showingScores = false;
		}

		// Success flags are set only after parseScores returns, so the scores branch is entered
		// only once this call has filled the arrays and the rank.
		if (!connectionFailed)
		{
			showingScores = true;
			loading = false;
			connectionFailed = false;
		}
	}
	
	/**
	 * String.valueOf turns null into the text "null", so a missing preference is sent as that
	 * word. URLEncoder encodes spaces as '+', e.g. "Ann Lee" becomes "Ann+Lee".
	 */
	public static String formValue(final Object value)
	{
		final String text = String.valueOf(value);
		try
		{
			return URLEncoder.encode(text, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			// Falls back to the unencoded text if the UTF-8 charset is rejected.
			return text;
		}
	}

	// The reply holds 30 "name|score|" pairs followed by the player's rank and a '|'
	private void parseScores(final String str)
	{
		// previousIndex points just past the last '|' consumed. For "Bo|120|..." names[0] is "Bo",
		// previousIndex becomes 3 and scores[0] is "120". If a '|' is missing, indexOf returns -1
		// and substring throws, which run treats as a connection failure.
		int previousIndex = 0;
		for (int count = 0; count < 30; ++count)
		{
			names[count] = str.substring(previousIndex, str.indexOf("|", previousIndex));
			previousIndex = str.indexOf("|", previousIndex) + 1;
			scores[count] = str.substring(previousIndex, str.indexOf("|", previousIndex));
			previousIndex = str.indexOf("|", previousIndex) + 1;
		}
		
		// The rank is the text after the last pair, up to the next '|'.
		playerRank = str.substring(previousIndex, str.indexOf("|", previousIndex));
	}
}
