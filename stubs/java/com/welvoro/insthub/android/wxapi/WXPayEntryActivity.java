package com.welvoro.insthub.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the Ping++ payment activity that RechargeActivity starts with the charge in the
 * "com.pingplusplus.android.PaymentActivity.CHARGE" extra. No payment service is available here,
 * so it answers at once that nothing was paid: RESULT_OK with pay_result "fail" and an error_msg.
 * Only a test may make the next answer "success" or "cancel", through answerNext.
 */
public class WXPayEntryActivity extends Activity {

	private static String nextResult;

	/** For tests: the pay_result ("success", "cancel" or "fail") of the next payment only. */
	public static void answerNext(String payResult) {
		nextResult = payResult;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String payResult = nextResult != null ? nextResult : "fail";
		nextResult = null;
		Intent data = new Intent();
		data.putExtra("pay_result", payResult);
		if ("fail".equals(payResult)) {
			data.putExtra("error_msg", "此处没有可用的支付服务"); // no payment service is available here
		}
		setResult(RESULT_OK, data);
		finish();
	}
}
