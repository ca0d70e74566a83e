/*
 * Listener that receives the chosen payment type as an int.
 */
package com.welvoro.insthub.android.callback;

public interface SelectPayTypeCallback {
	void onSelectType(int payType);
}
