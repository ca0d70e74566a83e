/*
 * Tests the map screen inside MainActivity. The first location fix centres the map and searches
 * for nearby stations, and the zoom level sets the search radius. Markers, the list, the popup and
 * the place search lead to the details and navigation screens. The static helpers startMain, list,
 * row, started, station and installMapApp are public so other test classes can use them. startMain
 * clears the HomeFragment singleton so each test gets a fresh fragment, open keeps the controller,
 * activity and map in fields, and closeMain tears the activity down after each test.
 */
package com.welvoro.insthub.android.ui.fragment;

import android.app.Activity;
import android.content.*;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.*;

import com.baidu.mapapi.map.*;
import com.baidu.mapapi.model.LatLng;
import com.external.android.pullrefresh.PullToRefreshListView;
import com.google.gson.Gson;
import com.welvoro.insthub.android.*;
import com.welvoro.insthub.android.manager.LocationManager;
import com.welvoro.insthub.android.model.UserResult;
import com.welvoro.insthub.android.model.StationResult;
import com.welvoro.insthub.android.ui.activity.*;

import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.util.Collections;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J2-J5 on the map screen: stations near me, place search, the list and popup entries to details and navigation. */
public class HomeFragmentTest extends AppTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private BaiduMap map;

    /** Opens the main screen with a fresh map screen (a singleton) after the first fix's search. */
    public static ActivityController<MainActivity> startMain() {
        // Clearing the static mHomeFragment lets the new MainActivity get a new map fragment
        // instead of one left from an earlier test.
        HomeFragment.mHomeFragment = null;
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // The wait lets the first fix arrive and its station search answer before tests read the
        // map.
        waitFor(1000);
        return c;
    }

    public static ListView list(View root) {
        // The pull-to-refresh widget wraps the real ListView, which getRefreshableView returns.
        return ((PullToRefreshListView) root.findViewById(R.id.pull_search_list)).getRefreshableView();
    }

    public static ListView list(Activity a) {
        // Searching from the decor view finds the list anywhere in the activity's window.
        return list(a.getWindow().getDecorView());
    }

    /** The texts of row i's views ids, joined by spaces. */
    public static String row(ListView list, int i, int... ids) {
        // getView is asked for a fresh row with no recycled view, so the texts are the ones the
        // adapter binds for position i.
        View v = list.getAdapter().getView(i, null, list);
        StringBuilder b = new StringBuilder();
        for (int id : ids) b.append(' ').append(((TextView) v.findViewById(id)).getText());
        // Each id adds a leading space, which substring(1) drops: texts 天安门东, 2 and 1 give "天安门东 2
        // 1".
        return b.substring(1);
    }

    public static Intent started(Activity from, Class<?> screen) {
        Intent i = shadowOf(from).getNextStartedActivity();
        // Reading the next started intent consumes it, so a second call checks the one after.
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The name of the station in a details intent's or a marker's extras. */
    public static String station(Bundle extras) {
        // Markers and details intents both keep the StationResult under CDZDesActivity.KEY_DATA,
        // so one helper reads either.
        return ((StationResult) extras.get(CDZDesActivity.KEY_DATA)).getStation_name();
    }

    /** A map app that takes the navigation intent. */
    public static void installMapApp(Activity a) {
        ComponentName app = new ComponentName("com.baidu.BaiduMap", "com.baidu.BaiduMap.Navi");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // The filter matches VIEW intents with the baidumap scheme, the kind the navigation button
        // sends.
        filter.addDataScheme("baidumap");
        // Registering the activity and its filter lets the package manager resolve the navigation
        // intent, so the button starts it instead of doing nothing.
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    private void open() {
        controller = startMain();
        main = controller.get();
        map = ((MapView) main.findViewById(R.id.mapoverly)).getMap();
    }

    @After
    public void closeMain() {
        controller.pause().stop().destroy();
    }

    private String markers() {
        String names = "";
        // Each name is followed by a space, so one marker gives "人民广场 " and none gives "".
        for (Marker m : map.getMarkers()) names += station(m.getExtraInfo()) + " ";
        return names;
    }

    private Marker marker(String name) {
        // Returns null when no marker has that name.
        for (Marker m : map.getMarkers()) if (station(m.getExtraInfo()).equals(name)) return m;
        return null;
    }

    private void assertCentre(double lat, double lon) {
        // Centres are compared to within 1e-6 degrees.
        assertEquals(lat, map.getMapStatus().target.latitude, 1e-6);
        assertEquals(lon, map.getMapStatus().target.longitude, 1e-6);
    }

    @Test
    public void stationsNearMeOnMapAndList() {
        open();
        assertCentre(39.9087, 116.3975);
        View home = HomeFragment.getInstance().getView(), empty = home.findViewById(R.id.tv_empty_title);
        main.findViewById(R.id.rb_list).performClick();
        // The empty text's grandparent is the list panel, which the list button makes visible.
        assertEquals(View.VISIBLE, ((View) empty.getParent().getParent()).getVisibility());
        ListView list = list(home);
        assertEquals(4, list.getCount()); // zoom 12: 50 km
        // Row 0 is 天安门东, and its two count views show 2 and 1.
        assertEquals("天安门东 2 1", row(list, 0, R.id.tv_station_title, R.id.tv_cdz_fnum, R.id.tv_cdz_snum));

        map.performMarkerClick(marker("王府井"));
        assertEquals("王府井充电站", text(main, R.id.tv_cdz_name));
        assertEquals("北京市东城区王府井大街88号", text(main, R.id.tv_cdz_addr));
        assertEquals("共3桩", text(main, R.id.tv_cdz_size));

        // Three zoom-ins take the map from level 12 to 15, shrinking the search radius from 50 km
        // to 5 km.
        for (int i = 0; i < 3; i++) {
            main.findViewById(R.id.bt_zoom_in).performClick();
            settle();
        }
        assertEquals(3, list.getCount()); // zoom 15: 5 km leaves out 国贸

        map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(32.0419, 118.7784))); // the user pans to Nanjing
        settle();
        // Far from every station, the search finds none: the list and markers are empty and the
        // empty text shows.
        assertEquals(0, list.getCount());
        assertEquals("", markers());
        assertEquals(View.VISIBLE, empty.getVisibility());

        // The location button recentres on the fix and searches again at the current zoom of 15,
        // so three stations come back, not four.
        main.findViewById(R.id.iblocation).performClick();
        waitFor(100);
        assertCentre(39.9087, 116.3975);
        assertEquals(3, list.getCount());
        assertTrue(markers().contains("天安门东"));
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void searchedPlaceMovesTheMapAndSearchesThere() {
        open();
        main.findViewById(R.id.iv_common_right_img).performClick();
        ShadowActivity.IntentForResult sent = shadowOf(main).getNextStartedActivityForResult();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, sent.intent).setup().get();
        ((EditText) search.findViewById(R.id.search_edit)).setText("人民广场");
        settle();
        ListView places = list(search);
        assertEquals(1, places.getCount());
        assertEquals("人民广场 上海市黄浦区人民大道", row(places, 0, R.id.tv_addr_station, R.id.tv_locat));
        PullToRefreshListView pull = (PullToRefreshListView) search.findViewById(R.id.pull_search_list);
        // A pull-down repeats the same search; its header, child 0, must hide once the answer
        // arrives, and the count stays 1.
        pull.doPullRefreshing(true, 0);
        settle();
        assertEquals(View.GONE, pull.getChildAt(0).getVisibility()); // the pull-down ends with its answer
        assertEquals(1, places.getCount());
        places.performItemClick(null, 0, 0);
        assertTrue(search.isFinishing());
        // The chosen place returns to MainActivity as an activity result, which moves the map
        // there and searches around it.
        shadowOf(main).receiveResult(sent.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        waitFor(100);
        assertCentre(31.2317, 121.4752);
        assertEquals("人民广场 ", markers());
        assertEquals(1, list(HomeFragment.getInstance().getView()).getCount());
    }

    @Test
    public void listRowAndPopupOpenDetailsAndPopupNavigates() {
        open();
        // Position 2 in the list is 王府井.
        list(HomeFragment.getInstance().getView()).performItemClick(null, 2, 0);
        assertEquals("王府井", station(started(main, CDZDesActivity.class).getExtras()));

        map.performMarkerClick(marker("前门"));
        main.findViewById(R.id.tv_godes).performClick();
        assertEquals("前门", station(started(main, CDZDesActivity.class).getExtras()));

        main.findViewById(R.id.tv_gotravel).performClick(); // no map app: nothing opens, the screen stays
        assertNull(shadowOf(main).getNextStartedActivity());
        installMapApp(main);
        main.findViewById(R.id.tv_gotravel).performClick();
        Intent navi = shadowOf(main).getNextStartedActivity();
        // The origin is the current fix with its address and the destination is the station's
        // coordinates with its address, both in the form latlng:lat,lon|name:address.
        assertEquals("latlng:39.9087,116.3975|name:北京市东城区东长安街", navi.getData().getQueryParameter("origin"));
        assertEquals("latlng:39.899,116.398|name:北京市东城区前门大街2号", navi.getData().getQueryParameter("destination"));
    }

    @Test
    public void pausedMapScreenHearsNoFixesAndResumesListeningOnce() {
        open();
        controller.pause();
        // Pausing must remove the fragment from LocationManager's listeners, and a frequency of 1
        // after resuming shows it was added back without a duplicate.
        assertFalse(LocationManager.getInstance().locationEvents.contains(HomeFragment.getInstance()));
        controller.resume();
        assertEquals(1, Collections.frequency(LocationManager.getInstance().locationEvents, HomeFragment.getInstance()));
    }

    @Test
    public void laterFixMovesTheDotAndTurningKeepsItThere() {
        open();
        // The next fix reads these properties; the finally block restores them so later tests see
        // the original position even if the wait throws.
        System.setProperty("insthub.location.lat", "39.9142");
        System.setProperty("insthub.location.lon", "116.4103");
        try {
            waitFor(10000); // the next scan
        } finally {
            System.setProperty("insthub.location.lat", "39.9087");
            System.setProperty("insthub.location.lon", "116.3975");
        }
        // An orientation event with azimuth 90 turns the dot, which must keep the later fix's
        // position while its direction changes.
        shadowOf((SensorManager) main.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION), new float[] {90, 0, 0}).build());
        MyLocationData dot = map.getLocationData();
        assertEquals(90, dot.direction, 0);
        assertEquals(39.9142, dot.latitude, 1e-6);
        assertEquals(116.4103, dot.longitude, 1e-6);
    }

    @Test
    public void batteryButtonShowsTheServersRefusal() {
        open();
        // A uid the server does not know makes the battery request fail with the server's message,
        // and the loading dialog must close.
        BaseApplication.getInstance().setUserData(new Gson().fromJson("{uid:'U-unknown'}", UserResult.class));
        main.findViewById(R.id.bt_map_battery).performClick();
        settle();
        assertEquals("用户不存在", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
