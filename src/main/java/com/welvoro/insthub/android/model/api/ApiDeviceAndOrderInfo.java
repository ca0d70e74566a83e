package com.welvoro.insthub.android.model.api;

import com.welvoro.insthub.android.model.BaseResult;

/**
 * 获取设备和订单类型
 */
public class ApiDeviceAndOrderInfo extends BaseResult {
}
