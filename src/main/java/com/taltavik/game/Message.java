/*
 * Holds one timed on-screen text message with its lifetime, position, velocity and creation time.
 */
package com.taltavik.game;

import com.taltavik.engine.PlatformService;

public final class Message {

	public String text;
	public int duration;
	public Point startPosition;
	public Point velocity;
	public boolean isCentered;
	public long startTime;
	public int type;

	public Message(String text, int duration, Point position, Point velocity, boolean is_centered, int type) {
		this.text = text;
		this.duration = duration;
		
		/// position within viewport in pixels (multiplying with 1000 for sub-pixel precision)
		this.startPosition = position;
		// The caller's Point is scaled in place, not copied, so x 3.5 becomes 3500 in that same
		// object.
		this.startPosition.x *= 1000;
		this.startPosition.y *= 1000;
		
		this.velocity = velocity;
		this.isCentered = is_centered;
		this.startTime = PlatformService.getTimeMillis();
		this.type = type;
	}
	
}
