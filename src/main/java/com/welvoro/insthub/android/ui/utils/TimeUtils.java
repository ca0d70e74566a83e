/*
 * Builds a new SimpleDateFormat on each call, in the device's default time zone.
 */
package com.welvoro.insthub.android.ui.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

	/**
	 * Current time as "yyyy-MM-dd HH:mm".
	 */
	public static String fromateSystemTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}
