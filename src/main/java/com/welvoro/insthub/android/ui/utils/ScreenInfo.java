/*
 * Reads the default display's metrics once in the constructor, and the getters return those stored
 * values, so they do not follow later size changes.
 */
package com.welvoro.insthub.android.ui.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels of the activity's display.
 */
public class ScreenInfo {

	private DisplayMetrics dm = new DisplayMetrics();

	public ScreenInfo(Activity activity) {
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
	}

	public int getWidth() {
		return dm.widthPixels;
	}

	public int getHeight() {
		return dm.heightPixels;
	}
}
