/*
 * Binds one station to a row of the station item layout, showing its name and its fast and slow
 * charger counts as text.
 */
package com.welvoro.insthub.android.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvoro.insthub.android.R;
import com.welvoro.insthub.android.model.StationResult;

import java.util.List;

public class StationAdapter extends BasicListAdapter<StationResult> {

	public StationAdapter(Context ctx, List<StationResult> mlist) {
		super(ctx, mlist, R.layout.layout_station_item);
	}

 
	@Override
	protected void setViewHolder(int position, StationResult bean) { 
		TextView tv_station_title = getViewById(R.id.tv_station_title);
		ImageView iv_station_head = getViewById(R.id.iv_cdz_head);
		TextView tv_station_time = getViewById(R.id.tv_station_time);
		// The time view is hidden on every bind, so rows from this adapter never show it.
		tv_station_time.setVisibility(View.GONE);
		TextView tv_station_fnum = getViewById(R.id.tv_cdz_fnum);
		TextView tv_station_snum = getViewById(R.id.tv_cdz_snum);

		tv_station_title.setText(bean.getStation_name());
		// String.valueOf makes setText treat the counts as text instead of resource ids.
		tv_station_fnum.setText(String.valueOf(bean.getFastnum()));
		tv_station_snum.setText(String.valueOf(bean.getSlownum())); 
	} 
}
