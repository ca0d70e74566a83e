package com.insthub.common.debug;

import android.util.Log;

/**
 * Stand-in for the insthub debug logger: writes to android.util.Log at info level.
 */
public class L {

	private static final String TAG = "L";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
