// Stand-in for Google Play Services' Games (the library is not to be had here), with the API's
// names the game hands the client builder: API is the Games API, SCOPE_GAMES the games scope.
package com.google.android.gms.games;

public final class Games {
	/**
	 * Plain strings here; the library's API is an Api object and SCOPE_GAMES a Scope.
	 */
	public static final Object API = "Games.API";
	public static final Object SCOPE_GAMES = "Games.SCOPE_GAMES";
}
