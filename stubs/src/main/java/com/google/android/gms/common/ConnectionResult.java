// Stand-in for Google Play Services' ConnectionResult (the library is not to be had here), with the
// obfuscated member name the game calls: c() is the error code.
package com.google.android.gms.common;

public final class ConnectionResult {
	private final int errorCode;

	public ConnectionResult(int errorCode) {
		this.errorCode = errorCode;
	}

	public int c() {
		return errorCode;
	}
}
