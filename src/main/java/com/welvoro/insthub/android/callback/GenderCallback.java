/*
 * Listener that receives the selected gender as a String.
 */
package com.welvoro.insthub.android.callback;

public interface GenderCallback {
	void onSelectGender(String type);
}
