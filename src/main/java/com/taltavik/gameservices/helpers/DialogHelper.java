/*
 * Static helpers that build Android AlertDialogs for the game services.
 */
package com.taltavik.gameservices.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Dialogs of the game services: a plain message with an OK button, and the answer to a failed connection.
 */
public final class DialogHelper {
	public static Dialog createDialog(Activity activity, String message) {
		// The OK button has no listener; Android dismisses the dialog when it is pressed.
		return new AlertDialog.Builder(activity).setMessage(message).setNeutralButton(android.R.string.ok, null).create();
	}

	/**
	 * Shows the services' own error dialog for the failure, or the fallback message when they have none.
	 * Returns whether a resolution was started, which this never does.
	 */
	public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client, ConnectionResult result, int requestCode, String fallbackErrorMessage) {
		// requestCode goes to the error dialog; if the user follows its resolution, the result
		// comes back to the activity's onActivityResult, which GameApplication forwards to its
		// listeners.
		Dialog dialog = GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), activity, requestCode);
		if (dialog == null)
			dialog = createDialog(activity, fallbackErrorMessage);
		// Like any Dialog.show, this must run on the UI thread.
		dialog.show();
		return false;
	}
}
