/*
 * Checks the app shell's navigation. Each bottom tab and side-menu entry must show its expected
 * fragment and leave every other listed fragment hidden. Menu items are also posted as sticky
 * MenuItem events on the default EventBus. A second test checks that one back press only shows a
 * prompt, and a second one finishes the activity. It also checks that after destroy the activity
 * is off the bus, so a later event adds no fragment. All fragments are read through their static
 * getInstance.
 */
package com.welvoro.insthub.android.ui.activity;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.welvoro.insthub.android.AppTest;
import com.welvoro.insthub.android.BaseApplication;
import com.welvoro.insthub.android.R;
import com.welvoro.insthub.android.model.MenuItem;
import com.welvoro.insthub.android.ui.basic.BaseFragment;
import com.welvoro.insthub.android.ui.fragment.BooksFragment;
import com.welvoro.insthub.android.ui.fragment.CollectFragment;
import com.welvoro.insthub.android.ui.fragment.HomeFragment;
import com.welvoro.insthub.android.ui.fragment.MemberFragment;
import com.welvoro.insthub.android.ui.fragment.MessageFragment;
import com.welvoro.insthub.android.ui.fragment.OrdersFragment;
import com.welvoro.insthub.android.ui.fragment.PublishFragment;
import com.welvoro.insthub.android.ui.fragment.UserFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The app shell: bottom tabs and side-menu items switch the content, every content fragment opens, and a double
 * back press leaves.
 */
public class MainActivityTest extends AppTest {

    @Test
    public void tabsAndMenuItemsSwitchTheContent() {
        BaseApplication.getInstance().setUserData(null);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        // Waits for the first fragment switch, which must show home.
        waitFor(1000);
        assertShown(HomeFragment.getInstance());

        // Each row pairs a tab button id with the fragment it must show. Home comes last, so the
        // loop ends where it began.
        Object[][] tabs = {{R.id.radio_menu_qcode, PublishFragment.getInstance()},
                {R.id.radio_menu_message, MessageFragment.getInstance()},
                {R.id.radio_menu_me, UserFragment.getInstance()}, {R.id.radio_menu_home, HomeFragment.getInstance()}};
        for (Object[] t : tabs) {
            main.findViewById((Integer) t[0]).performClick();
            waitFor(1500);
            assertShown((BaseFragment) t[1]);
        }

        // the side menu's own entries (messages, home), then the items it posts the same way
        Fragment menu = main.getSupportFragmentManager().findFragmentById(R.id.menu_fragment);
        menu.getView().findViewById(R.id.lly_message).performClick();
        waitFor(1500);
        assertShown(MessageFragment.getInstance());
        menu.getView().findViewById(R.id.lly_home).performClick();
        waitFor(1500);
        assertShown(HomeFragment.getInstance());
        // Each row pairs a menu item number with the fragment the activity must show for it.
        Object[][] items = {{5, OrdersFragment.getInstance()}, {7, MemberFragment.getInstance()},
                {8, CollectFragment.getInstance()}, {9, BooksFragment.getInstance()}, {11, PublishFragment.getInstance()}};
        for (Object[] it : items) {
            MenuItem item = new MenuItem();
            item.menuItem = (Integer) it[0];
            // A sticky post both delivers the event now and keeps it for subscribers that register
            // later.
            EventBus.getDefault().postSticky(item);
            waitFor(1500);
            assertShown((BaseFragment) it[1]);
        }
        c.pause().stop().destroy();
    }

    @Test
    public void doubleBackLeavesAndTheClosedScreenGetsNoMoreMenuEvents() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        waitFor(1000);
        // The first back press only shows the exit prompt.
        back(main);
        assertEquals("再按一次退出程序", toast());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
        c.pause().stop().destroy();

        // The closed activity must be off the bus, so this sticky event leaves the orders fragment
        // not added.
        MenuItem orders = new MenuItem();
        orders.menuItem = 5;
        EventBus.getDefault().postSticky(orders);
        assertFalse(EventBus.getDefault().isRegistered(main));
        assertFalse(OrdersFragment.getInstance().isAddeded());
    }

    private static void back(MainActivity main) {
        // Sends both down and up, as a hardware key does, since the handling may act on either.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static void assertShown(BaseFragment f) {
        // Fails unless f is visible and every other fragment in the list is hidden.
        assertTrue(f.getClass().getSimpleName() + " not shown", f.isVisible());
        for (BaseFragment other : new BaseFragment[]{HomeFragment.getInstance(), PublishFragment.getInstance(),
                MessageFragment.getInstance(), UserFragment.getInstance(), OrdersFragment.getInstance(),
                MemberFragment.getInstance(), CollectFragment.getInstance(), BooksFragment.getInstance()}) {
            assertTrue(other == f || !other.isVisible());
        }
    }
}
