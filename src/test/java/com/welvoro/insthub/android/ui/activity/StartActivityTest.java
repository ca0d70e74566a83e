/*
 * Checks the cold start path. A user saved through BaseApplication survives restartApp, which
 * builds a second BaseApplication on the same base context, and StartActivity then hands off to
 * MainActivity. The second test sets the user to null before the restart and checks that nothing
 * is restored. The main-screen test prints every visible text and each map marker's station so the
 * output shows what was found, and it fails only when there are no markers. collectTexts walks the
 * view tree depth first and skips hidden subtrees.
 */
package com.welvoro.insthub.android.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapView;
import com.google.gson.Gson;
import com.welvoro.insthub.android.AppTest;
import com.welvoro.insthub.android.BaseApplication;
import com.welvoro.insthub.android.R;
import com.welvoro.insthub.android.model.StationResult;
import com.welvoro.insthub.android.model.UserResult;
import com.welvoro.insthub.android.ui.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: the app starts as its host starts it, restores the saved user, goes through the splash into
 * the main screen, and prints what the map screen shows and the stations it found for the location setting.
 */
public class StartActivityTest extends AppTest {

    @Test
    public void splashRestoresSavedUserAndLeadsToMainScreenWithStationsNearby() {
        UserResult user = user("13900000801", "老王");
        // Saving before restartApp gives the later uid check its meaning: the new application
        // starts with no user in memory, so the uid can only come back from what was saved.
        BaseApplication.getInstance().setUserData(user);
        restartApp();

        Activity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The user is already restored when the splash's setup returns, before any wait.
        assertEquals(user.getUid(), BaseApplication.getInstance().getUserData().getUid());
        // The wait must outlast the splash's delay, because the next started intent is read right
        // after it and would be absent earlier.
        waitFor(3500);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // MainActivity is built from the splash's own intent, so any extras the splash put on it
        // reach the main screen.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity main = c.get();
        waitFor(2000);
        assertTrue(HomeFragment.getInstance().isVisible());
        assertEquals("老王", text(main, R.id.tv_username));

        StringBuilder shown = new StringBuilder();
        collectTexts(main.findViewById(R.id.content), shown);
        System.out.println("Main screen shows:" + shown);
        MapView map = (MapView) main.findViewById(R.id.mapoverly);
        int markers = 0;
        for (Marker m : map.getMap().getMarkers()) {
            // Each marker is expected to carry its StationResult under the "DATA" key of its extra
            // info.
            StationResult s = (StationResult) m.getExtraInfo().get("DATA");
            System.out.println("Station found: " + s.getStation_name() + ", " + s.getStation_addr());
            markers++;
        }
        assertFalse("no station found near the location setting", markers == 0);
        c.pause().stop().destroy();
    }

    @Test
    public void loggedOutUserIsNotRestored() {
        BaseApplication.getInstance().setUserData(user("13900000802", "小李"));
        // Clearing the user after saving one checks that logging out removes the saved copy as
        // well, since the restart below would otherwise restore it.
        BaseApplication.getInstance().setUserData(null);
        restartApp();
        Robolectric.buildActivity(StartActivity.class).setup();
        assertNull(BaseApplication.getInstance().getUserData());
    }

    private static UserResult user(String phone, String nick) {
        return new Gson().fromJson(server.addUser(phone, "E10ADC3949BA59ABBE56E057F20F883E", nick, 25), UserResult.class);
    }

    /** The app's process starts again: a new BaseApplication on the same files, with no user in memory. */
    private static void restartApp() {
        // Attaching the running application's base context gives the new instance the same files;
        // attachBaseContext is protected in ContextWrapper, hence the reflective call.
        BaseApplication app = new BaseApplication();
        ReflectionHelpers.callInstanceMethod(ContextWrapper.class, app, "attachBaseContext",
                ReflectionHelpers.ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
        // After onCreate, getInstance must return an application with no user loaded, which the
        // null check confirms before any screen runs.
        app.onCreate();
        assertNull(BaseApplication.getInstance().getUserData());
    }

    private static void collectTexts(View v, StringBuilder out) {
        // A hidden view's children are skipped too, since nothing inside it is on screen; empty
        // texts are left out as well.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(" [").append(((TextView) v).getText()).append(']');
        }
        if (v instanceof ViewGroup) {
            // Children are visited in index order, so a title showing A above a button showing B
            // appends " [A] [B]".
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTexts(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
