// Stand-in for Google Play Services' Games (the library is not to be had here), with the obfuscated
// names the game hands the client builder: c is the Games API, b the games scope.
package com.google.android.gms.games;

public final class Games {
	public static final Object c = "Games.API";
	public static final Object b = "Games.SCOPE_GAMES";
}
