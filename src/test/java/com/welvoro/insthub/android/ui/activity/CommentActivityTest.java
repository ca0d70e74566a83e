/*
 * Checks the post-and-comments screen. A post is published for a new author, and a comment is
 * added straight on the server. The feed row must then open a screen that shows the author, the
 * post text and that comment. Sending a reply while logged out must start login. Once the author's
 * record is stored as the current user, sending succeeds and clears the input, and a refresh shows
 * both comments, oldest first. Helpers from PublishFragmentTest do the publishing, the feed list
 * lookup and the pulling.
 */
package com.welvoro.insthub.android.ui.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.external.android.pullrefresh.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welvoro.insthub.android.AppTest;
import com.welvoro.insthub.android.BaseApplication;
import com.welvoro.insthub.android.R;
import com.welvoro.insthub.android.model.PublishResult;
import com.welvoro.insthub.android.model.UserResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;

import static com.welvoro.insthub.android.ui.fragment.PublishFragmentTest.contents;
import static com.welvoro.insthub.android.ui.fragment.PublishFragmentTest.list;
import static com.welvoro.insthub.android.ui.fragment.PublishFragmentTest.post;
import static com.welvoro.insthub.android.ui.fragment.PublishFragmentTest.pull;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J24: a feed row opens the post with its comments; sending adds one. */
public class CommentActivityTest extends AppTest {

    @Test
    public void feedRowShowsPostAndCommentsAndSendingAddsOne() throws IOException {
        JsonObject author = server.addUser("13900002401", "E1DB6F0379E148A24BE84916D1457BD0", "车友丙", 0);
        String uid = author.get("uid").getAsString();
        post(uid, "哪里有快充桩？");
        // The user is logged out on purpose, so the first send below takes the login path.
        BaseApplication.getInstance().setUserData(null);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        c.get().findViewById(R.id.radio_menu_qcode).performClick();
        settle();
        // Two seconds gives the feed request time to return before its first row is read.
        waitFor(2000);
        ListView feed = list();
        PublishResult shown = (PublishResult) feed.getAdapter().getItem(0);
        assertEquals("哪里有快充桩？", shown.getPublish_content());
        // Adds the comment with a plain HTTP GET from outside the app, using the uid as token. The
        // text is URL-encoded because it is not ASCII.
        call("/publish/COMMENT?token=" + uid + "&content=" + URLEncoder.encode("东门有两个", "UTF-8")
                + "&publish_id=" + shown.getPublish_id());

        // Builds a real row view from the adapter, so the click carries a view as a tap would.
        feed.performItemClick(feed.getAdapter().getView(0, null, feed), 0, 0);
        Intent open = shadowOf(c.get()).getNextStartedActivity();
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, open).setup().get();
        assertEquals("车友丙", text(comments, R.id.tv_publish_name));
        assertEquals("哪里有快充桩？", text(comments, R.id.tv_message_content));
        waitFor(200);
        ListView list = ((PullToRefreshListView) comments.findViewById(R.id.pull_search_list)).getRefreshableView();
        assertEquals(Arrays.asList("东门有两个"), contents(list));

        EditText input = (EditText) comments.findViewById(R.id.et_account);
        input.setText("谢谢");
        comments.findViewById(R.id.tvsend).performClick();
        // The input holds text but no user is stored, so send must open login instead of posting.
        assertEquals(LoginActivity.class.getName(), shadowOf(comments).getNextStartedActivity().getComponent().getClassName());
        // Stores the exact JSON the server returned for the author as the logged-in user, the same
        // object a login would save.
        BaseApplication.getInstance().setUserData(new Gson().fromJson(author, UserResult.class));
        comments.findViewById(R.id.tvsend).performClick();
        settle();
        assertEquals("发布成功", toast());
        assertEquals("", input.getText().toString());
        // The list only holds the new comment after this refresh.
        pull(comments.findViewById(R.id.pull_search_list), 400);
        settle();
        assertEquals(Arrays.asList("东门有两个", "谢谢"), contents(list));
        c.destroy();
    }

    /**
     * The base URL comes from the insthub.server system property. The stream is opened and closed
     * only to make the GET, so the body is discarded. A failed request surfaces as IOException.
     */
    private static void call(String path) throws IOException {
        new URL(System.getProperty("insthub.server") + path).openStream().close();
    }
}
