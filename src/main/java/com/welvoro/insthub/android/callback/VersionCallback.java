/*
 * Listener told to update the version, with a force-update flag.
 */
package com.welvoro.insthub.android.callback;

public interface VersionCallback {
	void onUpdateVersion(boolean isForceUpdate);
}
