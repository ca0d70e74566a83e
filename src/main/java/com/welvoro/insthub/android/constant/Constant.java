package com.welvoro.insthub.android.constant;

/**
 * Server addresses and shared key names.
 */
public class Constant {
	/**
	 * The API server: the system property insthub.server when set before this class loads (tests set it to
	 * their local server), otherwise the fixed host.
	 */
	public static final String SERVER_PREFIX_URL = System.getProperty("insthub.server", "http://203.0.113.10:9090");
	public static final String NOTIFI_SERVER_URL = SERVER_PREFIX_URL;
	public static final String PAY_URL = SERVER_PREFIX_URL + "/order/createPay";
	public static final String IMG_PREFIX_URL = SERVER_PREFIX_URL;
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
