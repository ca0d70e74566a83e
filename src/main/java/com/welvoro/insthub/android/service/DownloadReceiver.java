package com.welvoro.insthub.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Meant for DownLoadManager's download-complete broadcast; DownLoadManager never registers it, so it
 * does nothing.
 */
public class DownloadReceiver extends BroadcastReceiver {

	/**
	 * Empty, so every broadcast delivered here is ignored.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
