/*
 * Writes error-level logcat entries under the fixed tag fd_RUN through one lazily created shared
 * instance. Each log overload does nothing on null input and prints a separator line before the
 * exception, the message, or the tag and then the message.
 */
package com.vallanex.download;

import android.util.Log;

public class LogcatHelper {
	public static final String DEBUG_TAG="debug_tag";
	public static final String BT_RUN_TAG = "fd_RUN";
	private static LogcatHelper INSTANCE = null;
	public static LogcatHelper getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new LogcatHelper();
		}
		return INSTANCE;
	}

	public void log(Exception m) {
		if (m == null)
			return;
		Log.e(BT_RUN_TAG, "---");
		Log.e(BT_RUN_TAG, "err:", m);
	}

	public void log(String m) {
		if (m == null)
			return;
		Log.e(BT_RUN_TAG, "-------------------  ");
		Log.e(BT_RUN_TAG, m);
	}

	public void log(String tag, String message) {
		if (message == null || tag == null)
			return;
		Log.e(BT_RUN_TAG, "-------------------  ");
		Log.e(BT_RUN_TAG, tag);
		Log.e(BT_RUN_TAG, message);
	}

}
