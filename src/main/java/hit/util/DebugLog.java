/*
 * Writes info-level log lines under one fixed tag, either plain or through String.format.
 */
package hit.util;

import android.util.Log;

public class DebugLog {

	private static final String TAG = "ScreenOff";

	public static void i(String message) {
		Log.i(TAG, message);
	}

	public static void i(String format, Object... args) {
		Log.i(TAG, String.format(format, args));
	}
}
