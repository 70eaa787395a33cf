/*
 * Runs the gameplay action stored in Game.viewAction (51 to 54) on its own thread, then resets it
 * to 50.
 */
package com.taltavik.screens;

final class MenuActionThread extends Thread
{

	final Game game;

	MenuActionThread(final Game game)
	{
		this.game = game;
	}

	@Override
	public final void run()
	{
		switch (Game.viewAction)
		{
		case 51:
			GameScreen.instance.player.respawn();
			break;
		case 52:
			GameScreen.instance.showFailScreen();
			break;
		case 53:
			GameScreen.instance.openScoreScreen();
			break;
		case 54:
			GameScreen.instance.showClearScreen();
			break;
		}

		Game.viewAction = 50;
	}
}
