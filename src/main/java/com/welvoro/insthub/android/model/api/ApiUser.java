/*
 * Adds a UserResult payload to BaseResult through a public data field and its getter and setter.
 */
package com.welvoro.insthub.android.model.api;

import com.welvoro.insthub.android.model.BaseResult;
import com.welvoro.insthub.android.model.UserResult;

/**
 * 登录接口
 */
public class ApiUser extends BaseResult {

	public UserResult data;

	public UserResult getData() {
		return data;
	}

	public void setData(UserResult data) {
		this.data = data;
	}
}
