// Stand-in for Google Play Services' GoogleApiClient (the library is not to be had here), with the
// obfuscated names the game calls: Builder.a() adds callbacks, listener, API or scope, Builder.b() builds;
// b() connects, c() disconnects, d() tells whether connected. There is no service behind it: connecting
// reports onConnected at once; every other callback is left to whoever calls the listeners it holds.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
	public ConnectionCallbacks callbacks;
	public OnConnectionFailedListener failedListener;
	private boolean connected;

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder {
		private final GoogleApiClient client = new GoogleApiClient();

		public Builder(Context context) {
		}

		public Builder a(ConnectionCallbacks callbacks) {
			client.callbacks = callbacks;
			return this;
		}

		public Builder a(OnConnectionFailedListener listener) {
			client.failedListener = listener;
			return this;
		}

		public Builder a(Object apiOrScope) {
			return this;
		}

		public GoogleApiClient b() {
			return client;
		}
	}

	public void b() {
		connected = true;
		if (callbacks != null)
			callbacks.onConnected(null);
	}

	public void c() {
		connected = false;
	}

	public boolean d() {
		return connected;
	}
}
