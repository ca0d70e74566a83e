package com.welvoro.insthub.android.ui.fragment;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.external.android.pullrefresh.PullToRefreshListView;
import com.welvoro.insthub.android.AppTest;
import com.welvoro.insthub.android.R;
import com.welvoro.insthub.android.push.MessageReceiver;
import com.welvoro.insthub.android.ui.activity.MainActivity;
import com.welvoro.insthub.android.ui.activity.MessageDesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J25: a push message arriving while the messages tab is shown is listed, and its row opens the details. */
public class MessageFragmentTest extends AppTest {

    /** Sends a push message the way the push service delivers it: a broadcast to push.MessageReceiver. */
    public static void push(android.content.Context ctx, String title, String content) {
        ctx.sendBroadcast(new Intent(MessageReceiver.ACTION_MESSAGE).putExtra("title", title)
                .putExtra("content", content).putExtra("type", "1"));
        // Lets the broadcast and the work it posts run before callers assert.
        settle();
    }

    /** Clicks row 'row' of the list and opens MessageDesActivity with the intent the app sent. */
    public static MessageDesActivity openRow(android.app.Activity a, ListView list, int row) {
        // getView with a null convert view builds a fresh row; the position is passed as the row
        // id too.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MessageDesActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MessageDesActivity.class, next).setup().get();
    }

    @Test
    public void pushWhileMessagesTabShownIsListedAndOpensDetails() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        settle();
        main.findViewById(R.id.radio_menu_message).performClick();
        waitFor(1500);
        assertTrue(MessageFragment.getInstance().isVisible());
        ListView list = ((PullToRefreshListView) MessageFragment.getInstance().getView()
                .findViewById(R.id.pull_search_list)).getRefreshableView();
        // Messages may already be listed, so counts are checked relative to this one.
        int before = list.getAdapter().getCount();

        push(main, "系统通知", "电站维护");
        waitFor(1500);
        // Exactly one row more, and the new message is row 0, the top of the list.
        assertEquals(before + 1, list.getAdapter().getCount());
        TextView title = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_message_title);
        assertEquals("系统通知", title.getText().toString());

        MessageDesActivity des = openRow(main, list, 0);
        assertEquals("系统通知", text(des, R.id.tv_msg_title));
        assertEquals("电站维护", text(des, R.id.tv_msg_content));
        // 19 characters, the length of a time written like 2000-01-01 00:00:00.
        assertTrue(text(des, R.id.tv_msg_time).length() == 19);
        c.pause().stop().destroy();

        // the app is opened again in the same process: its new message fragment lists each message once
        c = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        c.get().findViewById(R.id.radio_menu_message).performClick();
        waitFor(1500);
        // The list is looked up again, since the old one belongs to the destroyed activity.
        list = ((PullToRefreshListView) MessageFragment.getInstance().getView().findViewById(R.id.pull_search_list))
                .getRefreshableView();
        // Still before + 1: the message survives the restart and is not listed twice.
        assertEquals(before + 1, list.getAdapter().getCount());
        c.pause().stop().destroy();
    }
}
