// Stand-in for Google Play Services' GooglePlayServicesUtil (the library is not to be had here), with the
// API's member names the game calls: isGooglePlayServicesAvailable() is the services' availability,
// getErrorDialog() their standard error dialog.
// The services are missing here (1) and there is no standard dialog (null).
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {
	public static int isGooglePlayServicesAvailable(Context context) {
		// The context is ignored; the library checks the device and returns 0 when the services
		// are present.
		return 1;
	}

	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return null;
	}
}
