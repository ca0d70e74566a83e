/*
 * Listener that receives a selected BookResult.
 */
package com.welvoro.insthub.android.callback;

import com.welvoro.insthub.android.model.BookResult;

public interface BookCallback {
	void onSelectValue(BookResult mBookResult);
}
