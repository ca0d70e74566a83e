/*
 * Runs the feed tab of MainActivity against the test server and the local PublishHelper store. The
 * first test stores one local post and creates 31 server posts. The stored row shows first, then a
 * 30-row server page replaces it and is saved. An upward drag at the list's end loads the next
 * page, and one failed request must leave the rows as they were. The second test checks that the
 * header icon sends a logged-out user to LoginActivity and a logged-in user to PublishActivity,
 * whose post tops the feed after a pull-down. openFeed stores the controller that closeMain
 * destroys.
 */
package com.welvoro.insthub.android.ui.fragment;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.welvoro.insthub.android.AppTest;
import com.welvoro.insthub.android.BaseApplication;
import com.welvoro.insthub.android.R;
import com.welvoro.insthub.android.dao.PublishHelper;
import com.welvoro.insthub.android.model.PublishResult;
import com.welvoro.insthub.android.model.UserResult;
import com.welvoro.insthub.android.ui.activity.LoginActivity;
import com.welvoro.insthub.android.ui.activity.MainActivity;
import com.welvoro.insthub.android.ui.activity.PublishActivity;
import com.welvoro.insthub.android.ui.widget.CommonHeadView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J22 browsing the owners' feed and J23 posting to it. */
public class PublishFragmentTest extends AppTest {

    @Test
    public void feedShowsLocalPostsThenServerPagesAndKeepsThem() throws Exception {
        // addUser returns a Gson JSON object, and its uid serves as the token for post.
        String uid = server.addUser("13900002201", "E1DB6F0379E148A24BE84916D1457BD0", "车友甲", 0).get("uid").getAsString();
        // 31 posts is one more than the 30-row page, so "帖子 0" can only arrive with the second
        // page.
        for (int i = 0; i < 31; i++) post(uid, "帖子 " + i);
        PublishResult local = new PublishResult();
        local.setPublish_id("L1");
        local.setPublish_date("2000-01-01 00:00:00");
        local.setPublish_content("本地旧帖");
        ArrayList<PublishResult> kept = new ArrayList<>();
        kept.add(local);
        PublishHelper.getInstance(BaseApplication.getInstance()).saveList(kept);

        openFeed();
        ListView list = list();
        // Before the server answers, only the stored row is listed.
        assertEquals("本地旧帖", contents(list).get(0));
        // openFeed already waited 1000 ms for the local rows, and this second wait lets the server
        // page land.
        waitFor(1000);
        List<String> shown = contents(list);
        assertEquals(30, shown.size());
        assertEquals("帖子 30", shown.get(0));
        assertFalse(shown.contains("本地旧帖"));
        List<String> saved = new ArrayList<>();
        // Reads back what PublishHelper saved, so every shown server row must also be in the
        // store.
        for (PublishResult p : PublishHelper.getInstance(BaseApplication.getInstance()).getScrollData(1, 100, "")) {
            saved.add(p.getPublish_content());
        }
        assertTrue(saved.containsAll(shown));

        // Selecting row 29, the last of the 30, puts the list at its end so that an upward drag
        // asks for more.
        list.setSelection(29);
        settle();
        failNext("queryPublishList");
        // A drag of -400 moves the finger from y 500 up to y 100.
        pull(PublishFragment.getInstance().getView().findViewById(R.id.pull_search_list), -400);
        settle();
        assertEquals(30, contents(list).size()); // the next page was lost on the way; pulling again asks for it
        pull(PublishFragment.getInstance().getView().findViewById(R.id.pull_search_list), -400);
        settle();
        shown = contents(list);
        // More than 30 rows including "帖子 0" shows that the retry appended the second page, and
        // the local post stays gone.
        assertTrue(shown.toString(), shown.size() > 30 && shown.contains("帖子 0") && !shown.contains("本地旧帖"));
    }

    @Test
    public void headerIconPostsWithAddressAndFeedShowsItOnNextPull() {
        BaseApplication.getInstance().setUserData(null);
        MainActivity main = openFeed().get();
        View icon = ((CommonHeadView) PublishFragment.getInstance().getView().findViewById(R.id.view_top_bar)).btRightImage;
        icon.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        BaseApplication.getInstance().setUserData(new Gson().fromJson(
                server.addUser("13900002301", "E1DB6F0379E148A24BE84916D1457BD0", "车友乙", 0), UserResult.class));
        icon.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // Builds PublishActivity from the exact intent that main sent.
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, open).setup().get();
        // The address comes from the location fix, which the LocationClient stub reads from the
        // insthub.location.address property.
        assertEquals("北京市东城区东长安街", text(publish, R.id.tv_location));
        ((EditText) publish.findViewById(R.id.et_content)).setText("东长安街的桩很好用");
        ((CommonHeadView) publish.findViewById(R.id.view_top_bar)).btRightButton.performClick();
        settle();
        assertEquals("发布成功", toast());
        assertTrue(publish.isFinishing());

        // A drag of +400 moves down from y 500 to y 900, which refreshes the top of the feed.
        pull(PublishFragment.getInstance().getView().findViewById(R.id.pull_search_list), 400);
        settle();
        assertEquals("东长安街的桩很好用", contents(list()).get(0));
    }

    /**
     * Set by openFeed and dereferenced by closeMain, so every test must call openFeed.
     */
    private ActivityController<MainActivity> c;

    @After
    public void closeMain() {
        c.destroy();
    }

    /** Opens the main screen, taps the feed tab and waits for the local rows (the server pull follows 1 s later). */
    ActivityController<MainActivity> openFeed() {
        c = Robolectric.buildActivity(MainActivity.class).setup();
        // radio_menu_qcode is the tab that shows PublishFragment.
        c.get().findViewById(R.id.radio_menu_qcode).performClick();
        settle();
        waitFor(1000);
        return c;
    }

    /**
     * PullToRefreshListView wraps the list, and getRefreshableView returns the inner ListView.
     */
    public static ListView list() {
        return ((com.external.android.pullrefresh.PullToRefreshListView) PublishFragment.getInstance().getView()
                .findViewById(R.id.pull_search_list)).getRefreshableView();
    }

    public static List<String> contents(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter with no convert view, so the result
            // reflects all of the adapter's data, not just what is on screen.
            View row = list.getAdapter().getView(i, null, list);
            out.add(((android.widget.TextView) row.findViewById(R.id.tv_message_content)).getText().toString());
        }
        return out;
    }

    /** A finger drag of dy pixels on the view (down: dy > 0). */
    public static void pull(View v, float dy) {
        // All three events share down time t, with event times t, t+50 and t+100, and x stays at
        // 100.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 500 + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 500 + dy, 0));
    }

    /** Posts on the server as the user would through the app. */
    public static void post(String uid, String content) throws IOException {
        // The server base URL comes from the insthub.server property, and the content is
        // URL-encoded as UTF-8. openStream sends the GET and close discards the reply.
        new URL(System.getProperty("insthub.server") + "/publish/createpublish?token=" + uid + "&content="
                + URLEncoder.encode(content, "UTF-8")).openStream().close();
    }
}
