/*
 * Checks top-up from the side menu's balance entry. A user with balance 50 opens the recharge
 * screen, chooses the pay option sent as channel wx, and types an amount on the screen keypad. pay
 * submits, builds the payment activity the app starts, and feeds that activity's result back to
 * the recharge screen. The first payment fails, leaving the shown balance and the stored user
 * unchanged. After the payment activity is primed to answer success, the app reports success and
 * replaces the stored user object.
 */
package com.welvoro.insthub.android.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.welvoro.insthub.android.AppTest;
import com.welvoro.insthub.android.BaseApplication;
import com.welvoro.insthub.android.R;
import com.welvoro.insthub.android.model.UserResult;
import com.welvoro.insthub.android.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J14: top-up from the side menu's balance entry through the payment stand-in. */
public class RechargeActivityTest extends AppTest {

    @Test
    public void topUpShowsPaymentErrorThenSuccessRefreshesUser() {
        BaseApplication.getInstance().setUserData(new Gson().fromJson(
                server.addUser("13900001401", "E1DB6F0379E148A24BE84916D1457BD0", "充值者", 50), UserResult.class));
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        settle();
        main.findViewById(R.id.lly_amount).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), open.getComponent().getClassName());
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, open).setup().get();
        assertEquals("50.0元", text(recharge, R.id.tv_total_amount));

        recharge.findViewById(R.id.lly_order_pay_bar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay_weichat).performClick();
        // The keys 1, 2, delete, 0 give 1, then 12, then 1, then 10, so delete removes the last
        // digit.
        recharge.findViewById(R.id.bt_key_1).performClick();
        recharge.findViewById(R.id.bt_key_2).performClick();
        recharge.findViewById(R.id.bt_key_del).performClick();
        recharge.findViewById(R.id.bt_key_0).performClick();
        assertEquals("10", text(recharge, R.id.tv_input_amount));

        UserResult before = BaseApplication.getInstance().getUserData();
        String charge = pay(recharge);
        // The typed 10 is sent as amount 1000, one hundred times the keypad value.
        assertTrue(charge, charge.contains("\"channel\":\"wx\"") && charge.contains("\"amount\":1000"));
        assertEquals("此处没有可用的支付服务", toast());
        assertEquals("50.0元", text(recharge, R.id.tv_total_amount));
        // assertSame proves the stored user object was not replaced after the failure.
        assertSame(before, BaseApplication.getInstance().getUserData());

        // Primes the payment activity to answer success on its next run.
        WXPayEntryActivity.answerNext("success");
        pay(recharge);
        assertEquals("充值成功", toast());
        settle();
        // A new user object shows that the app fetched the user again, while the shown total here
        // stays 50.0元.
        assertNotSame(before, BaseApplication.getInstance().getUserData());
        assertEquals("50.0元", text(recharge, R.id.tv_total_amount));
        c.destroy();
    }

    /** Submits, runs the payment activity the app starts and hands its answer back; returns the charge sent. */
    private static String pay(RechargeActivity recharge) {
        recharge.findViewById(R.id.bt_sumbit).performClick();
        settle();
        Intent payIntent = shadowOf(recharge).getNextStartedActivity();
        // The intent must target the wxapi entry activity under the app's own package.
        assertEquals(recharge.getPackageName() + ".wxapi.WXPayEntryActivity", payIntent.getComponent().getClassName());
        Activity pay = Robolectric.buildActivity(WXPayEntryActivity.class, payIntent).setup().get();
        // Hands the payment activity's result code and intent to the recharge screen, which
        // Robolectric delivers through onActivityResult.
        shadowOf(recharge).receiveResult(payIntent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        // Returns the charge the app put on the started intent under this key.
        return payIntent.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE");
    }
}
