package com.welvoro.insthub.android.common;

import android.app.Activity;
import android.view.KeyEvent;

/**
 * Press back twice within two seconds to leave the activity; the caller shows the hint toast.
 */
public class DoubleClickExitHelper {

	private static final long EXIT_INTERVAL = 2000;

	private final Activity mActivity;
	/**
	 * Time of the first press, 0 when none is waiting.
	 */
	private long mFirstPressTime;

	public DoubleClickExitHelper(Activity activity) {
		this.mActivity = activity;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		long now = System.currentTimeMillis();
		// A second press 2000 ms or more after the first starts a new wait instead of exiting.
		if (mFirstPressTime != 0 && now - mFirstPressTime < EXIT_INTERVAL) {
			mFirstPressTime = 0;
			mActivity.finish();
		} else {
			mFirstPressTime = now;
		}
		// keyCode is not checked, so every key passed here counts as a press, and true is always
		// returned.
		return true;
	}
}
