/*
 * Popup card for a map marker showing one StationResult's name, address and total pile count, with
 * two actions. The details action opens CDZDesActivity with the station in a Bundle. The route
 * action starts Baidu Map navigation from LocationManager's current location to the station. Both
 * handlers read data, so updateData must run before either is tapped. Layout inflation and view
 * binding run from ViewComponent's constructor.
 */
package com.welvoro.insthub.android.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.welvoro.insthub.android.R;
import com.welvoro.insthub.android.manager.LocationManager;
import com.welvoro.insthub.android.model.StationResult;
import com.welvoro.insthub.android.ui.activity.CDZDesActivity;

public class MapPopupView extends ViewComponent {
	private TextView tvCDZName, tvCDZSize, tvGoTravel, tvGoDes;
	private ImageView ivCDZHead;
	private TextView tvCDZAddr;
	private StationResult data;

	private static final String APP_FOLDER_NAME = "BNSDKDemo";

	private String mSDCardPath = null;

	public MapPopupView(Context context) {
		super(context);
	}

	@Override
	protected void bindViewById() {
		tvCDZName = findViewByIds(R.id.tv_cdz_name);
		tvCDZSize = findViewByIds(R.id.tv_cdz_size);
		ivCDZHead = findViewByIds(R.id.iv_cdz_head);
		tvCDZAddr = findViewByIds(R.id.tv_cdz_addr);
		tvGoTravel = findViewByIds(R.id.tv_gotravel);
		tvGoDes = findViewByIds(R.id.tv_godes);
	}

	@Override
	protected void bindEventListener() {
		
		tvGoDes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// Sends the station last given to updateData to the details screen under that
				// activity's key.
				bundle.putSerializable(CDZDesActivity.KEY_DATA, data);
				startActivity(CDZDesActivity.class, bundle);
			}
		});
		tvGoTravel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Start point and start name come from LocationManager's latest location data, and
				// end point and end name come from the displayed station.
				LatLng pt1 = new LatLng(LocationManager.getInstance().getLocationData().getLat(), LocationManager.getInstance().getLocationData().getLon());
				LatLng pt2 = new LatLng(data.getStation_lat(), data.getStation_lon());
				NaviParaOption para = new NaviParaOption()
					    .startPoint(pt1).endPoint(pt2)
					    .startName(LocationManager.getInstance().getLocationData().getAddress())
					    .endName(data.getStation_addr());
				// 打开百度地图导航客户端
				try {
					// If this throws BaiduMapAppNotSupportNaviException, the stack trace is only
					// printed and no navigation starts.
					BaiduMapNavigation.openBaiduMapNavi(para, getContext());
				} catch (BaiduMapAppNotSupportNaviException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Keeps the station for the click handlers and refreshes the text fields from it.
	 */
	public void updateData(StationResult stationResult){
		this.data=stationResult;
		tvCDZName.setText(data.getStation_name()+"充电站");
		tvCDZAddr.setText(data.getStation_addr());
		// The total is fast plus slow piles, so 4 fast and 6 slow show as 共10桩.
		tvCDZSize.setText("共"+(data.getFastnum()+data.getSlownum())+"桩");
	}
	@Override
	protected int bindResource() {
		return R.layout.layout_mappop;
	}
	
	/**
	 * The cast below requires the context given to the constructor to be an Activity. Otherwise
	 * the transition call throws after the new screen has already been started.
	 */
	protected void startActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(getContext(), cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		getContext().startActivity(intent);
		((Activity) getContext()).overridePendingTransition(
				R.anim.push_left_in, R.anim.push_left_out);
	}

}
