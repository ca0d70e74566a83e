/*
 * Starts one shared countdown lasting present_time tenths of a second that ticks every 100 ms and
 * stores the remaining tenths in the static time field.
 */
package com.welvoro.insthub.android.lib;

import android.os.CountDownTimer;

public class TimerUtils {
	public static CountDownTimer timer;
	public static long time;
	public static long createTimer(int present_time) {

		timer = new CountDownTimer(present_time * 100, 100) {
			public void onTick(long millisUntilFinished) {
				time = millisUntilFinished / 100;
			}

			public void onFinish() {

			}
		};
		timer.start();

		return time;
	}

}
