/*
 * Wraps the sensor service for one callback: start registers for orientation events at UI rate,
 * stop unregisters, and onSensorChanged filters each event before passing the heading to the
 * callback set with setOnOrientationListener.
 */
package com.welvoro.insthub.android.impl;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reports the device's heading (azimuth, 0-360 clockwise from north) from the orientation sensor
 * between start and stop, whenever it turns by more than one degree.
 */
public class MyOrientationListener implements SensorEventListener {

	private SensorManager mSensorManager;
	private OnOrientationListener mOnOrientationListener;
	/**
	 * The last heading reported.
	 */
	private float lastX;

	public MyOrientationListener(Context context) {
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	@SuppressWarnings("deprecation")
	public void start() {
		mSensorManager.registerListener(this,
				mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
				SensorManager.SENSOR_DELAY_UI);
	}

	public void stop() {
		mSensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[SensorManager.DATA_X];
		// The test is against the last reported heading, not the last event, so slow drift is
		// reported once it adds up: from 10, a reading of 10.8 is dropped and 11.2 is reported.
		// Events that arrive with no callback set leave lastX unchanged.
		if (Math.abs(x - lastX) > 1.0f && mOnOrientationListener != null) {
			lastX = x;
			mOnOrientationListener.onOrientationChanged(x);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public void setOnOrientationListener(OnOrientationListener onOrientationListener) {
		this.mOnOrientationListener = onOrientationListener;
	}

	public interface OnOrientationListener {
		void onOrientationChanged(float x);
	}
}
