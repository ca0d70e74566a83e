package com.welvoro.insthub.android.constant;

/**
 * Server addresses and shared key names.
 */
public class Constant {
	public static final String SERVER_PREFIX_URL = "http://203.0.113.1:9090";
	public static final String NOTIFI_SERVER_URL = "http://203.0.113.1:9090";
	public static final String PAY_URL = "http://203.0.113.1:9090/order/createPay";
	public static final String IMG_PREFIX_URL = "http://203.0.113.1:9090";
	public static final String DOWNLOAD_APK = "";
	/**
	 * Bundle key under which requests carry their method name.
	 */
	public static final String METHOD = "method";
	public static final String PARAM_QCODE = "PARAM_QCODE";
	public static final String WEB_SERVICE_URL = "http://203.0.113.2:6688/ChargePileSite/ChargePileWS.exe/wsdl/IChargePileServer";
	public static final String WEB_SERVICE_NAMESPCE = "";
	public static final String CATCH_USER = "USER";
	public static final String PingAppId = "YOUR_PING_APP_ID";
}
