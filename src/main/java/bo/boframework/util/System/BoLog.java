package bo.boframework.util.System;

import android.util.Log;

/** The framework's log: error-level lines under the caller's tag. */
public class BoLog {
	public static void e(String tag, String msg) {
		// Writes error-level lines; String.valueOf turns a null message into the text null.
		Log.e(tag, String.valueOf(msg));
	}
}
