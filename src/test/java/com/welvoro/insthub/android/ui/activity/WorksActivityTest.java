/*
 * Tests the charge flow against the test server. The flow covers ordering a charge from a scanned
 * device code, then starting, watching, stopping or cancelling it on WorksActivity, and finally
 * listing the bills. openMain logs a user in with a given balance and stores MainActivity's
 * controller in the main field, which closeMain destroys after each test. reopen also creates an
 * unfinished order on the server so the map's battery button leads to WorksActivity. Two tests
 * read the private mHandler by reflection to check that no device poll, message 900, stays queued
 * after the screen closes.
 */
package com.welvoro.insthub.android.ui.activity;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welvoro.insthub.android.AppTest;
import com.welvoro.insthub.android.R;
import com.welvoro.insthub.android.model.ChargeResult;
import com.welvoro.insthub.android.model.DeviceResult;
import com.welvoro.insthub.android.model.UserResult;
import com.welvoro.insthub.android.ui.widget.CommonHeadView;
import com.zbar.lib.QCodeActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static com.welvoro.insthub.android.ui.activity.CreateBookActivityTest.get;
import static com.welvoro.insthub.android.ui.activity.CreateBookActivityTest.list;
import static com.welvoro.insthub.android.ui.activity.CreateBookActivityTest.login;
import static com.welvoro.insthub.android.ui.activity.CreateBookActivityTest.menu;
import static com.welvoro.insthub.android.ui.activity.CreateBookActivityTest.next;
import static com.welvoro.insthub.android.ui.activity.CreateBookActivityTest.rowText;
import static com.welvoro.insthub.android.ui.activity.CreateBookActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11 start a charge from the map's scan button; J12 watch, stop or cancel it; J13 my charge bills. */
public class WorksActivityTest extends AppTest {

    /**
     * Kept in a field so closeMain destroys whichever main screen the test last built, including
     * the one the cancel test rebuilds.
     */
    private ActivityController<MainActivity> main;
    /**
     * The logged-in user, whose uid is the token for every server call the tests make.
     */
    private UserResult user;

    private MainActivity openMain(String phone, double balance) {
        settle();
        user = login(phone, balance);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return main.get();
    }

    /** The charge screen the map's battery button opens for an unfinished order on D2001 (1.6 元/kWh). */
    private ActivityController<WorksActivity> reopen(String phone) throws Exception {
        openMain(phone, 100);
        get("/order/createCharge?token=" + user.getUid() + "&station_id=S1002&device_id=D2001&device_type=1&energy_type=4");
        main.get().findViewById(R.id.bt_map_battery).performClick();
        settle();
        ActivityController<WorksActivity> w = Robolectric.buildActivity(WorksActivity.class,
                started(main.get(), WorksActivity.class)).setup();
        waitFor(1000); // the first device poll
        return w;
    }

    @After
    public void closeMain() {
        // main stays null when a test only calls login, as the zero-balance and refused-order
        // tests do.
        if (main != null) main.destroy();
    }

    @Test
    public void scannedDeviceOrdersAChargeByEnergy() throws Exception {
        openMain("13900090003", 50).findViewById(R.id.bt_map_qcode).performClick();
        settle();
        QCodeActivity scan = next(main.get(), QCodeActivity.class);
        // The scan screen's form is reached by position: its code field and submit button are the
        // first and second children of the content's first child.
        ViewGroup form = (ViewGroup) ((ViewGroup) scan.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("D3001");
        form.getChildAt(1).performClick();
        settle();
        CreateOrderActivity order = next(scan, CreateOrderActivity.class);
        assertEquals("1号桩", text(order, R.id.tv_device_name));
        // The total shows the balance of 50 passed to openMain.
        assertEquals("50.0元", text(order, R.id.tv_total_amount));

        order.findViewById(R.id.lly_order_pay_bar).performClick();
        // Choosing the first energy type and entering 10 orders by energy; the stored record below
        // shows energy_type 1 and energy_data 10.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_e_type1).performClick();
        ((EditText) order.findViewById(R.id.tv_elec_price)).setText("10");
        order.findViewById(R.id.bt_sumbit).performClick();
        settle();
        assertEquals("订单提交成功", toast());
        // The order number comes from the ChargeResult that the order screen passes to
        // WorksActivity under "CHARGE_DATA".
        ChargeResult charge = (ChargeResult) started(order, WorksActivity.class).getSerializableExtra("CHARGE_DATA");
        JsonObject stored = get("/order/getChargeByNo?token=" + user.getUid() + "&order_no=" + charge.getOrder_no())
                .getAsJsonObject("data");
        assertEquals("D3001", stored.get("order_device_id").getAsString());
        assertEquals(1, stored.get("energy_type").getAsInt());
        assertEquals(10, stored.get("energy_data").getAsInt());
        get("/clientuser/cleanOrderCode?token=" + user.getUid());
    }

    /** Opens the order screen for the device and presses submit. */
    private static CreateOrderActivity submitOrder(String deviceJson) {
        // Gson's fromJson on a string reads leniently, so callers can pass unquoted keys and only
        // the device and station ids.
        DeviceResult device = new Gson().fromJson(deviceJson, DeviceResult.class);
        CreateOrderActivity order = Robolectric.buildActivity(CreateOrderActivity.class,
                new Intent().putExtra(CreateOrderActivity.KEY_DEVICE, device)).setup().get();
        order.findViewById(R.id.bt_sumbit).performClick();
        settle();
        return order;
    }

    @Test
    public void zeroBalanceOrdersNothing() throws Exception {
        user = login("13900090004", 0);
        // With a balance of 0 the order is refused, leaving last_charge_no empty.
        submitOrder("{device_id:'D3001',station_id:'S1003'}");
        assertTrue(toast().contains("余额不足"));
        assertEquals("", lastChargeNo());
    }

    @Test
    public void refusedOrLostOrderStaysOnTheOrderScreen() throws Exception {
        user = login("13900090008", 50);
        CreateOrderActivity order = submitOrder("{device_id:'D3001',station_id:'S1001'}");
        // The server refuses device D3001 for station S1001; failNext then makes the next
        // createChargeOrder call fail, so the same screen sees a lost connection.
        assertEquals("设备不属于该充电站", toast());
        failNext("createChargeOrder");
        order.findViewById(R.id.bt_sumbit).performClick();
        settle();
        assertEquals("connection lost", toast());
        // After either failure the loading dialog is closed, the screen stays open and no activity
        // is started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(order.isFinishing());
        assertNull(shadowOf(order).getNextStartedActivity());
    }

    private String lastChargeNo() throws Exception {
        return get("/clientuser/getClientUser?token=" + user.getUid()).getAsJsonObject("data").get("last_charge_no")
                .getAsString();
    }

    @Test
    public void startedChargeIsWatchedStoppedAndSummed() throws Exception {
        WorksActivity w = reopen("13900090006").get();
        // Once the first poll has found the device, the work button offers to start.
        assertEquals("开始充电", text(w, R.id.bt_work));
        w.findViewById(R.id.bt_work).performClick();
        settle();
        waitFor(15000); // the next poll finds the pile charging
        assertEquals("充电中...", text(w, R.id.tv_prompt));
        // At 1.6 元/kWh, 0.5 kWh costs 0.5 × 1.6 = 0.8 元, the amount shown.
        assertEquals("1%", text(w, R.id.progress));
        assertEquals("0.5度", text(w, R.id.tv_charge_energy));
        assertEquals("0.8元", text(w, R.id.tv_charge_amount));

        // Pressing the work button a second time stops the charge, and the summary dialog is read
        // after the wait.
        w.findViewById(R.id.bt_work).performClick();
        settle();
        waitFor(5000);
        Dialog summary = ShadowDialog.getLatestDialog();
        assertEquals("0.5度", text(summary, R.id.tv_charge_energy));
        assertEquals("1.6元", text(summary, R.id.tv_charge_price));
        assertEquals("0.8元", text(summary, R.id.tv_charge_amount));
        JsonObject stored = get("/clientuser/getClientUser?token=" + user.getUid()).getAsJsonObject("data");
        assertEquals("", stored.get("last_charge_no").getAsString());
        // The 100 balance from reopen less the 0.8 元 charge leaves 99.2, and the finished order
        // clears last_charge_no.
        assertEquals(99.2, stored.get("utotalamount").getAsDouble(), 0.001);
        summary.findViewById(R.id.btSure).performClick();
        settle();
        assertTrue(w.isFinishing());
    }

    @Test
    public void cancelBeforeStartClearsTheOrderAndEndsThePoll() throws Exception {
        ActivityController<WorksActivity> w = reopen("13900090007");
        CommonHeadView head = (CommonHeadView) w.get().findViewById(R.id.view_top_bar);
        // Before the charge starts, the header's right button cancels the order after a confirming
        // dialog.
        assertEquals("取消充电", head.btRightButton.getText().toString());
        head.btRightButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btSure).performClick();
        settle();
        assertEquals("订单取消成功", toast());
        assertTrue(w.get().isFinishing());
        assertEquals("", lastChargeNo());
        w.pause().stop().destroy();
        // mHandler is private, so reflection reads it; after destroy no message 900, the device
        // poll, may be waiting.
        Field handler = WorksActivity.class.getDeclaredField("mHandler");
        handler.setAccessible(true);
        assertFalse("device poll still queued", ((Handler) handler.get(w.get())).hasMessages(900));

        main.destroy(); // the app is left and opened again in the same process
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.bt_map_battery).performClick();
        // its loading dialog must belong to the new screen: one of a closed screen crashes a device
        assertSame(main.get(), ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
        settle();
        // With the order cancelled, the battery button finds no charge.
        assertEquals("暂无充电数据", toast());
    }

    @Test
    public void lostFirstPollIsTriedAgainAndALateReplyAfterCloseEndsThePoll() throws Exception {
        openMain("13900090009", 100);
        get("/order/createCharge?token=" + user.getUid() + "&station_id=S1004&device_id=D4001&device_type=1&energy_type=4");
        main.get().findViewById(R.id.bt_map_battery).performClick();
        settle();
        // The first device lookup fails, so after one second the button still reads 正在检测设备; it
        // only turns to an enabled 开始充电 after the retry within the next 15 s.
        failNext("getDeviceById");
        ActivityController<WorksActivity> w = Robolectric.buildActivity(WorksActivity.class,
                started(main.get(), WorksActivity.class)).setup();
        waitFor(1000);
        assertEquals("正在检测设备", text(w.get(), R.id.bt_work));
        waitFor(15000);
        assertEquals("开始充电", text(w.get(), R.id.bt_work));
        assertTrue(w.get().findViewById(R.id.bt_work).isEnabled());

        w.pause().stop().destroy();
        Field field = WorksActivity.class.getDeclaredField("mHandler");
        field.setAccessible(true);
        Handler handler = (Handler) field.get(w.get());
        handler.sendEmptyMessage(300); // the reply of a poll that was on its way when the screen closed
        settle();
        waitFor(15000);
        // A reply handled after destroy must not queue another poll, even 15 s later.
        assertFalse("device still polled", handler.hasMessages(900));
        get("/clientuser/cleanOrderCode?token=" + user.getUid());
    }

    @Test
    public void chargeBillsListMyOrdersOrTheEmptyText() throws Exception {
        menu(openMain("13900090005", 20), R.id.lly_order);
        ChargesActivity bills = next(main.get(), ChargesActivity.class);
        waitFor(400);
        // With no orders yet, the bills screen shows its empty title.
        assertEquals("暂无数据", text(bills, R.id.tv_empty_title));

        get("/order/createCharge?token=" + user.getUid() + "&station_id=S1001&device_id=D1003&device_type=2&energy_type=4");
        get("/clientuser/cleanOrderCode?token=" + user.getUid());
        menu(main.get(), R.id.lly_order);
        ListView list = list(next(main.get(), ChargesActivity.class));
        waitFor(400);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("天安门东", rowText(list, 0, R.id.tv_charge_station_name));
    }

    /**
     * The shared text helper takes an activity, while this one reads a view inside a dialog such
     * as the charge summary.
     */
    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }
}
