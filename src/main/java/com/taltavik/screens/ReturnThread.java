/*
 * Resumes the menu on its own thread; started by Game.onReturn when resumeToMenu is set.
 */
package com.taltavik.screens;

final class ReturnThread extends Thread
{

	final Game game;

	ReturnThread(final Game game)
	{
		this.game = game;
	}

	@Override
	public final void run()
	{
		MenuScreen.instance.resumeFromAd();
	}

}
