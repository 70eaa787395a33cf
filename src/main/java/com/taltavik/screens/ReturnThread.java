package com.taltavik.screens;

/**
 * Resumes the menu after an ad. MenuScreen.instance must be set.
 */
final class ReturnThread extends Thread
{

	final Game game;

	ReturnThread(final Game game2)
	{
		game = game2;
	}

	@Override
	public final void run()
	{
		MenuScreen.instance.resumeFromAd();
	}

}
