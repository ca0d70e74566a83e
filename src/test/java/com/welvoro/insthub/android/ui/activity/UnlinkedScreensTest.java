/*
 * Builds activities that no other screen starts and checks the views their layouts put up. These
 * are the traffic screen's title and map, the new-password screen's phone prefill and its
 * empty-password prompt, and the demo screen's preset account.
 */
package com.welvoro.insthub.android.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.welvoro.insthub.android.AppTest;
import com.welvoro.insthub.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Screens nothing opens yet start with their layouts: TrafficActivity, NewPasswordActivity and DemoActivity. */
public class UnlinkedScreensTest extends AppTest {

    @Test
    public void trafficAndNewPasswordOpenWithTheirLayouts() {
        TrafficActivity traffic = Robolectric.buildActivity(TrafficActivity.class).setup().get();
        assertEquals("路线导航", text(traffic, R.id.tv_common_title));
        assertEquals(View.VISIBLE, traffic.findViewById(R.id.mapoverly).getVisibility());

        Intent i = new Intent(RuntimeEnvironment.getApplication(), NewPasswordActivity.class)
                .putExtra(NewPasswordActivity.KEY_PARAM_PHONE, "13800000000");
        NewPasswordActivity np = Robolectric.buildActivity(NewPasswordActivity.class, i).setup().get();
        assertEquals("13800000000", text(np, R.id.et_account));
        // The new-password field is still empty, so submitting stops at the prompt.
        np.findViewById(R.id.bt_modify).performClick();
        assertEquals("请输入新密码", toast());
        // Built without the phone extra, the new-password screen finishes itself during setup.
        assertTrue(Robolectric.buildActivity(NewPasswordActivity.class).setup().get().isFinishing());
    }

    @Test
    public void demoOpensWithTheLoginLayout() {
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
        assertEquals("13000000000", text(demo, R.id.et_account));
    }
}
