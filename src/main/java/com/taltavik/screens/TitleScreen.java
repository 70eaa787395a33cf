/*
 * A pass-through screen that draws nothing and ignores all input. Its update selects world 602,
 * loads level settings 0 and switches straight to view 200.
 */
package com.taltavik.screens;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.game.GameCanvas;

final class TitleScreen extends GameCanvas
{
	public TitleScreen()
	{
	}
	@Override
	public final void update()
	{
		// Every update call repeats this whole sequence, so the switch happens on the first frame
		// this screen is updated.
		Game.playClickSound();
		GameScreen.worldId=602;
		LevelConfig.loadLevelSettings(0);
		Game.switchView(200);
	}
	@Override
	public final void draw(PolygonSpriteBatch polygonSpriteBatch)
	{
	}
	@Override
	public final void drawOverlay(PolygonSpriteBatch polygonSpriteBatch)
	{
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
	public final void onTouchDown(int x, int y, int pointer)
	{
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
	}
	@Override
	public final void load()
	{
	}
	@Override
	public final void unload()
	{
	}
	@Override
	public final void handleSwipe(int direction)
	{
	}
}
