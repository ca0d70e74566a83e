/*
 * Unchecked exception that carries an integer error code and a raw response string. It maps known
 * codes to fixed messages through one static table shared by all instances. getOrgResponse looks
 * the code up in that table first and falls back to the stored response.
 */
package com.welvoro.insthub.android.exception;

import java.util.HashMap;

public class CustomException extends RuntimeException {

	public static final int REQUEST_DATA_EXCEPTION = -100;
	public static final int REQUEST_DATA_SUCCESS = 500;

	private static final long serialVersionUID = 1L;
	public static HashMap<Integer, String> errorHash = new HashMap<Integer, String>();

	private int mErrorCode;
	private String mResponse;

	static {
		errorHash.put(0, "账号已经禁用，不许登陆");
		errorHash.put(404, "验证失败");
		errorHash.put(4010, "提交失败，手机号码不符合规范");
		errorHash.put(400, "系统内部错误");
		errorHash.put(REQUEST_DATA_EXCEPTION, "服务器连接超时");
	}

	public CustomException() {
		super();
	}

	public CustomException(String error) {
		super(error);
	}
	
	public CustomException(int code, String error, String response) {
		super(error);
		mErrorCode = code;
		mResponse = response;
	}

	public CustomException(int code) {
		super();
		mErrorCode = code;
	}

	/**
	 * Constructors that take no code leave mErrorCode at 0, which is itself a table key, so they
	 * return that entry. A code missing from the table returns mResponse, which is null unless the
	 * three-argument constructor set it.
	 */
	public String getOrgResponse() {
		if (errorHash.containsKey(mErrorCode)) {
			return errorHash.get(mErrorCode);
		} else {
			return mResponse;
		}
	}

	public int getErrorCode() {
		return mErrorCode;
	}
}
