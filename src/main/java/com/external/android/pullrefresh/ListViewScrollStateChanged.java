/*
 * Callback that receives a list's scroll state as an int.
 */
package com.external.android.pullrefresh;

public interface ListViewScrollStateChanged {

	public void nowState(int scrollState);
}
