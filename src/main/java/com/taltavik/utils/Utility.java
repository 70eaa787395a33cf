/*
 * Static helpers for the Android side: build a parameter Dictionary, encode it as a form body,
 * POST it and read the reply as UTF-8, fetch and decode a Bitmap, and sleep through
 * PlatformService. Network and decoding failures are logged through DebugLog and returned as null,
 * not thrown.
 */
package com.taltavik.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.taltavik.engine.Dictionary;
import com.taltavik.engine.PlatformService;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Small helpers of the Android classes: request parameters, an HTTP POST, an image download, a sleep.
 */
public final class Utility {
	public static Dictionary createDictionary() {
		return new Dictionary();
	}

	/** The parameters as an url-encoded form body. */
	public static String toPostData(Dictionary params) {
		StringBuilder data = new StringBuilder();
		for (Object key : params.keys()) {
			// The separator goes before every pair except the first. Example: keys a and b with
			// values 1 and 2 give a=1&b=2, with no leading or trailing ampersand.
			if (data.length() > 0)
				data.append('&');
			// Keys and values are both form-encoded as UTF-8, so a space becomes + and & becomes
			// %26.
			data.append(URLEncoder.encode(key.toString(), StandardCharsets.UTF_8)).append('=').append(URLEncoder.encode(params.get(key).toString(), StandardCharsets.UTF_8));
		}
		return data.toString();
	}

	/** Posts the form body to url and returns the answer, or null when the request fails. */
	public static String postRequest(String url, String data) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(data.getBytes(StandardCharsets.UTF_8));
			// Closing the output stream finishes the request body before getResponseCode waits for
			// the reply.
			out.close();
			// Any status other than 200, including other 2xx codes, gives null without the body
			// being read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Reads in 4 KB chunks until read returns -1 at the end of the stream.
			for (int n; (n = in.read(buf)) > 0; )
				body.write(buf, 0, n);
			in.close();
			// The reply is always decoded as UTF-8, whatever charset the server declares.
			return body.toString("UTF-8");
		} catch (Exception e) {
			DebugLog.log("postRequest " + url + ": " + e);
			return null;
		}
	}

	/** The image at url, or null when there is none or it cannot be read. */
	public static Bitmap downloadBitmap(String url) {
		if (url == null)
			return null;
		try {
			InputStream in = new URL(url).openStream();
			// decodeStream returns null when the bytes are not an image, and that null passes
			// straight through as the result.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			DebugLog.log("downloadBitmap " + url + ": " + e);
			return null;
		}
	}

	public static void sleep(long ms) {
		// The long is narrowed to int, so a delay above Integer.MAX_VALUE milliseconds wraps
		// around.
		PlatformService.sleepThread((int) ms);
	}
}
