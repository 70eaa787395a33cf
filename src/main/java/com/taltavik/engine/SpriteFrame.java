/*
 * Reads a .sprites text file beside a .png sheet and cuts one frame per "<spr" tag. Tags are
 * counted first to size the array. Then, for each tag, the parser scans forward for the quoted
 * integers x, y, w, h, which give the region on the sheet, and fx, fy, fw, fh, which go to the
 * offset and original size fields.
 */
package com.taltavik.engine;

public final class SpriteFrame {
	public Bitmap2 texture;
	public int offsetX, offsetY, originalWidth, originalHeight;

	public static SpriteFrame[] parseSprites(final String fileName) {
		final String s = ResourceLoader.readText(fileName + ".sprites");
		int count = 0;
		// Starts at -1 so the first search begins at index 0; each hit restarts the search one
		// character past it.
		int n = -1;
		while ((n = s.indexOf("<spr", n + 1)) != -1) {
			++count;
		}
		final SpriteFrame[] spriteFrames = new SpriteFrame[count];
		final Bitmap2 sheet = new Bitmap2(fileName + ".png");
		n = 0;
		for (int i = 0; i < spriteFrames.length; ++i) {
			spriteFrames[i] = new SpriteFrame();
			// Each attribute is searched after the previous one, so the order x, y, w, h, fx, fy,
			// fw, fh is required; since "fx=\"" contains "x=\"", an fx placed before x would be
			// read as x.
			int tagStart = s.indexOf("<spr", n);

			int n3 = s.indexOf("x=\"", tagStart);
			n3 += 3;
			// Example: for x="12", n3 points just past the opening quote and the text up to the
			// next quote parses to 12.
			final int x = Integer.parseInt(s.substring(n3, s.indexOf("\"", n3)));
			n3 = s.indexOf("y=\"", n3);
			n3 += 3;
			final int y = Integer.parseInt(s.substring(n3, s.indexOf("\"", n3)));
			n3 = s.indexOf("w=\"", n3);
			n3 += 3;
			final int w = Integer.parseInt(s.substring(n3, s.indexOf("\"", n3)));
			n3 = s.indexOf("h=\"", n3);
			n3 += 3;
			final int h = Integer.parseInt(s.substring(n3, s.indexOf("\"", n3)));
			n3 = s.indexOf("fx=\"", n3);
			n3 += 4;
			int end = s.indexOf("\"", n3);
			spriteFrames[i].offsetX = Integer.parseInt(s.substring(n3, end));
			n3 = s.indexOf("fy=\"", n3);
			n3 += 4;
			end = s.indexOf("\"", n3);
			spriteFrames[i].offsetY = Integer.parseInt(s.substring(n3, end));
			n3 = s.indexOf("fw=\"", n3);
			n3 += 4;
			end = s.indexOf("\"", n3);
			spriteFrames[i].originalWidth = Integer.parseInt(s.substring(n3, end));
			n3 = s.indexOf("fh=\"", n3);
			n3 += 4;
			end = s.indexOf("\"", n3);
			spriteFrames[i].originalHeight = Integer.parseInt(s.substring(n3, end));
			spriteFrames[i].texture = Bitmap2.subBitmap(sheet, x, y, w, h);
			// Searched from the closing quote of fh, so whatever follows that tag's last attribute
			// is skipped.
			n = s.indexOf("<spr", end);
		}
		return spriteFrames;
	}
}
