/*
 * Scrolling credits screen. update moves a vertical offset upward each frame unless a finger is
 * down, and draw lays two parallel string tables out on shared rows, headings in the title font
 * and details in the body font. Drags move the offset, while a touch near the bottom-left corner
 * or key 101 leaves through goBack. unload disposes the bitmaps and drops every reference.
 */
package com.taltavik.screens;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.engine.Bitmap2;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.taltavik.game.GameManager;
import com.taltavik.game.GameCanvas;
import com.taltavik.game.Point;
import com.taltavik.game.TextRenderer;

public final class CreditsScreen extends GameCanvas
{
	int touchX, touchY;
	int lineY;

	ParticleEffect effect;
	
	int state2 = 1;

	/**
	 * Screen y of row 0. It starts at the screen height, so the list enters from the bottom.
	 */
	int scrollY = 0;					//credit current position
	int scrollSpeed = 1;
	boolean touchHeld = false;
	int idleFrames = 0;

	/**
	 * An empty string draws an empty row. Entry i here shares its row with entry i of
	 * creditDetails, so the two tables must stay aligned when lines are added.
	 */
	String[][] creditLines =										//"" denotes empty line
	{
	//Game Info
	{"BMX KID"},
	{""},
	{""},
	{""},
	{"Copyright 2015"},
	{"Example Studio"},
	{""},
	{""},

	//Info and Support
	{"Info and Support"},
	{""},
	{""},
	{""},
	{"Privacy Policy"},
	{""},
	{""},
	{"Disclaimer"},
	{""},
	{""},
	{""},
	{""},
	{""},
	{""},
	{""},
	{""},
	{""},

	//Credits
	{"Credits"},
	{""},
	{"Project Lead"},
	{""},
	{""},
	{""},
	{"Programmer"},
	{""},
	{""},
	{"Artist"},
	{""},
	{""},
	{""},
	{""},
	{""},
	{"Level Design"},
	{""},
	{""},
	{""},
	{"Animation"},
	{""},
	{""},
	{"Quality Assurance"},
	{""},
	{""},
	{""},
	{""},
	{"Like us on Facebook"},
	{"facebook.com/ExampleStudio"},
	{""},
	{""},
	{"Thanks for playing!"},
	};

	String[][] creditDetails =
	{
	//Game Info
	{""},
	{""},
	{"Version 1.8.0"},
	{""},
	{""},
	{""},
	{""},
	{""},

	//Info and Support
	{""},
	{"www.examplestudio.example"},
	{"support@examplestudio.example"},
	{""},
	{""},
	{"www.examplestudio.example/privacy"},
	{""},
	{""},
	{"This software is provided without"},
	{"warranty of any kind. Developer"},
	{"will not be liable to any damages or"},
	{"loss relating to your use of this"},
	{"software. Visit www.examplestudio.example"},
	{"for more details."},
	{""},
	{""},
	{""},
	{""},

	//Credits
	{""},
	{""},
	{"Alex Morgan"},
	{"Jamie Carter"},
	{""},
	{""},
	{"Jordan Lee"},
	{""},
	{""},
	{"Chris Taylor"},
	{"Jamie Carter"},
	{"Pat Rivera"},
	{"Robin Hayes"},
	{""},
	{""},
	{"Pat Rivera"},
	{"Robin Hayes"},
	{""},
	{""},
	{"Jamie Carter"},
	{""},
	{""},
	{"Alex Morgan"},
	{"Jamie Carter"},
	{""},
	{""},
	{""},
	{""},
	};

	Bitmap2 backButton, background;
	Point backButtonPos;

	TextRenderer titleFont;
	TextRenderer bodyFont;

	public CreditsScreen()
	{
		super();

		state2 = 2;
		scrollY = GameManager.screenHeight;
		state = 206;
		backButton = new Bitmap2("/Images/GUI/back_button.png");
		background = new Bitmap2("/Images/GUI/GamePlayView/bg.png");
		backButtonPos = new Point(0, GameManager.screenHeight - backButton.getHeight());

		titleFont = Game.headingFont;
		bodyFont = Game.scoreFont;

	}


	public void update()
	{
		//Update Credits text scrolling
		if(!touchHeld)
			scrollY -= scrollSpeed;

		//Move to bottom after credits done
		if(scrollY <= -((creditLines.length+creditDetails.length)*2/2*titleFont.glyphHeight))
			scrollY = GameManager.screenHeight;
	}

	public void draw(PolygonSpriteBatch g)
	{
		//Draw Background
		Bitmap2.draw(g, background, GameManager.screenWidth/2-background.getWidth()/2, GameManager.screenHeight/2-background.getHeight()/2);

		//Draw Credits
		for(int i = 0; i < creditLines.length; i++)
		{
			if(creditLines == null)
				return;

			// Rows are 1.5 glyph heights apart in integer pixels; glyph height 20 gives 30, so row
			// 4 sits at scrollY + 120.
			lineY = (titleFont.glyphHeight*3/2)*i + scrollY;

			//If width of screen is less than (200), no need to change color or fonts
			if(GameManager.screenWidth < 200)
				titleFont.drawText(creditLines[i][0].toUpperCase(), g, GameManager.screenWidth/2-titleFont.measureWidth(creditLines[i][0].toUpperCase())/2, lineY);
			else
				titleFont.drawTextColored(creditLines[i][0].toUpperCase(), g, GameManager.screenWidth/2-titleFont.measureWidth(creditLines[i][0].toUpperCase())/2, lineY, 174, 49, 38, 255);
		}

		for(int i = 0; i < creditDetails.length; i++)
		{
			if(creditDetails == null)
				return;

			// Details use the title font's spacing, not the body font's, so they land on the
			// heading rows.
			int detailY = (titleFont.glyphHeight*3/2)*i + scrollY;

			if(GameManager.screenWidth < 200)
				bodyFont.drawText(creditDetails[i][0].toUpperCase(), g, GameManager.screenWidth/2-bodyFont.measureWidth(creditDetails[i][0].toUpperCase())/2, detailY);
			else
				bodyFont.drawText(creditDetails[i][0].toUpperCase(), g, GameManager.screenWidth/2-bodyFont.measureWidth(creditDetails[i][0].toUpperCase())/2, detailY);
		}

		//Draw back button
		Bitmap2.draw(g, backButton, 0, GameManager.screenHeight - backButton.getHeight());
	}

	public void drawOverlay(PolygonSpriteBatch g) { }

	public void keyPressed(int key)
	{
		if(key == 101)
			goBack();
	}
	
	public void keyReleased(int key)
	{
	}
	
	public void onTouchDown(int pointer, int x, int y)	//Back button
	{
		// The hit area reaches one and a half times the button's width and height from the
		// bottom-left corner; an 80-pixel-wide button answers to x from 1 to 119.
		if(x > 0 && x < backButton.getWidth() + (backButton.getWidth()*50/100) && y > GameManager.screenHeight-(backButton.getHeight() + (backButton.getHeight()*50/100)) && y < GameManager.screenHeight)
			goBack();

		touchX = x;
		touchY = y;
		touchHeld = true;
		idleFrames = 0;
	}

	public void onTouchUp(int pointer, int x, int y)
	{
		touchHeld = false;
	}

	public void onTouchDragged(int pointer, int x, int y)
	{
		// Integer division halves the finger movement and truncates toward zero, so a one-pixel
		// move scrolls nothing.
		scrollY += (y - touchY)/2;	//(/2 to slow down scrolling)

		touchX = x;
		touchY = y;
	}

	//leave the credits screen
	private static void goBack()
	{
		Game.switchView(201); Game.playClickSound();
	}

	public void pause()
	{
		goBack();
	}

	public void resume()
	{	
		Game.pauseMenuMusic();
	}

	public void handleSwipe(int direction) { }

	public void load()
	{
		Game.restartMenuMusic();
	}

	/**
	 * After this, the tables and fonts are null, so update and draw must not run again on this
	 * instance.
	 */
	public void unload()
	{
		GlThreadDisposer.disposeBitmap(backButton);
		GlThreadDisposer.disposeBitmap(background);
		backButton = null;
		background = null;
		if(effect != null)
		{
			effect.allowCompletion();
			effect.dispose();
			effect = null;
		}
		creditLines = null;
		creditDetails = null;
		backButtonPos = null;
		titleFont = null;
		bodyFont = null;
	}
}
