// Stand-in for net.simonvt.menudrawer's MenuDrawer: a layout holding a content view and, over it, a
// menu at the right side that openMenu shows and closeMenu hides. Unlike the library, attach() does not
// put the drawer into the activity; the caller adds it. Dragging and the drop shadow are not modelled.
package net.simonvt.menudrawer;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MenuDrawer extends FrameLayout {

    public static final int TOUCH_MODE_NONE = 0;

    public enum Type {
        OVERLAY
    }

    private final FrameLayout mMenuContainer;

    MenuDrawer(Context context) {
        super(context);
        mMenuContainer = new FrameLayout(context);
        mMenuContainer.setVisibility(GONE);
        addView(mMenuContainer, new LayoutParams(-1, -1, Gravity.RIGHT));
    }

    public static MenuDrawer attach(Activity activity, Type type, Position position) {
        return new MenuDrawer(activity);
    }

    public void setContentView(View view) {
        addView(view, 0, new LayoutParams(-1, -1));
    }

    public void setMenuView(View view, ViewGroup.LayoutParams params) {
        mMenuContainer.removeAllViews();
        mMenuContainer.addView(view, params);
    }

    /** The menu's width in pixels. */
    public void setMenuSize(int size) {
        mMenuContainer.getLayoutParams().width = size;
        mMenuContainer.requestLayout();
    }

    public void setTouchMode(int mode) {
    }

    public void setDropShadowColor(int color) {
    }

    public void setDropShadowSize(int size) {
    }

    /**
     * The animate flag is ignored: the menu shows at once, where the library slides it in.
     */
    public void openMenu(boolean animate) {
        mMenuContainer.setVisibility(VISIBLE);
    }

    public void closeMenu(boolean animate) {
        mMenuContainer.setVisibility(GONE);
    }
}
