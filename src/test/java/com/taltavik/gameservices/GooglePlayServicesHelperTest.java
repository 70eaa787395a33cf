/*
 * Runs GooglePlayServicesHelper under Robolectric with a freshly built Activity. setUp points
 * MainActivityHolder at that activity, clears its static listener list and calls initGameServices,
 * after which the only listener is the helper. The tests drive the helper through onActivityResult
 * and through the client's failure listener. They read the private static signInState by
 * reflection to check the state each path leaves.
 */
package com.taltavik.gameservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.android.gms.common.ConnectionResult;
import com.taltavik.ActivityListener;
import com.taltavik.MainActivityHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayServicesHelperTest {
	private ActivityListener helper;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MainActivityHolder.activity = activity;
		MainActivityHolder.instance = activity;
		// The listener list is static and setUp runs before every test, so without clearing, index
		// 0 could be a helper from an earlier test.
		MainActivityHolder.listeners.clear();
		GooglePlayServicesHelper.initGameServices();
		helper = MainActivityHolder.listeners.get(0);
	}

	/**
	 * getInt(null) works because signInState is a static field; setAccessible lifts the private
	 * access check.
	 */
	private static int signInState() throws Exception {
		java.lang.reflect.Field state = GooglePlayServicesHelper.class.getDeclaredField("signInState");
		state.setAccessible(true);
		return state.getInt(null);
	}

	@Test
	public void initGameServicesBuildsTheClientWithItselfAsListener() {
		assertEquals(1, MainActivityHolder.listeners.size());
		assertSame(helper, GooglePlayServicesHelper.apiClient.callbacks);
		assertSame(helper, GooglePlayServicesHelper.apiClient.failedListener);
	}

	@Test
	public void aFailedSignInShowsTheDialogOfItsResultCode() throws Exception {
		String[] messages = { "Failed to sign in.", "License check failed.", "The application is incorrectly configured." };
		for (int i = 0; i < 3; i++) {
			// Request code 9001 with result codes 10002, 10003 and 10004 is expected to show the
			// three messages in turn, each failure leaving signInState at 2.
			helper.onActivityResult(9001, 10002 + i, null);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			assertTrue(shadowOf(dialog).getMessage().toString().startsWith(messages[i]));
			assertEquals(2, signInState());
		}
	}

	@Test
	public void aConnectionFailureDuringSignInIsAnswered() throws Exception {
		GooglePlayServicesHelper.apiClient.failedListener.onConnectionFailed(new ConnectionResult(4));
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("There was an issue with sign in."));
		assertEquals(2, signInState());
	}

	@Test
	public void okConnectsTheClientAndCancelIsRecorded() throws Exception {
		// RESULT_OK connects the client, whose connect reports onConnected at once, giving state
		// 1; a later RESULT_CANCELED gives 3.
		helper.onActivityResult(9001, Activity.RESULT_OK, null);
		assertTrue(GooglePlayServicesHelper.apiClient.isConnected());
		assertEquals(1, signInState());
		helper.onActivityResult(9001, Activity.RESULT_CANCELED, null);
		assertEquals(3, signInState());
	}
}
