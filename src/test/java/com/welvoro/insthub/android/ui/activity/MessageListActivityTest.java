/*
 * Checks the me tab's messages and about entries. A push stored through a MessageFragmentTest
 * helper must be the only row in the message list. That row must open a details screen with its
 * title and content. The about entry must open a screen showing the app name and version.
 * tapMeEntry switches to the me tab, clicks an entry inside the first row of its list, and returns
 * the intent the app sent.
 */
package com.welvoro.insthub.android.ui.activity;

import android.content.Intent;
import android.widget.ListView;

import com.external.android.pullrefresh.PullToRefreshListView;
import com.welvoro.insthub.android.AppTest;
import com.welvoro.insthub.android.R;
import com.welvoro.insthub.android.ui.fragment.UserFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static com.welvoro.insthub.android.ui.fragment.MessageFragmentTest.openRow;
import static com.welvoro.insthub.android.ui.fragment.MessageFragmentTest.push;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J25 from the me tab, and J26: the me tab's message and about entries. */
public class MessageListActivityTest extends AppTest {

    /** Shows the me tab and taps its entry 'id'; returns the intent the app sent. */
    static Intent tapMeEntry(MainActivity main, int id) {
        main.findViewById(R.id.radio_menu_me).performClick();
        settle();
        ListView list = ((PullToRefreshListView) UserFragment.getInstance().getView()
                .findViewById(R.id.pull_search_list)).getRefreshableView();
        // The entries sit inside the first row of the me tab's list, so that row is built from the
        // adapter and the entry is clicked within it.
        list.getAdapter().getView(0, null, list).findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void meTabMessagesListStoredPushesAndOpenDetails() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Stores the push before the list screen opens, so the list has this one message to load.
        push(c.get(), "充值通知", "充值100元成功");
        Intent next = tapMeEntry(c.get(), R.id.lly_messages);
        ActivityController<MessageListActivity> lc = Robolectric.buildActivity(MessageListActivity.class, next).setup();
        // 2.5 seconds lets the list load before it is counted.
        waitFor(2500);
        ListView list = ((PullToRefreshListView) lc.get().findViewById(R.id.pull_search_list)).getRefreshableView();
        assertEquals(1, list.getAdapter().getCount());

        MessageDesActivity des = openRow(lc.get(), list, 0);
        assertEquals("充值通知", text(des, R.id.tv_msg_title));
        assertEquals("充值100元成功", text(des, R.id.tv_msg_content));
        // Tears down the list screen first, then the main activity.
        lc.pause().stop().destroy();
        c.pause().stop().destroy();
    }

    @Test
    public void aboutShowsAppNameAndVersion() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        Intent next = tapMeEntry(c.get(), R.id.lly_about);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
        assertEquals("充电桩1.0", text(about, R.id.tv_version));
        c.pause().stop().destroy();
    }
}
