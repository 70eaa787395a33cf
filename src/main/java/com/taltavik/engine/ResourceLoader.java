/*
 * Static helpers that read internal asset files as text, as raw bytes or as an array of heights.
 */
package com.taltavik.engine;

import com.badlogic.gdx.Gdx;

/**
 * Reads the game's data files through Gdx.files.internal. A leading slash is stripped, as the
 * other loaders do, so "/Maps/HeightMaps/tile3.map" reads "Maps/HeightMaps/tile3.map".
 */
public final class ResourceLoader {
	static String internalPath(String path) {
		// Only one slash is removed, so "//a" becomes "/a".
		return path.startsWith("/") ? path.substring(1) : path;
	}

	public static String readText(String path) {
		return Gdx.files.internal(internalPath(path)).readString("UTF-8");
	}

	public static byte[] loadBytes(String path) {
		return Gdx.files.internal(internalPath(path)).readBytes();
	}

	/**
	 * Each byte of the file is one entry, read unsigned: a 229-byte file gives 229 heights 0..255.
	 */
	public static short[] loadHeightMap(String path) {
		byte[] bytes = loadBytes(path);
		short[] heights = new short[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF reads each byte as unsigned, so byte -1 becomes 255; a short holds
			// the full 0..255 range.
			heights[i] = (short) (bytes[i] & 0xFF);
		}
		return heights;
	}
}
