// Stand-in for the Crashlytics crash-reporting service: it keeps the user the app names, which
// a crash report would carry; nothing is sent anywhere.
package com.crashlytics.android;

public final class Crashlytics {

	private static String userName;
	private static String userIdentifier;

	private Crashlytics() {
	}

	public static void setUserName(String name) {
		userName = name;
	}

	public static void setUserIdentifier(String identifier) {
		userIdentifier = identifier;
	}
}
