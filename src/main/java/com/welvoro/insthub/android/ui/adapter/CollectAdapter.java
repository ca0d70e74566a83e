/*
 * Binds one saved station to a row of the collect item layout and adds its distance from the user.
 * Each bind reads the current location from the LocationManager singleton, measures to the
 * station's coordinates with the Baidu map SDK's DistanceUtil, and formats the result through
 * Utils.covenDis.
 */
package com.welvoro.insthub.android.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.welvoro.insthub.android.R;
import com.welvoro.insthub.android.manager.LocationManager;
import com.welvoro.insthub.android.model.StationResult;
import com.welvoro.insthub.android.ui.utils.Utils;

import java.util.List;

public class CollectAdapter extends BasicListAdapter<StationResult> {

	public CollectAdapter(Context ctx, List<StationResult> mlist) {
		super(ctx, mlist, R.layout.layout_collect_item);
	}

 
	@Override
	protected void setViewHolder(int position, StationResult mStationResult) {
		TextView tvCDZName= getViewById(R.id.tv_cdz_name);
		TextView tvCDZDis= getViewById(R.id.tv_cdz_dis);
		TextView tvCDZFnum= getViewById(R.id.tv_cdz_fnum);
		TextView tvCDZSnum= getViewById(R.id.tv_cdz_snum);
		TextView tvCDZImg= getViewById(R.id.tv_cdz_address);
		ImageView ivCdzHead = getViewById(R.id.iv_cdz_head);
		
		// A fixed suffix is appended to the station name before display.
		tvCDZName.setText(mStationResult.getStation_name() + "充电站"); 
		// The start point is read again from LocationManager on every bind, so each redrawn row
		// uses the latest stored location. getLocationData must return a non-null object here.
		LatLng sLatLng= new LatLng(LocationManager.getInstance().getLocationData().getLat(), LocationManager.getInstance().getLocationData().getLon());
		LatLng eLatLng= new LatLng(mStationResult.getStation_lat(), mStationResult.getStation_lon());
		final double mDis = DistanceUtil.getDistance(sLatLng, eLatLng); 
		tvCDZDis.setText(Utils.covenDis(mDis));
		// String.valueOf turns the numeric counts into strings so setText takes them as text, not
		// as a resource id.
		tvCDZFnum.setText(String.valueOf(mStationResult.getFastnum()));
		tvCDZSnum.setText(String.valueOf(mStationResult.getSlownum()));
		tvCDZImg.setText(mStationResult.getStation_addr());
	} 
}
