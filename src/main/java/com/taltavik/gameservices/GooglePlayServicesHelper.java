/*
 * Manages one Google Play Games API client. initGameServices builds the client with the single
 * shared helper instance as its connection and failure callback, registers that instance as an
 * activity listener, marks a sign-in as in progress and connects. A connection failure during
 * sign-in is passed to DialogHelper for resolution under request code 9001. onActivityResult then
 * either reconnects or records a cancelled or denied state and shows a dialog. The
 * isResolvingError flag makes repeated failure callbacks wait until the resolution result arrives.
 * initGameServices, isSignedIn, onActivityResult and onConnectionSuspended catch and print any
 * Throwable.
 */
package com.taltavik.gameservices;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.taltavik.ActivityListener;
import com.taltavik.MainActivityHolder;
import com.taltavik.gameservices.helpers.DialogHelper;
import com.taltavik.utils.DebugLog;

public final class GooglePlayServicesHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ActivityListener {

    /**
     * The one instance is created by getInstance on first use. It serves both as the client
     * callback and as the activity listener.
     */
    private static GooglePlayServicesHelper instance;
    /**
     * Stays null until initGameServices builds it. onDestroy and onConnectionSuspended use it
     * directly, so they depend on initGameServices having run.
     */
    static GoogleApiClient apiClient;     //an API client
    /**
     * The callbacks write 1 for signed in, 2 for denied and 3 for cancelled. It starts at 0.
     */
    private static int signInState;
    /** Error resolution request code. */
    private static int resolutionRequestCode = 9001;
    /**
     * Set when a resolution starts. It is cleared when the resolution result arrives or when
     * resolution cannot start.
     */
    private boolean isResolvingError = false;
    /** Is a sign-in under way? Set when initGameServices connects the client. */
    private boolean signInInProgress = false;

    private GooglePlayServicesHelper() {
    }

    private static GooglePlayServicesHelper getInstance() {
        if (instance == null) {
            instance = new GooglePlayServicesHelper();
        }
        return instance;
    }


    public static void initGameServices() {
        DebugLog.log("GPGS init");
        try {
            // A ClassCastException here is caught and printed, and nothing is built or connected.
            Activity activity = (Activity) MainActivityHolder.instance;

            apiClient =
                    new GoogleApiClient.Builder(activity)
                            .addConnectionCallbacks(GooglePlayServicesHelper.getInstance())
                            .addOnConnectionFailedListener(GooglePlayServicesHelper.getInstance())
                            .addApi(Games.API)
                            .addScope(Games.SCOPE_GAMES)
                            .build();


            MainActivityHolder.listeners.add(getInstance());
            // This is set before connect so that a failure callback from this attempt may start a
            // resolution.
            getInstance().signInInProgress = true;
            apiClient.connect();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns false when the client was never built or when isConnected throws.
     */
    private static boolean isSignedIn() {
        boolean status = false;
        try {

            status = apiClient != null && apiClient.isConnected();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return status;
    }


    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        apiClient.disconnect();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Object extra) {
        DebugLog.log("GPGS onActivityResult");
        try {

            // 10001: the client has to reconnect
            if (resultCode == 10001) {
                // The result code is checked before the request code, so a 10001 result takes this
                // branch whichever request produced it.
                DebugLog.log("GPGS disconnect");

                // The client is disconnected and signInInProgress cleared; the posted runnable
                // does nothing.
                if (isSignedIn()) {
                    apiClient.disconnect();
                    getInstance().signInInProgress = false;
                    ((Activity) MainActivityHolder.instance).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // UI clean up after the disconnect
                        }
                    });
                }

            } else if (requestCode == resolutionRequestCode) {
                // We're coming back from an activity that was launched to resolve a
                // connection problem. For example, the sign-in UI.
                signInInProgress = false;


                // Clearing this lets the next onConnectionFailed attempt a new resolution.
                isResolvingError = false;
                if (resultCode == Activity.RESULT_OK) {
                    // signInInProgress was cleared just above. If this retry fails,
                    // onConnectionFailed does not try to resolve it again.
                    GooglePlayServicesHelper.apiClient.connect();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    signInState = 3; //CANCELED STATE
                } else {

                    // Any result code other than OK or CANCELED counts as a denial.
                    signInState = 2; // DENIED

                    final Activity act = (Activity) MainActivityHolder.instance;
                    if (act == null) {
                        Log.e("BaseGameUtils", "*** No Activity. Can't show failure dialog!");
                    } else {
                        Dialog dialog;
                        // Codes 10002 to 10004 get fixed messages. Any other code asks the utility
                        // class for its standard dialog and falls back to a generic message.
                        switch (resultCode) {
                            case 10002:
                                dialog = DialogHelper.createDialog(act, "Failed to sign in. Please check your network connection and try again.");
                                break;
                            case 10003:
                                dialog = DialogHelper.createDialog(act, "License check failed.");
                                break;
                            case 10004:
                                dialog = DialogHelper.createDialog(act, "The application is incorrectly configured. Check that the package name and signing certificate match the client ID created in Developer Console. Also, if the application is not yet published, check that the account you are trying to sign in with is listed as a tester account. See logs for more information.");
                                break;
                            default:
                                //Gets the standard error dialog from the Google Play Services utility class
                                int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(act);
                                // The request code is passed along for any activity that the
                                // dialog starts.
                                dialog = GooglePlayServicesUtil.getErrorDialog(errorCode, act, requestCode);

                                if (dialog == null) {
                                    // No standard dialog description was available. A fallback is given below.
                                    Log.e("BaseGamesUtils", "No standard error dialog available. Making fallback dialog.");
                                    dialog = DialogHelper.createDialog(act, "There was an issue with sign in.  Please try again later.");
                                }
                                break;
                        }
                        dialog.show();
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when the API client fails to connect to Google Play Services.
     * <p>While a sign-in is in progress and no resolution is running, tries to resolve the failure.</p>
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        DebugLog.log("GPGS onConnectionFailed:" + result.getErrorCode());
        if (isResolvingError) {
            // Multiple error callbacks can arrive before attempting to recover.
            // Once recovery has been attempted, ignore error callbacks until
            // a new connection attempt is made.
            return;
        } else if (signInInProgress) {
            // Both flags change before the resolution call, so failures that arrive while it is
            // under way return at the first check.
            signInInProgress = false;
            isResolvingError = true;

            try {
                // Because of request code 9001, the outcome comes back to the requestCode branch
                // of onActivityResult.
                boolean success = DialogHelper.resolveConnectionFailure((Activity) MainActivityHolder.instance, apiClient, result, resolutionRequestCode, "There was an issue with sign in.  Please try again later.");

                // Resolution could not start, so the flag is cleared here and later failures are
                // not ignored.
                if (!success) {
                    signInState = 2; // DENIED
                    isResolvingError = false;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        DebugLog.log("GPGS onConnected");
        // Also reached after a reconnect started by onConnectionSuspended or onActivityResult. It
        // does not clear signInInProgress.
        signInState = 1; //SIGNED_IN
    }

    @Override
    public void onConnectionSuspended(int cause) {

        DebugLog.log("GPGS onConnectionSuspended");
        // This reconnects at once without setting signInInProgress. Whether a failed reconnect is
        // resolved depends on the flag's current value.
        try {
            //PlayServices Disconnected
            apiClient.connect();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
