package com.welvoro.insthub.android.ui.widget;

import android.content.Context;
import android.view.View;

/**
 * Base of the app's popup windows: holds the context; the subclass inflates view after the
 * constructor and shows its window in show.
 */
public abstract class IAbstractPopupWindow {

	protected Context mContext;
	/**
	 * Null until the subclass inflates it; the base never sets it.
	 */
	protected View view;

	public IAbstractPopupWindow(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Hook for subclasses; shows nothing by itself.
	 */
	public void show(View anchor) {
	}
}
