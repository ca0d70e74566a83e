/*
 * Wraps a list of DeviceResult items in data on top of BaseResult; the field stays null, not an
 * empty list, until something sets it.
 */
package com.welvoro.insthub.android.model.api;

import com.welvoro.insthub.android.model.BaseResult;
import com.welvoro.insthub.android.model.DeviceResult;

import java.util.ArrayList;

public class ApiDeviceList extends BaseResult {
	
	public ArrayList<DeviceResult> data;

	public ArrayList<DeviceResult> getData() {
		return data;
	}

	public void setData(ArrayList<DeviceResult> data) {
		this.data = data;
	}

}
