package com.welvoro.insthub.android.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a caller-owned list, one row layout per item; subclasses fill a row in
 * setViewHolder and look its views up with getViewById. The list is read directly, so changes to
 * it need notifyDataSetChanged.
 */
public abstract class BasicListAdapter<T> extends BaseAdapter {

	private List<T> mList;
	private LayoutInflater mInflater;
	private int mLayoutResId;
	/**
	 * The row being bound in getView.
	 */
	private View mConvertView;

	public BasicListAdapter(Context ctx, List<T> list, int layoutResId) {
		this.mList = list;
		this.mInflater = LayoutInflater.from(ctx);
		this.mLayoutResId = layoutResId;
	}

	public int getCount() {
		return mList.size();
	}

	public T getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		// The position serves as the id, so ids change when the list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(mLayoutResId, parent, false);
			// A new row's tag is its view cache. Subclasses must not call setTag on the row, or
			// getViewById's cast fails.
			convertView.setTag(new SparseArray<View>());
		}
		// getViewById works only inside setViewHolder; afterwards it refers to the last row bound.
		mConvertView = convertView;
		setViewHolder(position, getItem(position));
		return convertView;
	}

	protected abstract void setViewHolder(int position, T bean);

	/**
	 * Looks up a view of the row being bound; found views are kept in the row's tag.
	 */
	@SuppressWarnings("unchecked")
	protected <V extends View> V getViewById(int id) {
		SparseArray<View> views = (SparseArray<View>) mConvertView.getTag();
		View view = views.get(id);
		if (view == null) {
			view = mConvertView.findViewById(id);
			// An id not in the row is cached as null and searched again on each call.
			views.put(id, view);
		}
		return (V) view;
	}
}
