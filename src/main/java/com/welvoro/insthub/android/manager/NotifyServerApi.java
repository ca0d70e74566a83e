/*
 * Lazily builds one Retrofit client for the notification server endpoint and caches it in a static
 * field. Responses are parsed with GsonConverter, and later calls return the same proxy.
 */
package com.welvoro.insthub.android.manager;

import android.util.Log;

import com.welvoro.insthub.android.constant.Constant;

import retrofit.RestAdapter;

public class NotifyServerApi {

	private static final String TAG = "Retrofit-Connection";
	private static final String UTF8 = "UTF-8";
	private static StNotifyInterface mIConnection;

	public static StNotifyInterface getConnection() {

		if (mIConnection == null) {

			RestAdapter restAdapter = new RestAdapter.Builder()
					.setEndpoint(Constant.NOTIFI_SERVER_URL)
					// 创建连接时用的HOST地址
					.setConverter(new GsonConverter())
					// 设置数据解析器
					.setLogLevel(RestAdapter.LogLevel.NONE)
					.setLog(new RestAdapter.Log() {
						public void log(String msg) {
							Log.i(TAG, msg); // 将Retrofit的日志信息打印到控制台
						}
					}).build();

			mIConnection = restAdapter.create(StNotifyInterface.class);
		}
		return mIConnection;

	}

}
