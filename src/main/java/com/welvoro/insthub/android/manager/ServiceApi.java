/*
 * Creates the main API client on the first getConnection call and returns that same cached proxy
 * afterwards. It uses the server prefix URL as endpoint and GsonConverter for responses.
 */
package com.welvoro.insthub.android.manager;

import android.util.Log;

import com.welvoro.insthub.android.constant.Constant;

import retrofit.RestAdapter;

public class ServiceApi {

	private static final String TAG = "Retrofit-Connection";
	private static final String UTF8 = "UTF-8";
	private static StApiInterface mIConnection;

	public static StApiInterface getConnection() {

		if (mIConnection == null) {

			RestAdapter restAdapter = new RestAdapter.Builder()
					.setEndpoint(Constant.SERVER_PREFIX_URL)
					// 创建连接时用的HOST地址
					.setConverter(new GsonConverter())
					// 设置数据解析器
					.setLogLevel(RestAdapter.LogLevel.NONE)
					.setLog(new RestAdapter.Log() {
						public void log(String msg) {
							Log.i(TAG, msg); // 将Retrofit的日志信息打印到控制台
						}
					}).build();

			mIConnection = restAdapter.create(StApiInterface.class);
		}
		return mIConnection;

	}

}
