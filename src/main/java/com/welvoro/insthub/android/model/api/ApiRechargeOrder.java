/*
 * Adds a PayOrderResult payload field to BaseResult, readable directly or through getData.
 */
package com.welvoro.insthub.android.model.api;

import com.welvoro.insthub.android.model.BaseResult;
import com.welvoro.insthub.android.model.PayOrderResult;

/**
 * 充值返回内容
 */
public class ApiRechargeOrder extends BaseResult {

	public PayOrderResult data;

	public PayOrderResult getData() {
		return data;
	}

	public void setData(PayOrderResult data) {
		this.data = data;
	}

}
