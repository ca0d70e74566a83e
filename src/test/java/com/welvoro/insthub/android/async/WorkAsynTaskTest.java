/*
 * Sends a start and then a stop through WorkAsynTask against the test server as logged-in user U1.
 * The test expects exactly one success callback for each, in the order sent.
 */
package com.welvoro.insthub.android.async;

import android.content.ContextWrapper;

import com.google.gson.Gson;
import com.welvoro.insthub.android.AppTest;
import com.welvoro.insthub.android.BaseApplication;
import com.welvoro.insthub.android.model.UserResult;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** WorkAsynTask tells the screen that sent a charging start or stop which of the two went through. */
public class WorkAsynTaskTest extends AppTest {

    /**
     * Wraps the application so that it can be passed where WorkAsynTask expects a context, and
     * records each callback in heard.
     */
    static class Screen extends ContextWrapper implements WorkAsynTask.WorkCallback {
        final List<String> heard = new ArrayList<>();

        Screen() {
            super(RuntimeEnvironment.getApplication());
        }

        public void onStartWorkSuccess() { heard.add("start"); }

        public void onStopWorkSuccess() { heard.add("stop"); }

        public void onStartWorkFault() { heard.add("start fault"); }

        public void onStopWorkFault() { heard.add("stop fault"); }
    }

    @Test
    public void startAndStopEachReportTheirOwnSuccess() {
        // The uid is set first; any fault callback or a repeated call makes heard differ from
        // ["start","stop"].
        BaseApplication.getInstance().setUserData(new Gson().fromJson("{uid:'U1'}", UserResult.class));
        Screen screen = new Screen();
        WorkAsynTask.createStartWork(screen, 1, "10", "D3001", 3);
        // Settling before the stop makes sure the start's reply is recorded first, so the expected
        // order is fixed.
        settle();
        WorkAsynTask.createStopWork(screen, "D3001");
        settle();
        assertEquals(Arrays.asList("start", "stop"), screen.heard);
    }
}
