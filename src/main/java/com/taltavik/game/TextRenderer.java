package com.taltavik.game;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.engine.Bitmap2;
import com.taltavik.engine.Dictionary;
import com.taltavik.engine.ResourceLoader;

/// <summary>
/// Text renderer class
/// </summary>
public final class TextRenderer {
    
	public int spaceWidth;
	public Dictionary glyphs;
	public int glyphHeight;
	public int baseline;
	
    /// <summary>
    /// Loads a bitmap font from a sprite sheet and its .sprites descriptor.
    /// </summary>
    /// <param name="config">Config.</param>
    public TextRenderer(String config) {
		int index = 0;
		this.glyphs = new Dictionary();
		String xml = ResourceLoader.readText(config + ".sprites");
		int glyphCount = 0, searchIndex = -1;

		// count sprite entries
		while ((searchIndex = xml.indexOf("<spr", searchIndex + 1)) != -1) {
			glyphCount++;
		}
		Bitmap2 texture = new Bitmap2(config + ".png", (byte) 0);
		for (int i = 0; i < glyphCount; i++) {
			// 11 is the length of the text <spr name=".
			int nameStart = xml.indexOf("<spr name=\"", index) + 11;
			// The name ends at the last quote before the following x=.
			index = xml.lastIndexOf('"', xml.indexOf("x=", nameStart));
			String glyphName = xml.substring(nameStart, index);
			if (glyphName.equals("")) {
				// An empty name is stored under the key for the double-quote character.
				glyphName = "\"";
			} else if (glyphName.trim().equals("")) {
				// Whitespace-only names get no glyph, so a space draws as a spaceWidth gap. index
				// has already moved past this entry, so parsing carries on with the next one.
				continue;
			}
			int valueStart = xml.indexOf("x=\"", nameStart) + 3;
			int bitmapX = Integer.parseInt(xml.substring(valueStart, xml.indexOf("\"", valueStart)));
			valueStart = xml.indexOf("y=\"", valueStart) + 3;
			int bitmapY = Integer.parseInt(xml.substring(valueStart, xml.indexOf("\"", valueStart)));
			valueStart = xml.indexOf("w=\"", valueStart) + 3;
			int bitmapWidth = Integer.parseInt(xml.substring(valueStart, xml.indexOf("\"", valueStart)));
			valueStart = xml.indexOf("h=\"", valueStart) + 3;
			int bitmapHeight = Integer.parseInt(xml.substring(valueStart, xml.indexOf("\"", valueStart)));
			valueStart = xml.indexOf("fx=\"", valueStart) + 4;
			int fx = Integer.parseInt(xml.substring(valueStart, xml.indexOf("\"", valueStart)));
			valueStart = xml.indexOf("fy=\"", valueStart) + 4;
			// index is left at the end of this entry, so the next name search starts after it.
			index = xml.indexOf("\"", valueStart);
			int fy = Integer.parseInt(xml.substring(valueStart, index));
			// Zero-sized sprites are parsed but not stored. Their characters draw as spaceWidth
			// gaps.
			if (!(bitmapWidth == 0 || bitmapHeight == 0)) {
				GlyphEntry entry = new GlyphEntry();
				entry.texture = Bitmap2.subBitmap(texture, bitmapX, bitmapY, bitmapWidth, bitmapHeight);
				entry.advance = fx;
				entry.yOffset = fy;
				this.glyphs.put(glyphName, entry);
			}
		}
		
		/// take space width, glyph height and baseline from a reference glyph
		try
		{
			// Metrics come from the "B" glyph. If that lookup throws a NullPointerException, "3"
			// is used; if that fails too, the exception leaves the constructor.
			this.spaceWidth = ((GlyphEntry)glyphs.get("B")).texture.getWidth();
			this.glyphHeight = ((GlyphEntry)glyphs.get("B")).texture.getHeight();
			this.baseline = ((GlyphEntry)glyphs.get("B")).yOffset;	
		}
		catch (NullPointerException e)
		{
			this.spaceWidth = ((GlyphEntry)glyphs.get("3")).texture.getWidth();
			this.glyphHeight = ((GlyphEntry)glyphs.get("3")).texture.getHeight();
			this.baseline = ((GlyphEntry)glyphs.get("3")).yOffset;
		}
    }
	
	/// <summary>
	/// Returns measured string width.
	/// </summary>
	/// <param name="s">String to measure</param>
	public final int measureWidth(String s) {
		
		GlyphEntry entry;
		int width = 0;
		
		for (int i = 0; i < s.length(); i++) {
			// Characters with no glyph advance by spaceWidth.
			entry = (GlyphEntry)this.glyphs.get(String.valueOf(s.charAt(i)));
			if (entry == null) {
				width += this.spaceWidth;
			} else {
				width += entry.advance;
			}
		}
		return width;
	}
	    
	public final void drawTextAtBatchFirst(PolygonSpriteBatch batch, String s, float x, float y) {
		drawText(s, batch, (int)x, (int)y);
	}

	
	/// <summary>
    /// Draw the specified text, x and y.
    /// </summary>
    /// <param name="text">Text.</param>
    /// <param name="x">The x coordinate.</param>
    /// <param name="y">The y coordinate.</param>
	public final void drawTextAt(String text, PolygonSpriteBatch batch, float x, float y) {
		drawText(text, batch, (int)x, (int)y);
	}
	
	public final void drawText(String text, PolygonSpriteBatch batch, int x, int y) {
		drawTextColored(text, batch, x, y, 0xFF, 0xFF, 0xFF, 0xFF);
	}
	
	/// <summary>
	/// Draws tinted text at the specified location
	/// </summary>
	/// <param name="text">String to draw</param>
	/// <param name="x">Horizontal offset</param>
	/// <param name="y">Vertical offset</param>
	/// <param name="red">Red tint component</param>
	/// <param name="green">Green tint component</param>
	/// <param name="blue">Blue tint component</param>
	/// <param name="alpha">Alpha intensity</param>
	public final void drawTextColored(String text, PolygonSpriteBatch batch, int x, int y, int red, int green, int blue, int alpha) {
		
		/// initialize buffers
		GlyphEntry[] glyphs = new GlyphEntry[text.length()];
		for (int c = 0; c < text.length(); c++) {
			glyphs[c] = (GlyphEntry)this.glyphs.get(String.valueOf(text.charAt(c)));
		}
		
		/// draw glyphs to back buffer
		int current = 0;
		for (int m = 0; m < glyphs.length; m++) {
			if (glyphs[m] == null) {
				current += this.spaceWidth;
			} else {
				// Glyphs are placed relative to baseline, so the reference glyph's top sits
				// exactly at y.
				Bitmap2.drawRegion(batch, glyphs[m].texture, x + current, y + glyphs[m].yOffset - this.baseline, -1, -1, -1, -1, red, green, blue, alpha, 0, 0, 1, 1);
				current += glyphs[m].advance;
			}
		}
	}
	
	/// <summary>
	/// Draws untinted text with an alpha value of 1 at the specified location
	/// </summary>
	/// <param name="text">String to draw</param>
	/// <param name="x">Horizontal offset</param>
	/// <param name="y">Vertical offset</param>
	public final void drawTextAlpha(String text, PolygonSpriteBatch batch, float x, float y) {
		// Alpha 1 is full opacity, 0xFF on drawTextColored's 0-255 scale.
		drawTextColored(text, batch, (int)x, (int)y, 0xFF, 0xFF, 0xFF, 0xFF);
	}
}
