/*
 * Turns integer device-state codes 0–5 and charge-type codes 1–2 into fixed Chinese display
 * labels; any other code, including negatives, yields an empty string, never null.
 */
package com.welvoro.insthub.android.ui.utils;

public class DeviceUtils {
	public static String getDevceState(int state) {
		String str = "";
		switch (state) {
		case 0:
			str = "待机中";
			break;
		case 1:
			str = "工作";
			break;
		case 2:
			str = "故障";
			break;
		case 3:
			str = "预约";
			break;
		case 4:
			str = "定时";
			break;
		case 5:
			str = "离线";
			break;
		default:
			break;
		}
		
		return str;
	}
	
	public static String getDevceEType(int etype) {
		String str = "";
		switch (etype) {
		case 1:
			str = "快充";
			break;
		case 2:
			str = "慢充";
			break;
		default:
			break;
		}
		
		return str;
	}
}
