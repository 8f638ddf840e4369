// Stand-in for the Bugfender remote logging service's entry point: the app's calls go to the
// platform log (logcat) here, as there is no remote service to send them to.
package com.bugfender.sdk;

import android.util.Log;

public final class Bugfender {

	private Bugfender() {
	}

	public static void d(String tag, String text) {
		Log.d(tag, text);
	}

	public static void i(String tag, String text) {
		Log.i(tag, text);
	}

	public static void w(String tag, String text) {
		Log.w(tag, text);
	}

	public static void e(String tag, String text) {
		Log.e(tag, text);
	}
}
