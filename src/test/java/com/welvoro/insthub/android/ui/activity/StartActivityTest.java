package com.welvoro.insthub.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapView;
import com.welvoro.insthub.android.AppTest;
import com.welvoro.insthub.android.R;
import com.welvoro.insthub.android.model.StationResult;
import com.welvoro.insthub.android.ui.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: the app starts as its host starts it, through the splash into the main screen, and prints
 * what the map screen shows and the stations it found for the location setting.
 */
public class StartActivityTest extends AppTest {

    @Test
    public void splashLeadsToMainScreenWithStationsNearby() {
        Activity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitFor(3500);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity main = controller.get();
        waitFor(2000);
        assertTrue(HomeFragment.getInstance().isVisible());

        StringBuilder shown = new StringBuilder();
        collectTexts(main.findViewById(R.id.content), shown);
        System.out.println("Main screen shows:" + shown);
        MapView map = (MapView) main.findViewById(R.id.mapoverly);
        int markers = 0;
        for (Marker m : map.getMap().getMarkers()) {
            StationResult s = (StationResult) m.getExtraInfo().get("DATA");
            System.out.println("Station found: " + s.getStation_name() + ", " + s.getStation_addr());
            markers++;
        }
        assertFalse("no station found near the location setting", markers == 0);
        controller.destroy(); // the singleton fragments must leave it for the next test's main screen
    }

    private static void collectTexts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(" [").append(((TextView) v).getText()).append(']');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTexts(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
