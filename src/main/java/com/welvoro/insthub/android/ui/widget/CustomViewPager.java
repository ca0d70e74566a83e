package com.welvoro.insthub.android.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be switched off, so pages change only through setCurrentItem.
 */
public class CustomViewPager extends ViewPager {

	/**
	 * true while swipes are blocked.
	 */
	private boolean isIntercepted;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIntercepted(boolean isIntercepted) {
		this.isIntercepted = isIntercepted;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While blocked, super is not called and false is returned, so the pager neither takes nor
		// handles swipes. Touches still reach the child views.
		return !isIntercepted && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return !isIntercepted && super.onTouchEvent(ev);
	}
}
