/*
 * Saves two batches into the feed cache in which ids repeat, both within a batch and across
 * batches, then reads them back two per page. The expectations show that the first copy saved for
 * an id is kept and later copies are ignored.
 */
package com.welvoro.insthub.android.dao;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvoro.insthub.android.AppTest;
import com.welvoro.insthub.android.model.PublishResult;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The feed's local cache: posts are stored once per publish_id and paged back newest first.
 */
public class PublishHelperTest extends AppTest {

    @Test
    public void savesEachPostOnceAndPagesThemNewestFirst() {
        PublishHelper helper = PublishHelper.getInstance(RuntimeEnvironment.getApplication());
        // The third entry repeats p1 in the same batch, and the test expects the first copy ("一",
        // 05-01) to stay.
        helper.saveList(posts("[{publish_id:'p1',publish_date:'2024-05-01 09:00:00',publish_content:'一'},"
                + "{publish_id:'p2',publish_date:'2024-05-02 09:00:00',publish_content:'二'},"
                + "{publish_id:'p1',publish_date:'2024-05-05 09:00:00',publish_content:'一again'}]"));
        helper.saveList(posts("[{publish_id:'p2',publish_date:'2024-05-06 09:00:00',publish_content:'二again'},"
                + "{publish_id:'p3',publish_date:'2024-05-03 09:00:00',publish_content:'三'}]"));

        // Sorted newest first by the kept dates: p3 (05-03), p2 (05-02), p1 (05-01), so size 2
        // gives [p3,p2] and then [p1]. If the 05-06 copy of p2 had replaced the first one, p2
        // would come first.
        List<PublishResult> page1 = helper.getScrollData(1, 2, "");
        List<PublishResult> page2 = helper.getScrollData(2, 2, "");
        assertEquals(Arrays.asList("p3", "p2"), ids(page1));
        assertEquals(Arrays.asList("p1"), ids(page2));
        assertEquals("二", page1.get(1).publish_content);
        assertEquals("一", page2.get(0).publish_content);
        // Five saved entries with three distinct ids give three rows.
        assertEquals(3, helper.getCount());
    }

    private static ArrayList<PublishResult> posts(String json) {
        // The anonymous TypeToken subclass keeps the generic ArrayList<PublishResult> type that
        // Gson needs.
        return new Gson().fromJson(json, new TypeToken<ArrayList<PublishResult>>() {
        }.getType());
    }

    private static List<String> ids(List<PublishResult> posts) {
        List<String> ids = new ArrayList<String>();
        for (PublishResult p : posts) ids.add(p.getPublish_id());
        return ids;
    }
}
