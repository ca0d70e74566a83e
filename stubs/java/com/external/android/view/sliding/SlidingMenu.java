// Stand-in for the SlidingMenu library's SlidingMenu: a layout holding the content (above) view and,
// over it, the menu (behind) view, which showMenu shows and showContent hides. The content stays
// visible at the right of the open menu on the behind offset. Dragging, fading, scrolling and the
// shadow are not modelled.
package com.external.android.view.sliding;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    private final FrameLayout mBehind;
    private OnOpenListener mOpenListener;
    private OnCloseListener mCloseListener;

    public SlidingMenu(Context context) {
        super(context);
        mBehind = new FrameLayout(context);
        mBehind.setVisibility(GONE);
        addView(mBehind, new LayoutParams(-1, -1, Gravity.LEFT));
    }

    /** The menu, shown over the content. */
    public void setMenu(View view) {
        mBehind.removeAllViews();
        mBehind.addView(view);
    }

    /** The content, under the menu. */
    public void setContent(View view) {
        addView(view, 0);
    }

    public boolean isMenuShowing() {
        return mBehind.getVisibility() == VISIBLE;
    }

    public void showMenu(boolean animate) {
        if (!isMenuShowing()) {
            mBehind.setVisibility(VISIBLE);
            if (mOpenListener != null) {
                mOpenListener.onOpen();
            }
        }
    }

    public void showContent(boolean animate) {
        if (isMenuShowing()) {
            mBehind.setVisibility(GONE);
            if (mCloseListener != null) {
                mCloseListener.onClose();
            }
        }
    }

    public void toggle() {
        if (isMenuShowing()) {
            showContent(true);
        } else {
            showMenu(true);
        }
    }

    public void setOnOpenListener(OnOpenListener listener) {
        mOpenListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        mCloseListener = listener;
    }

    /** Only LEFT (0) is used. */
    public void setMode(int mode) {
    }

    public void setFadeDegree(float degree) {
    }

    public void setFadeEnabled(boolean enabled) {
    }

    public void setBehindScrollScale(float scale) {
    }

    public void setShadowWidthRes(int resId) {
    }

    public void setShadowDrawable(int resId) {
    }

    public void setTouchModeAbove(int mode) {
    }

    /** How much of the content stays visible at the right of the open menu. */
    public void setBehindOffsetRes(int resId) {
        ((LayoutParams) mBehind.getLayoutParams()).rightMargin = getResources().getDimensionPixelSize(resId);
        mBehind.requestLayout();
    }

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnCloseListener {
        void onClose();
    }
}
