/*
 * Base for reusable view blocks. Its constructor inflates bindResource's layout, then calls
 * bindViewById and bindEventListener in that order. These hooks run before any subclass field
 * initialisers, so they can rely only on view and context.
 */
package com.welvoro.insthub.android.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class ViewComponent {

	protected View view;
	protected Context context;
	protected LayoutInflater mInflater;

	public ViewComponent(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		view = mInflater.inflate(bindResource(), null);
		bindViewById();
		bindEventListener();
	}

	public Context getContext() {
		return context;
	}

	public View getView() {
		return view;
	}

	protected abstract int bindResource();

	protected abstract void bindViewById();

	protected abstract void bindEventListener();

	@SuppressWarnings("unchecked")
	protected <V extends View> V findViewByIds(int id) {
		return (V) view.findViewById(id);
	}
}
