/*
 * Wraps a single DeviceResult in data on top of BaseResult, readable directly or via getData.
 */
package com.welvoro.insthub.android.model.api;

import com.welvoro.insthub.android.model.BaseResult;
import com.welvoro.insthub.android.model.DeviceResult;

/**
 * 单个设备接口
 */
public class ApiDeviceItem extends BaseResult {
	
	public DeviceResult data;

	public DeviceResult getData() {
		return data;
	}

	public void setData(DeviceResult data) {
		this.data = data;
	}

}
