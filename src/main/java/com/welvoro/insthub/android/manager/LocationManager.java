/*
 * Tracks the device location through the Baidu location client and fans each fix out to registered
 * listeners. The constructor starts the client at once: GPS on, battery-saving mode, bd09ll
 * coordinates, a fix every 10 seconds, with addresses. Each fix is copied into a LocationData that
 * becomes lastData and is passed to every LocationEvent. A listener added after a fix has arrived
 * gets that cached fix straight away. dispose clears the listeners and stops the client.
 */
package com.welvoro.insthub.android.manager;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.welvoro.insthub.android.model.LocationData;

import java.util.ArrayList;
import java.util.Iterator;

public class LocationManager {
	public static LocationManager mLocationManager;
	private LocationClient mLocationClient;
	private MyLocationListener mMyLocationListener;
	public Context context;
	public ArrayList<LocationEvent> locationEvents;

	/**
	 * Most recent fix; null until the first callback or saveLocationData call.
	 */
	public LocationData lastData;

	public static void initialize(Context mContext) {
		if (mLocationManager == null) {
			mLocationManager = new LocationManager(mContext);
		}
	}

	public LocationManager(Context mContext) {
		super();
		this.context = mContext;
		locationEvents = new ArrayList<LocationEvent>();
		mLocationClient = new LocationClient(context);
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
		option.setCoorType("bd09ll");
		// Asks for a new fix every 10 * 1000 = 10,000 ms.
		option.setScanSpan(10 * 1000);
		option.setIsNeedAddress(true);
		option.setAddrType("all");
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	/**
	 * Null until initialize has run; unlike the other managers, this getter never creates the
	 * instance.
	 */
	public static LocationManager getInstance() {
		return mLocationManager;
	}

	/**
	 * Unlike the listener, this leaves city and city code unset and notifies no listeners.
	 */
	public void saveLocationData(BDLocation bdLocation) {
		LocationData data = new LocationData();
		data.setAddress(bdLocation.getAddrStr());
		data.setLat(bdLocation.getLatitude());
		data.setLon(bdLocation.getLongitude());
		data.setRadius(bdLocation.getRadius());
		data.setDirection(bdLocation.getDirection());
		lastData = data;
	}

	/**
	 * Returns null when no fix has arrived yet.
	 */
	public LocationData getLocationData() {
		if (lastData != null) {
			return lastData;
		} else {
			return null;
		}
	}

	/**
	 * 添加位置点更新事件回调监听器
	 * 
	 * @param event
	 */
	public void addLocationEvent(LocationEvent event) {
		// A new listener gets the cached fix at once instead of waiting up to one 10-second scan
		// period.
		locationEvents.add(event);
		if (lastData != null) {
			event.onLocation(lastData);
		}
	}

	/**
	 * 移除位置点更新事件回调监听器
	 * 
	 * @param event
	 */
	public void removeLocationEvent(LocationEvent event) {
		locationEvents.remove(event);
	}

	/**
	 * RuntimeExceptions from these calls are caught and printed, so dispose does not throw them.
	 */
	public void dispose() {
		try {
			locationEvents.clear();
			mLocationClient.unRegisterLocationListener(mMyLocationListener);
			mLocationClient.stop();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 位置点回调事件
	 * 
	 * 
	 */
	public interface LocationEvent {
		void onLocation(LocationData location);
	}

	/**
	 * 实现实位回调监听
	 * 
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation bdLocation) {

			// A null fix is ignored: lastData is unchanged and no listener is called.
			if (bdLocation != null) {
				// 保存位置点信息
				LocationData data = new LocationData();
				lastData = data;
				data.setAddress(bdLocation.getAddrStr());
				data.setLat(bdLocation.getLatitude());
				data.setLon(bdLocation.getLongitude());
				data.setRadius(bdLocation.getRadius());
				data.setDirection(bdLocation.getDirection());
				data.setCityCode(bdLocation.getCityCode());
				String city = bdLocation.getCity();
				// Example: 北京市 is stored as 北京, and a null or empty city is stored as is.
				if (!TextUtils.isEmpty(city) && city.contains("市")) {
					data.setCity(city.substring(0, city.length() - 1));
				} else {
					data.setCity(city);
				}
				// 需要执行的回调方法
				Iterator<LocationEvent> iter = locationEvents.iterator();
				// Every listener receives the same LocationData object, in the order it was added.
				while (iter.hasNext()) {
					LocationEvent event = iter.next();
					event.onLocation(data);
				}
			}
		}
	}
}
