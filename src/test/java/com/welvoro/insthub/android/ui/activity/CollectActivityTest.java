/*
 * Checks the favourites screen from start to finish against the test server. Opened from the side
 * menu with no favourites, it must show the empty title. After a favourite is added through the
 * service API, opening it from the me tab must list one station row, and tapping that row must
 * open the station details. One MainActivity and the static UserFragment instance carry state from
 * step to step, so the order of steps matters. Logging out at the end makes the me tab's entry go
 * to login instead.
 */
package com.welvoro.insthub.android.ui.activity;

import android.content.Intent;
import android.widget.ListView;

import com.welvoro.insthub.android.*;
import com.welvoro.insthub.android.manager.ServiceApi;
import com.welvoro.insthub.android.model.BaseResult;
import com.welvoro.insthub.android.model.UserResult;
import com.welvoro.insthub.android.ui.fragment.UserFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import retrofit.*;
import retrofit.client.Response;

import static com.welvoro.insthub.android.ui.fragment.HomeFragmentTest.*;
import static org.junit.Assert.*;

/** J8: my favourites, from the side menu and the me tab. */
public class CollectActivityTest extends AppTest {

    /**
     * Builds the activity from the intent the app sent and sets it up fully, then waits 300 ms so
     * its list request can answer before any assertion reads the views.
     */
    private static CollectActivity open(Intent sent) {
        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class, sent).setup().get();
        waitFor(300);
        return collect;
    }

    @Test
    public void favouritesFromMenuAndMeTabOpenDetails() {
        UserResult user = CDZDesActivityTest.logIn("13807090702");
        // Resets the static fragment reference, so the me tab does not reuse a fragment left by an
        // earlier test in the same process.
        UserFragment.mUserFragment = null;
        ActivityController<MainActivity> mc = startMain();
        MainActivity main = mc.get();

        main.findViewById(R.id.lly_collect).performClick(); // side menu
        CollectActivity collect = open(started(main, CollectActivity.class));
        assertEquals("暂无数据", text(collect, R.id.tv_empty_title));

        // Adds station S1002 to this user's favourites. The callbacks ignore the outcome, so the
        // one-row assertion after the tab switch is what proves the favourite was stored.
        ServiceApi.getConnection().addCollectAction(user.getUid(), "S1002", new Callback<BaseResult>() {
            public void success(BaseResult r, Response response) {}
            public void failure(RetrofitError e) {}
        });
        main.findViewById(R.id.radio_menu_me).performClick();
        settle();
        UserFragment.getInstance().getView().findViewById(R.id.lly_collect).performClick(); // me tab
        collect = open(started(main, CollectActivity.class));
        ListView list = list(collect);
        assertEquals(1, list.getCount());
        assertEquals("王府井充电站 1.3km 1 2 北京市东城区王府井大街88号", row(list, 0,
                R.id.tv_cdz_name, R.id.tv_cdz_dis, R.id.tv_cdz_fnum, R.id.tv_cdz_snum, R.id.tv_cdz_address));
        list.performItemClick(null, 0, 0);
        assertEquals("王府井", station(started(collect, CDZDesActivity.class).getExtras()));

        // With no stored user, the me tab's favourites entry must start the login screen instead
        // of the list.
        BaseApplication.getInstance().setUserData(null);
        UserFragment.getInstance().getView().findViewById(R.id.lly_collect).performClick();
        started(main, LoginActivity.class);
        mc.pause().stop().destroy();
    }
}
