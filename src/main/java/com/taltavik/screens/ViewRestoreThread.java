/*
 * Rebuilds the view recorded in Game.currentViewId on its own thread; this is the fallback path in
 * Game.onReturn.
 */
package com.taltavik.screens;

final class ViewRestoreThread extends Thread
{

	final Game game;

	ViewRestoreThread(final Game game)
	{
		this.game = game;
	}

	@Override
	public final void run()
	{
		Game.createView(Game.currentViewId);
	}
}
