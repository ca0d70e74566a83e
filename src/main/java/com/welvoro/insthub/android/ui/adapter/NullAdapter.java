package com.welvoro.insthub.android.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * An adapter without rows, for lists that only show their header.
 */
public class NullAdapter extends BaseAdapter {

	public int getCount() {
		return 0;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Never called, since getCount is 0.
		return null;
	}
}
