/*
 * Sends a start or stop command for a device as a background task and reports back to the
 * launching Context through WorkCallback. createStartWork and createStopWork each fill a Bundle
 * from the device id, the current user's uid and fixed flags. Each then runs a task with workType
 * 0 or 1, and onPostExecute picks the success callback by that workType.
 */
package com.welvoro.insthub.android.async;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.welvoro.insthub.android.BaseApplication;
import com.welvoro.insthub.android.constant.Constant;

import java.text.DecimalFormat;

public class WorkAsynTask extends AsyncTask<Void, Void, Integer> {

	public static String TAG = "LoginAsynTask";

	public interface WorkCallback {
		void onStartWorkSuccess();

		void onStopWorkSuccess();

		void onStartWorkFault();

		void onStopWorkFault();
	}

	private WorkCallback mWorkCallback;
	private Bundle param;
	public Context mContext;
	public Dialog dialog;
	public int errorCode;
	private int workType;

	public WorkAsynTask(Context context, Bundle bundle, int workType) {
		mContext = context;
		// The cast throws ClassCastException unless the Context implements WorkCallback.
		mWorkCallback = (WorkCallback) context;
		param = bundle;
		this.workType = workType;
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected Integer doInBackground(Void... params) {

		return 0;
	}

	@Override
	protected void onPostExecute(Integer result) {

		// This runs on the UI thread and ignores result. workType alone picks the callback: 0
		// calls onStartWorkSuccess, 1 calls onStopWorkSuccess, and any other value calls nothing.
		if (workType == 0) {
			if (mWorkCallback != null)
				mWorkCallback.onStartWorkSuccess();
		}
		if (workType == 1) {
			if (mWorkCallback != null)
				mWorkCallback.onStopWorkSuccess();
		}
	}

	public static void createStartWork(Context ctx, int chargingType, String chargingData,
			String deviceId, int chargeMode) {
		Bundle mBundle = new Bundle();
		mBundle.putString(Constant.METHOD, "");
		mBundle.putString("factorType", "01");
		mBundle.putString("mobile", BaseApplication.getInstance().getUserData().getUid());
		mBundle.putString("charType", "1");
		mBundle.putString("pileNo", deviceId);
		mBundle.putString("charLineNo", deviceId + "01");
		// Pads chargeMode to two digits, so 3 becomes "03". charLineNo above appends "01" to the
		// id, so pileNo "P7" gives "P701".
		DecimalFormat df = new DecimalFormat("00");
		mBundle.putString("chargeMode", df.format(chargeMode));
		mBundle.putString("chargingFlag", "1");
		mBundle.putInt("chargingType", chargingType);
		// Only chargingType 1 uses chargingData. Types 2 and 3 store a fixed "1", and any other
		// value adds no extra key.
		switch (chargingType) {
		case 1:
			mBundle.putString("chargingPq", chargingData);
			break;
		case 2:
			mBundle.putString("chargingTimes", "1");
			break;
		case 3:
			mBundle.putString("chargingAmt", "1");
			break;
		}
		WorkAsynTask mWorkAsynTask = new WorkAsynTask(ctx, mBundle, 0);
		mWorkAsynTask.execute();
	}

	public static void createStopWork(Context ctx, String deviceId) {
		Bundle mBundle = new Bundle();
		mBundle.putString(Constant.METHOD, "");
		mBundle.putString("factorType", "01");
		mBundle.putString("mobile", BaseApplication.getInstance().getUserData().getUid());
		mBundle.putString("charType", "1");
		mBundle.putString("pileNo", deviceId);
		mBundle.putString("charLineNo", deviceId + "01");
		mBundle.putString("chargeMode", "");
		mBundle.putString("chargingFlag", "0");
		WorkAsynTask mWorkAsynTask = new WorkAsynTask(ctx, mBundle, 1);
		mWorkAsynTask.execute();
	}
}
