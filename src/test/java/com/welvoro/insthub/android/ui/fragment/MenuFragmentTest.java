/*
 * Checks that the account summary in both the side menu header and the me tab follows the stored
 * user. With no user, both show the login button and a "?" balance, and the me tab's login button
 * opens LoginActivity. After a pause and resume, both show the user's record as the test server
 * now holds it rather than the stored copy. A pull-down on each header then reloads a nickname
 * changed on the server after that resume.
 */
package com.welvoro.insthub.android.ui.fragment;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvoro.insthub.android.AppTest;
import com.welvoro.insthub.android.BaseApplication;
import com.welvoro.insthub.android.R;
import com.welvoro.insthub.android.model.UserResult;
import com.welvoro.insthub.android.ui.activity.LoginActivity;
import com.welvoro.insthub.android.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static com.welvoro.insthub.android.ui.activity.LoginActivityTest.serverGet;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The account summary (J18) in the side menu header (MenuFragment) and the me tab (UserFragment). */
public class MenuFragmentTest extends AppTest {

    /**
     * Reads the text of a TextView found by id under v; throws ClassCastException if the id names
     * another kind of view.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Drags the pull-to-refresh list down by 300 px and lets go. */
    static void pullDown(View v) {
        View list = v.findViewById(R.id.pull_search_list);
        long t = SystemClock.uptimeMillis();
        // Each pair is an action and a y position, with x fixed at 50: down at y 10, move to y 310
        // and up there, which is a 300 px drag downward.
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 310}, {MotionEvent.ACTION_UP, 310}}) {
            // All three events share t as both down time and event time, and meta state 0.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 50, e[1], 0));
        }
    }

    @Test
    public void headersShowAccountOnResumeAndPullDownOrLoginButton() throws Exception {
        // Starting logged out makes both headers show the login state first.
        BaseApplication.getInstance().setUserData(null);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        main.findViewById(R.id.radio_menu_me).performClick();
        settle();
        View menu = main.getSupportFragmentManager().findFragmentById(R.id.menu_fragment).getView();
        View me = UserFragment.getInstance().getView();
        // Index 0 is the menu header and index 1 the me tab; the pull-down loop relies on this
        // order.
        View[] headers = {menu, me};
        for (View v : headers) {
            assertEquals(View.VISIBLE, v.findViewById(R.id.login).getVisibility());
            assertEquals("?", text(v, R.id.tv_total_amount));
        }
        me.findViewById(R.id.login).performClick();
        // Under Robolectric the click only records the intent, and getNextStartedActivity returns
        // it.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // logged in with what the last login stored; the server has moved on since
        UserResult user = new Gson().fromJson(server.addUser("13900000011", "AB", "", 12.5), UserResult.class);
        user.setUnick("Old");
        BaseApplication.getInstance().setUserData(user);
        // The server now holds one post for this user, which the stored copy does not know about.
        serverGet("/publish/createpublish?content=hi&token=" + user.getUid());
        // Pausing and resuming makes both headers refresh from the server.
        c.pause().resume();
        settle();
        for (View v : headers) {
            assertEquals(View.GONE, v.findViewById(R.id.login).getVisibility());
            // The stored nickname "Old" must not appear; the test expects the phone number here,
            // because the third argument to addUser was empty.
            assertEquals("13900000011", text(v, R.id.tv_username));
            // Both 12.5 from addUser and the single post made above must come from the server's
            // record.
            assertEquals("12.5元", text(v, R.id.tv_total_amount));
            assertEquals("1", text(v, R.id.tv_publish_num));
        }

        // Pass 0 renames the user Zhou0 and pulls the menu header; pass 1 renames to Zhou1 and
        // pulls the me tab, so each header has to fetch the new name by itself.
        for (int i = 0; i < 2; i++) {
            serverGet("/clientuser/updateclientuser?unick=Zhou" + i + "&token=" + user.getUid());
            pullDown(headers[i]);
            settle();
            assertEquals("Zhou" + i, text(headers[i], R.id.tv_username));
        }
        c.pause().stop().destroy();
    }
}
