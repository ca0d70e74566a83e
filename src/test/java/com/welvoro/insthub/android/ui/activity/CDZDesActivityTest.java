/*
 * Drives the station details screen under Robolectric against the test server. The intent comes
 * from tapping the first row of the map screen's list. Tests check the shown station and its
 * device rows, a pull-to-refresh, the navigate, call and book buttons, and the favourite toggle
 * with and without a logged-in user. open replaces any earlier screen, and close tears it down and
 * logs out, because the application and its user data outlive each test.
 */
package com.welvoro.insthub.android.ui.activity;

import android.content.Intent;
import android.view.*;
import android.widget.*;

import com.external.android.pullrefresh.PullToRefreshListView;
import com.google.gson.Gson;
import com.welvoro.insthub.android.*;
import com.welvoro.insthub.android.model.UserResult;
import com.welvoro.insthub.android.ui.fragment.HomeFragment;

import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static com.welvoro.insthub.android.ui.fragment.HomeFragmentTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J4-J7 on the station details screen, opened from the first row of the map screen's list (天安门东). */
public class CDZDesActivityTest extends AppTest {
    private ActivityController<CDZDesActivity> controller;
    private CDZDesActivity des;

    /** The intent the map screen sends when the user taps the nearest station in its list. */
    private static Intent detailsIntent() {
        // MainActivity is destroyed once the intent is captured, so only the details screen is
        // alive during the test.
        ActivityController<MainActivity> mc = startMain();
        list(HomeFragment.getInstance().getView()).performItemClick(null, 0, 0);
        Intent details = started(mc.get(), CDZDesActivity.class);
        mc.pause().stop().destroy();
        return details;
    }

    /** A new user on the server, logged in as a login would store it. */
    static UserResult logIn(String phone) {
        // The server's JSON reply for the new user is parsed as the stored user, so its uid
        // matches the server's record.
        UserResult user = new Gson().fromJson(server.addUser(phone, "E10ADC3949BA59ABBE56E057F20F883E", "", 0), UserResult.class);
        BaseApplication.getInstance().setUserData(user);
        return user;
    }

    private void open(Intent details) {
        // Destroying the previous screen lets a test reopen the details with the same intent and
        // see state kept by the server.
        if (controller != null) controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(CDZDesActivity.class, details).setup();
        des = controller.get();
        // Advances the main looper's clock by 300 ms and then settles, so delayed posts and the
        // screen's HTTP replies have run before assertions.
        waitFor(300);
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
        // Logs out so the next test starts without a user.
        BaseApplication.getInstance().setUserData(null);
    }

    private int collectIcon() {
        // Reads the resource id the icon's drawable was created from, which tells the collected
        // and uncollected icons apart.
        return shadowOf(((ImageView) des.findViewById(R.id.tv_collect)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsStationAndDevicesAndPullReloads() {
        open(detailsIntent());
        assertEquals("天安门东充电站", text(des, R.id.tv_cdz_name));
        assertEquals("北京市东城区东长安街1号", text(des, R.id.tv_cdz_address));
        // This is the distance from the location set in AppTest to the station, which is below
        // 1000 m and so shown in whole metres.
        assertEquals("570m", text(des, R.id.tv_cdz_dis));
        assertEquals("2 1", text(des, R.id.tv_cdz_fnum) + " " + text(des, R.id.tv_cdz_snum));
        PullToRefreshListView pull = (PullToRefreshListView) des.findViewById(R.id.pull_search_list);
        ListView devices = pull.getRefreshableView();
        assertEquals(3, devices.getCount());
        int[] ids = {R.id.tv_device_name, R.id.tv_device_type, R.id.tv_device_state};
        assertEquals("1号桩 快充 待机中", row(devices, 0, ids));
        assertEquals("2号桩 快充 预约", row(devices, 1, ids));
        assertEquals("3号桩 慢充 待机中", row(devices, 2, ids));

        View header = pull.getChildAt(0); // the user pulls the list down
        // Down at y 10, move to 600 and up at 600 make a pull of 590 px.
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}})
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));
        // The header is visible right after release while the reload runs, and hidden once it
        // settles, with the same three devices.
        assertEquals(View.VISIBLE, header.getVisibility());
        settle();
        assertEquals(View.GONE, header.getVisibility());
        assertEquals(3, devices.getCount());
    }

    @Test
    public void navigateBookAndCallFromDetails() {
        open(detailsIntent());
        // With no map app installed the click must neither start an activity nor finish the
        // screen.
        des.findViewById(R.id.iv_common_right_button).performClick(); // no map app yet
        assertFalse(des.isFinishing());
        assertNull(shadowOf(des).getNextStartedActivity());
        installMapApp(des);
        des.findViewById(R.id.iv_common_right_button).performClick();
        Intent navi = shadowOf(des).getNextStartedActivity();
        // The destination carries the station's latitude, longitude and address.
        assertEquals("latlng:39.9075,116.404|name:北京市东城区东长安街1号", navi.getData().getQueryParameter("destination"));

        des.findViewById(R.id.tv_call).performClick();
        Intent call = shadowOf(des).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-65120001", call.getDataString());

        des.findViewById(R.id.tv_book).performClick(); // the first bookable device, 2号桩
        // The intent the details screen started is built into CreateBookActivity to check that it
        // shows the chosen device.
        CreateBookActivity book = Robolectric.buildActivity(CreateBookActivity.class, started(des, CreateBookActivity.class)).setup().get();
        assertEquals("2号桩", text(book, R.id.tv_device_name));
    }

    @Test
    public void favouriteAddsAndCancelsAndAsksToLogIn() {
        Intent details = detailsIntent();
        // The user is set after the intent is captured but before open, so the details screen
        // starts logged in.
        logIn("13807090701");
        open(details);
        assertEquals(R.drawable.icon_b_uncollect, collectIcon());
        des.findViewById(R.id.tv_collect).performClick();
        settle();
        assertEquals("收藏成功", toast());
        assertEquals(R.drawable.icon_b_collect, collectIcon());

        // Reopening with the same intent reloads the favourite state from the server.
        open(details); // the server kept it: the check on resume shows it
        assertEquals(R.drawable.icon_b_collect, collectIcon());
        des.findViewById(R.id.tv_collect).performClick();
        settle();
        assertEquals("取消收藏成功", toast());
        assertEquals(R.drawable.icon_b_uncollect, collectIcon());

        // With the screen still open, logging out makes the next click show the login prompt and
        // start LoginActivity.
        BaseApplication.getInstance().setUserData(null);
        des.findViewById(R.id.tv_collect).performClick();
        assertEquals("请先登陆", toast());
        started(des, LoginActivity.class);
    }
}
