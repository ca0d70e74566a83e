package com.welvoro.insthub.android.ui.widget;

public interface TimeCallback {

	/**
	 * @param code
	 * @param time 时间格式化后的显示
	 */
	public void onComplateTime(int code, String time);
}
