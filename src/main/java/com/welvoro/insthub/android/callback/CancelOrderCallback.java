/*
 * Listener notified, with no data, when its confirm click happens.
 */
package com.welvoro.insthub.android.callback;

public interface CancelOrderCallback {
	void onSureClick();
}
