/*
 * Plain data with no logic: the font code fills these public fields and reads them back when
 * drawing text.
 */
package com.taltavik.game;

import com.taltavik.engine.Bitmap2;

/**
 * One glyph of a TextRenderer font: its image cut from the font sheet, how far the pen moves
 * after it and its vertical offset against the baseline.
 */
public final class GlyphEntry {
	public Bitmap2 texture;
	public int advance;
	public int yOffset;
}
