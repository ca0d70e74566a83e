package com.welvoro.insthub.android.ui.widget;

/**
 * Receives a formatted time string with a type supplied by the caller.
 */
public interface TimeCallback {

	/**
	 * @param type
	 * @param time 时间格式化后的显示
	 */
	public void onComplateTime(int type, String time);
}
