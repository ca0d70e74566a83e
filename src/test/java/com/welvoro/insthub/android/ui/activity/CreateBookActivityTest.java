/*
 * Covers booking a charging device and cancelling a booking. Static helpers create a user on the
 * test server and store it as logged in, read server JSON over plain HTTP, check and build the
 * next started activity, and read list rows. The first test books a device from a station's device
 * list. It expects a login prompt first, then a stored booking with the chosen times. The second
 * test creates a booking directly on the server and cancels it from the bookings screen, then
 * checks both the row and the server's state.
 */
package com.welvoro.insthub.android.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.external.android.pullrefresh.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welvoro.insthub.android.AppTest;
import com.welvoro.insthub.android.BaseApplication;
import com.welvoro.insthub.android.R;
import com.welvoro.insthub.android.model.StationResult;
import com.welvoro.insthub.android.model.UserResult;
import com.welvoro.insthub.android.ui.fragment.UserFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J9 book a device from the station screen; J10 list and cancel my bookings. */
public class CreateBookActivityTest extends AppTest {

    /** Creates a user on the server and logs it in as a login would store it. */
    static UserResult login(String phone, double balance) {
        // The balance becomes the user's starting balance on the server. The returned JSON maps
        // straight onto UserResult, so the stored user matches the server's record.
        UserResult u = new Gson().fromJson(server.addUser(phone, "E10ADC3949BA59ABBE56E057F20F883E", "nick", balance),
                UserResult.class);
        BaseApplication.getInstance().setUserData(u);
        return u;
    }

    /** The server's data for a request made outside the app. */
    static JsonObject get(String pathAndQuery) throws Exception {
        // The base URL comes from the insthub.server system property, and try-with-resources
        // closes the stream even when parsing fails. A body that is not a JSON object throws.
        try (InputStream in = new URL(System.getProperty("insthub.server") + pathAndQuery).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), UTF_8)).getAsJsonObject();
        }
    }

    static Intent started(Activity from, Class<?> type) {
        // Takes the newest started intent off the shadow's queue and fails unless it targets the
        // given class. Each call therefore uses up one start.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Checks the start with started, then builds the target activity from that intent and runs
        // it through setup.
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    static ListView list(Activity a) {
        // These screens keep their rows in the ListView inside a PullToRefreshListView.
        return ((PullToRefreshListView) a.findViewById(R.id.pull_search_list)).getRefreshableView();
    }

    static String rowText(ListView list, int position, int id) {
        // Builds a fresh row view from the adapter with no view to recycle, so it reads the row's
        // data even if the list was never laid out.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    static void menu(MainActivity main, int id) {
        // Finds the side-menu fragment by its container id and taps one of its entries.
        main.getSupportFragmentManager().findFragmentById(R.id.menu_fragment).getView().findViewById(id).performClick();
    }

    private static JsonObject firstBooking(UserResult u) throws Exception {
        // Each test creates a user with a new phone number and makes a single booking, so the
        // first entry in data.dataList is that booking.
        return get("/order/queryBook?token=" + u.getUid()).getAsJsonObject("data").getAsJsonArray("dataList").get(0)
                .getAsJsonObject();
    }

    /** Types year, month, day, hour and minute into the date-time dialog the bar opens. */
    private static void pickTime(Activity a, int bar, String... values) {
        a.findViewById(bar).performClick();
        // The dialog is the latest one shown after the bar click. The values must hold five
        // entries, in the same order as ids, or the loop throws.
        Dialog dialog = ShadowDialog.getLatestDialog();
        int[] ids = {R.id.year, R.id.month, R.id.day, R.id.hour, R.id.min};
        for (int k = 0; k < ids.length; k++) ((TextView) dialog.findViewById(ids[k])).setText(values[k]);
        dialog.findViewById(R.id.btSure).performClick();
    }

    @Test
    public void bookableDeviceRowBooksTheChosenTimes() throws Exception {
        BaseApplication.getInstance().setUserData(null);
        settle(); // the first location fix
        // Gson reads this lenient literal with single quotes and unquoted names.
        StationResult station = new Gson().fromJson("{station_id:'S1004',station_name:'国贸',station_lat:39.9087,"
                + "station_lon:116.4605}", StationResult.class);
        CDZDesActivity des = Robolectric.buildActivity(CDZDesActivity.class,
                new Intent().putExtra(CDZDesActivity.KEY_DATA, station)).setup().get();
        waitFor(300);
        shadowOf(list(des)).performItemClick(1); // 2号桩, state 3 (bookable)
        CreateBookActivity book = next(des, CreateBookActivity.class);
        assertEquals("2号桩", text(book, R.id.tv_device_name));

        pickTime(book, R.id.lly_book_startbar, "2030", "5", "1", "8", "30");
        pickTime(book, R.id.lly_book_endbar, "2030", "5", "1", "10", "0");
        // Both times are set but nobody is logged in, so submit must only prompt and open login.
        book.findViewById(R.id.bt_sumbit).performClick();
        assertEquals("请先登录", toast());
        started(book, LoginActivity.class);

        UserResult u = login("13900090001", 10);
        // This is the same screen, now with a stored user, so this submit reaches the server.
        book.findViewById(R.id.bt_sumbit).performClick();
        settle();
        assertEquals("预约成功", toast());
        JsonObject b = firstBooking(u);
        assertEquals("D4002", b.get("book_device_id").getAsString());
        // The dialog input 2030, 5, 1, 8, 30 comes back from the server as 2030-05-01 08:30, with
        // month, day and hour zero-padded.
        assertEquals("2030-05-01 08:30", b.get("book_start_time").getAsString());
        assertEquals("2030-05-01 10:00", b.get("book_end_time").getAsString());
    }

    @Test
    public void pendingBookingIsCancelledFromMyBookings() throws Exception {
        settle();
        BaseApplication.getInstance().setUserData(null);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        ((RadioButton) main.findViewById(R.id.radio_menu_me)).setChecked(true);
        settle();
        UserFragment.getInstance().getView().findViewById(R.id.lly_book).performClick();
        started(main, LoginActivity.class);

        UserResult u = login("13900090002", 10);
        get("/order/book?token=" + u.getUid() + "&deviceId=D5002&startTime=2030-06-01%2009:00&endTime=2030-06-01%2010:00");
        // This time the bookings entry is tapped in the side menu, not in the me tab.
        menu(main, R.id.lly_book);
        BooksActivity books = next(main, BooksActivity.class);
        waitFor(300);
        ListView list = list(books);
        assertEquals("待消费", rowText(list, 0, R.id.tv_book_state));
        shadowOf(list).performItemClick(0);
        // Tapping the pending row opens a confirm dialog, and its sure button sends the cancel.
        ShadowDialog.getLatestDialog().findViewById(R.id.btSure).performClick();
        settle();
        assertEquals("取消预约成功", toast());
        assertEquals("已取消", rowText(list, 0, R.id.tv_book_state));
        // The server's book_state must be 4 after the cancel, matching the row state the app now
        // shows.
        assertEquals(4, firstBooking(u).get("book_state").getAsInt());
        c.destroy();
    }
}
