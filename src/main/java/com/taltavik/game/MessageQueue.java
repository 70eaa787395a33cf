package com.taltavik.game;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.engine.Logger;
import com.taltavik.engine.ObjectQueue;
import com.taltavik.engine.PlatformService;
import com.taltavik.screens.Game;
import com.taltavik.screens.GameScreen;

/// <summary>
/// Queue of timed on-screen messages.
/// </summary>
public final class MessageQueue {

	/// <summary>
	/// Queued messages
	/// </summary>
	public ObjectQueue messages;

	/// <summary>
	/// Message position.
	/// </summary>
	Point messagePosition;
	
	/// <summary>
	/// Font used to render the message queue
	/// </summary>
	public TextRenderer font;
	
	/// scale for message font
	private float scale;

	/// <summary>
	/// Creates an empty message queue.
	/// </summary>
	public MessageQueue() {
		this.messages = new ObjectQueue();
		// Stored times 1000 to match Message positions.
		this.messagePosition = new Point(Game.percentOfWidth(8.0f) * 1000, Game.percentOfHeight(5.0f) * 1000);
		this.updateScale();
	}
	
	private final void updateScale() {
		if (GameScreen.worldId == 601) {
			this.scale = 1.5f;
		} else {
			this.scale = 1f;
		}
	}

	/// <summary>
	/// Adds the message.
	/// </summary>
	/// <param name="message">Message.</param>
	/// <param name="duration">Duration.</param>
	public final void add(String message, int duration, Point startPosition, Point velocity, boolean isCentered, int type) {

		this.messages.add(new Message(message, duration, startPosition, velocity, isCentered, type));
		// Updates the font on the shared GameWorld.messages, which need not be this queue.
		GameWorld.messages.font = Game.gameplayFont;
	}
	
	public final void draw(PolygonSpriteBatch batch) {
		
		for (int i = 0; i < messages.items.size(); i++) {
			
			Message m = (Message)messages.get(i);
			
			if (this.font == null) {
				Logger.logObject("Warning!!! MessageFont is not set in MessageQueue.cs");
				// Without a font, no message in the queue is drawn.
				break;
			}
			
			/// calculate time elapsed, at the world's scale whatever the message before used
			this.updateScale();
			long elapsed = PlatformService.getTimeMillis() - m.startTime;
			float alpha;
			
			if (elapsed > m.duration / 2) {
				// Alpha rises from 0 to 2*scale at half the duration, then falls back. Duration
				// 1000 with scale 1 gives 0.5 at both 250 and 750 ms.
				alpha = (m.duration - elapsed) / (m.duration / scale) * 2.0f;
			} else {
				alpha = (elapsed) / (float)(m.duration / scale) * 2.0f;
			}
			
			if (m.type == 100) {
				// scale is set after alpha is computed; the next message starts from the world scale again.
				this.scale = 10f;
				if (alpha > 1.8f) {
					alpha = 2.0f;	
				}
			} else if (m.type == 200) {
				this.scale = 10f;
				if (alpha > 1.4f) {
					alpha = 1.4f;
				}
			} else {
				this.updateScale();
				if (alpha > 0.9f) {
					alpha = 1;
				}
			}
			this.font = Game.gameplayFont;
			
			int textRed = 0xFF, textBlue = 0xFF;
			// Types 300 and 400 draw white; other types are tinted 167, 255, 100.
			if (m.type != 300 && m.type != 400) {
				textRed = 167;
				textBlue = 100;
			}
			
			if (GameScreen.worldId == 601) {
				if (alpha > 0.4f) {
					// Alpha also scales the centring shift. At 1 the text is centred on x, while
					// larger values shift it further left.
					this.font.drawTextColored(m.text, batch, (int)(m.startPosition.x / 1000 - (alpha * this.font.measureWidth(m.text)) / 2.0f), (int)(m.startPosition.y / 1000), textRed, 0xFF, textBlue, 0xFF);
				}
			} else {
				// Outside world 601, alpha is raised to at least 0.4, so the text is always drawn.
				if (alpha < 0.4f) {
					alpha = 0.4f;
				}
				this.font.drawTextColored(m.text, batch, (int)(m.startPosition.x / 1000 - (alpha * this.font.measureWidth(m.text)) / 2.0f), (int)(m.startPosition.y / 1000), textRed, 0xFF, textBlue, 0xFF);	
			}
			
		}
	}
}
