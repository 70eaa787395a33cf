/*
 * Robolectric tests of ServerSideAd against StandInServer. setUp starts the server, routes both
 * http and https through it as a proxy, swaps in its TLS client socket factory, and gives
 * MainActivityHolder a live Activity. The first test caches and shows an ad, checks the extras of
 * the ServerSideAdActivity it starts, then builds that activity and taps the ad view. The second
 * test sets a reply with no action and expects cacheAd to refuse it. tearDown undoes each global
 * change, so later tests see the normal proxy and TLS settings.
 */
package com.taltavik.admanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltavik.MainActivityHolder;
import com.taltavik.admanager.implementations.ServerSideAd;
import com.taltavik.admanager.implementations.ServerSideAdActivity;
import com.taltavik.stubs.StandInServer;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerSideAdTest {
	private static final String AD = "https://ads.example/adManager/serverside/";
	private SSLSocketFactory defaultTls;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		// The port that start returns is written into both schemes' proxy properties, so every ad
		// request reaches the local server.
		String port = String.valueOf(StandInServer.start(0));
		for (String scheme : new String[] { "http", "https" }) {
			System.setProperty(scheme + ".proxyHost", "127.0.0.1");
			System.setProperty(scheme + ".proxyPort", port);
		}
		// The default factory is saved before being replaced so tearDown can put it back.
		// Otherwise later HTTPS calls in the same JVM would keep using the test server's context.
		defaultTls = HttpsURLConnection.getDefaultSSLSocketFactory();
		HttpsURLConnection.setDefaultSSLSocketFactory(StandInServer.clientContext().getSocketFactory());
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		MainActivityHolder.activity = activity;
	}

	@After
	public void tearDown() throws Exception {
		// Clearing adAnswer returns the server to the reply the first test relies on, which yields
		// a complete ad.
		StandInServer.adAnswer = null;
		StandInServer.stop();
		HttpsURLConnection.setDefaultSSLSocketFactory(defaultTls);
		for (String scheme : new String[] { "http", "https" }) {
			System.clearProperty(scheme + ".proxyHost");
			System.clearProperty(scheme + ".proxyPort");
		}
	}

	@Test
	public void theServersAdOpensTheAdActivityWhoseTapOpensTheClickUrl() throws Exception {
		ServerSideAd ad = new ServerSideAd();
		assertTrue(ad.cacheAd("middle"));
		ad.show();

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ServerSideAdActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("Stand-in ad", started.getStringExtra("text"));
		assertEquals(AD + "click.php", started.getStringExtra("clickUrl"));
		// Exactly one beacon URL is expected, passed as a String array extra.
		assertArrayEquals(new String[] { AD + "beacon.php?id=1" }, started.getStringArrayExtra("beacons"));

		ServerSideAdActivity shown = Robolectric.buildActivity(ServerSideAdActivity.class, started).setup().get();
		// The ad view is the first child of the content frame. Its image sits at index 0 and its
		// text at index 1.
		ViewGroup layout = (ViewGroup) shown.findViewById(android.R.id.content);
		ViewGroup adView = (ViewGroup) layout.getChildAt(0);
		assertTrue(adView.getChildAt(0) instanceof ImageView);
		assertEquals("Stand-in ad", ((TextView) adView.getChildAt(1)).getText().toString());
		// Tapping the ad view must start an ACTION_VIEW intent for the same click URL that was
		// passed in the extras. The intent is read from the shown activity's shadow.
		adView.performClick();
		Intent opened = shadowOf(shown).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(AD + "click.php", opened.getDataString());
	}

	@Test
	public void anAnswerWithoutAClickUrlIsNoAd() throws Exception {
		// The reply has a render list with one text item but an empty action list, so there is no
		// click URL and cacheAd must return false.
		StandInServer.adAnswer = "{\"render\":[{\"type\":\"text\",\"text\":\"Stand-in ad\"}],\"action\":[]}";
		assertFalse(new ServerSideAd().cacheAd("middle"));
	}
}
