// Stand-in for Google Play Services' ConnectionResult (the library is not to be had here), with the
// API's member name the game calls: getErrorCode().
package com.google.android.gms.common;

public final class ConnectionResult {
	private final int errorCode;

	public ConnectionResult(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
