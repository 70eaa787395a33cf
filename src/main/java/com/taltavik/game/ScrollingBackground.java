package com.taltavik.game;

import com.badlogic.gdx.Gdx;
import com.taltavik.engine.Bitmap2;
import com.taltavik.engine.Game;
import com.taltavik.engine.Logger;
import com.taltavik.engine.PlatformService;
import com.taltavik.engine.SpriteFrame;
import com.taltavik.screens.GameScreen;

/// <summary>
/// One part of a full background; represents a Bitmap2 asset
/// </summary>
public final class ScrollingBackground {
	
	/// <summary>
	/// Bitmap to scroll
	/// </summary>
	public Bitmap2 bitmap;
	
	/// <summary>
	/// Horizontal rendering offset for this segment
	/// </summary>
	public int offsetX;
	
	/// <summary>
	/// Marks the segment at which offset propagation stops
	/// </summary>
	private boolean isTerminal;
	
	/// <summary>
	/// Scroll position
	/// </summary>
	public float scrollY;
	
	/// <summary>
	/// Width of this segment's bitmap
	/// </summary>
	public int width;
	
	/// <summary>
	/// Height of this segment's bitmap
	/// </summary>
	public int height;

	/**
	 * Set by the main-thread runnable in dispose; the calling thread waits on it.
	 */
	volatile boolean disposed;
	
	GameScreen loader;
	
	/// <summary>
	/// Next scrolling section in chain
	/// </summary>
	public ScrollingBackground next;
	
	/// <summary>
	/// Creates a scrolling section
	/// </summary>
	/// <param name="bitmap">Bitmap asset name</param>
	public ScrollingBackground(String bitmap, GameScreen loader) {
		
		/// save reference to level
		this.loader = loader;
		
		/// names ending in "/2" mark the terminal segment
		if (bitmap.endsWith("/2")) {
			// addOffset stops at a segment marked this way and leaves its offset untouched.
			this.isTerminal = true;
		}
		
		/// load image
		this.loadBitmap(bitmap);
		
		/// set default scroll position
		this.offsetX = 0;
	}
	
	/// <summary>
	/// Creates a scrolling section with a named section appended
	/// </summary>
	/// <param name="bitmap">File name of the bitmap to load</param>
	/// <param name="next">Section to draw adjacent to upon scrolling</param>
	public ScrollingBackground(String bitmap, String next, GameScreen loader) {
		
		/// save reference to level
		this.loader = loader;
		
		/// load part 1
		this.loadBitmap(bitmap);
		
		/// set default scroll position
		this.offsetX = 0;
		
		/// create next link
		this.next = new ScrollingBackground(next, loader);
	}

	
	/// <summary>
	/// Loads the bitmap of this section
	/// </summary>
	/// <param name="bitmap">Bitmap asset name</param>
	public final void loadBitmap(String bitmap) {
		
		/// create bitmap using sprite parser
		Logger.logObject("uploading BG Bitmap: " + bitmap);
		// Only the first parsed frame's texture is kept.
		this.bitmap = SpriteFrame.parseSprites(bitmap)[0].texture;
		this.width = this.bitmap.getWidth();
		this.height = this.bitmap.getHeight();
	}
	
	/// <summary>
	/// Offsets the rendering origin of the last section in the chain
	/// </summary>
	/// <param name="horizontalOffset">Offset applied when this section is the last one</param>
	/// <param name="verticalOffset">Offset applied when the next section is the last one</param>
	public final void addOffset(int horizontalOffset, int verticalOffset) {
		
		ScrollingBackground currSegment = this;

		// The first segment uses horizontalOffset, the second uses verticalOffset, and any later
		// segment uses 0. For a chain A to B where B is the last segment and not terminal,
		// B.offsetX drops by verticalOffset.
		int xOffset = horizontalOffset, yOffset = verticalOffset;
		
		/// advance segments
		while (!currSegment.isTerminal) {
			
			/// last segment in chain, adjust offset and stop
			if (currSegment.next == null) {
				currSegment.offsetX -= xOffset;
				break;
			}
			
			/// move on to the next segment with the next offset
			currSegment = currSegment.next;
			xOffset = yOffset;
			yOffset = 0;
		}
	}
	
	/// <summary>
	/// Scrolls the background by the specified amount
	/// </summary>
	/// <param name="y">Amount to scroll</param>
	public final void scroll(float y) {
		// Height 960 and unitScale 32 with y = 1 lower scrollY by 30.
		this.scrollY += -y * (this.height * 1.0f / loader.tileMap.unitScale);
		// With screenHeight 480 and height 960, scrollY stops at -480, keeping the bottom edge on
		// screen. Scrolling back stops at 0.
		if (y > 0 && (this.scrollY + this.height * 1.0f) < GameManager.screenHeight) {
			this.scrollY = GameManager.screenHeight - this.height * 1.0f;
		} else if (y < 0 && this.scrollY > 0) {
			this.scrollY = 0;
		}

		/// move next section along
		if (this.next != null) {
			// Aligns the bottoms of both segments (scrollY + height).
			this.next.scrollY = this.scrollY + this.height - this.next.height;
		}
	}
	
	/// <summary>
	/// Disposes memory used by the background
	/// </summary>
	public final void dispose() {
		ScrollingBackground currSegment = this;
		do {
			
			/// need a reference to the bitmap before clearing
			final Bitmap2 bmp = currSegment.bitmap;
			if (bmp != null)
			{
				/// texture work has to run on the main thread; wait for it
				if (Thread.currentThread().getId() != Game.mainThreadId) {
					final ScrollingBackground node = currSegment;
					node.disposed = false;
					Gdx.app.postRunnable(new Runnable() {
						public void run () {
							bmp.texture.dispose();
							node.disposed = true;
						}
					});
					while (!node.disposed) {
						PlatformService.sleepThread(5);
					}
				} else {
					bmp.texture.dispose();
				}
				
			}
			// References are cleared on every segment, including segments whose bitmap was already
			// null.
			currSegment.bitmap = null;
			currSegment.loader = null;
			currSegment = currSegment.next;
			
		} while (currSegment != null);
	}
}
