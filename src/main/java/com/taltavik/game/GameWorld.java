package com.taltavik.game;

import com.taltavik.engine.ObjectQueue;
import com.taltavik.engine.PlatformService;
import com.taltavik.screens.AnimationIds;
import com.taltavik.screens.CycleBoyPlayer;
import com.taltavik.screens.Follower;
import com.taltavik.screens.Game;
import com.taltavik.screens.GameScreen;
import com.taltavik.screens.LevelConfig;
import com.taltavik.screens.SoundManager;

/// <summary>
/// The game world: updates the player, all game objects, the overlay and
/// the message queue, and runs collision checks against the player.
/// </summary>
public final class GameWorld {
	
	/**
	 * These fields are static and shared. Each new GameWorld replaces objects and messages for all
	 * users.
	 */
	public static boolean pendingReset;
	public static boolean objectRemoved;

	public CycleBoyPlayer player;
	public Follower overlay;
	public static MessageQueue messages;
	
	public GameScreen loader;
	public static ObjectQueue objects;

	public GameWorld(GameScreen loader) {

		this.loader = loader;
		objects = new ObjectQueue();
                		
		this.player = new CycleBoyPlayer(loader);
		this.overlay = new Follower(loader, player);
		GameWorld.resetFlags();
		
		messages = new MessageQueue();
		messages.font = Game.gameplayFont;
	}

	public static void resetFlags() {
		GameWorld.pendingReset = false;
		GameWorld.objectRemoved = false;
	}
	
	public final void update() {
		
		try {
			
			GameObject cyclist = player;
			GameObject iterator = null;

			/// update user input and world parameters
			this.player.update();

			/// update game objects. The objectRemoved flag is cleared before
			/// each update so that an object can remove itself from the list
			for (int f = 0; f < objects.items.size(); f++) {
				iterator = (GameObject)objects.get(f);
				// Decrementing f after a removal keeps the object that shifted into slot f from
				// being skipped.
				GameWorld.objectRemoved = false;
				iterator.update();
				if (GameWorld.objectRemoved) {
					objects.items.removeElement(iterator);
					f = f - 1;
				}
			}
			
			/// clear a pending reset request
			if (GameWorld.pendingReset) {
				// Nothing else in this update clears the flag.
				GameWorld.pendingReset = false;
			}

			/// update overlaid content
			this.overlay.update();
			
			if (!this.overlay.active && SoundManager.isPlaying(AnimationIds.railingSound)) {
				SoundManager.stop(AnimationIds.railingSound);
			}
			
			MessageQueue queue = GameWorld.messages;
			
			for (int f = 0; f < queue.messages.items.size(); f++) {
				
				Message fadingMessage = (Message)queue.messages.get(f);
				 
				long elapsed = PlatformService.getTimeMillis() - fadingMessage.startTime;
							
				if (elapsed > fadingMessage.duration / 2) {					
					if (GameScreen.worldId == 602 && !fadingMessage.text.equals("GO!!") && fadingMessage.type != 200) {	
						// Positions are stored times 1000, so a speed of 10000 moves up to 10
						// pixels per axis each update.
						fadingMessage.startPosition = Point.moveTowards(fadingMessage.startPosition, queue.messagePosition, 10000.0f);						
					} else {
						fadingMessage.startPosition.x += fadingMessage.velocity.x;
						fadingMessage.startPosition.y += fadingMessage.velocity.y;
					}
				} else {
					fadingMessage.startPosition.x += fadingMessage.velocity.x;
					fadingMessage.startPosition.y += fadingMessage.velocity.y;
				}
 				
				/// if the duration passed expire it by removing it from the queue
				if (elapsed >= fadingMessage.duration) {
					
					// Type 300 adds 10 and type 400 adds 100 to score, once, when the
					// message expires.
					if (fadingMessage.type == 300) {
						LevelConfig.score += 10;					
					} else if (fadingMessage.type == 400) {
						LevelConfig.score += 100;
					}
					
					queue.messages.items.removeElement(fadingMessage);
					f = f - 1;

					/// get the next message in queue
					if (queue.messages.items.size() > 0) {
						queue.messages.get(0);
					}

				}
			}
			
			/// perform collision detection between the player and every other object
			for (int i = 0; i < objects.items.size(); i++) {
				
				/// get next object
				iterator = (GameObject)objects.get(i);
				if (cyclist == iterator) {
					continue;
				}
				// Objects without bounds never collide.
				if (cyclist.bounds == null || iterator.bounds == null) {
					continue;
				}
				
				/// test for bounds intersection
                if ((cyclist.bounds.right > iterator.bounds.left
                    && cyclist.bounds.left < iterator.bounds.right
                    && cyclist.bounds.top > iterator.bounds.bottom
                    && cyclist.bounds.bottom < iterator.bounds.top) == true) {
					cyclist.onCollision(iterator);
				}
			}
			
		} catch (Exception ex) {
			PlatformService.reportError("GameObject error", ex);
			ex.printStackTrace();
		}
	}
	
	public static void clearObjects() {
		while (objects.items.size() > 0) {
			objects.removeFirst();
		}
	}
}
