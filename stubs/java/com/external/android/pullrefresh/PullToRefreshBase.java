package com.external.android.pullrefresh;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the pull-to-refresh library's base view: a vertical LinearLayout holding a header
 * loading layout, the refreshable view and a footer loading layout (TextViews showing the state).
 * Dragging down at the top (pull refresh on) or up at the bottom (pull load on) by more than 60dp
 * and releasing starts a refresh, which calls the OnRefreshListener.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {

		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final LoadingLayout mHeader;
	private final LoadingLayout mFooter;
	private final T mRefreshableView;
	private final float mPullDistance;
	private OnRefreshListener<T> mRefreshListener;
	private boolean mPullRefreshEnabled = true;
	private boolean mPullLoadEnabled;
	private boolean mScrollLoadEnabled;
	private float mDownY;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mPullDistance = 60 * getResources().getDisplayMetrics().density;
		mHeader = new LoadingLayout(context, "下拉可以刷新", "松开后刷新");
		mFooter = new LoadingLayout(context, "上拉可以加载更多", "松开后加载");
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mHeader, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(mFooter, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
		mPullRefreshEnabled = pullRefreshEnabled;
	}

	public void setPullLoadEnabled(boolean pullLoadEnabled) {
		mPullLoadEnabled = pullLoadEnabled;
	}

	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		mScrollLoadEnabled = scrollLoadEnabled;
	}

	public boolean isScrollLoadEnabled() {
		return mScrollLoadEnabled;
	}

	public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
		mRefreshListener = refreshListener;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		mHeader.mLabel = "最后更新：" + label;
	}

	public void setHeadColor(int color) {
		mHeader.setBackgroundColor(color);
	}

	/**
	 * Calls onPullDownToRefresh after the delay, also while pull refresh is off (then without
	 * showing the header).
	 */
	public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
		// smoothScroll is ignored in this stub, which scrolls nothing and only changes the
		// header's state. In the pull-to-refresh library it chooses between scrolling the header
		// into view smoothly and jumping there at once.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				startRefreshing(true);
			}
		}, delayMillis);
	}

	public void onPullDownRefreshComplete() {
		mHeader.setState(ILoadingLayout.State.RESET);
	}

	public void onPullUpRefreshComplete() {
		mFooter.setState(ILoadingLayout.State.RESET);
	}

	/** Called by the subclass when its view scrolled to the end while scroll load is on. */
	protected void startLoading() {
		if (!isRefreshing(mFooter)) {
			startRefreshing(false);
		}
	}

	private static boolean isRefreshing(LoadingLayout layout) {
		return layout.getState() == ILoadingLayout.State.REFRESHING;
	}

	private void startRefreshing(boolean pullDown) {
		if (!pullDown || mPullRefreshEnabled) {
			(pullDown ? mHeader : mFooter).setState(ILoadingLayout.State.REFRESHING);
		}
		if (mRefreshListener != null) {
			if (pullDown) {
				mRefreshListener.onPullDownToRefresh(this);
			} else {
				mRefreshListener.onPullUpToRefresh(this);
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float scale = (ev.getY() - mDownY) / mPullDistance;
			if (scale > 0 && mPullRefreshEnabled && !isRefreshing(mHeader) && isReadyForPullDown()) {
				mHeader.onPull(scale);
			} else if (scale < 0 && mPullLoadEnabled && !isRefreshing(mFooter) && isReadyForPullUp()) {
				mFooter.onPull(-scale);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP;
			finishPull(mHeader, released, true);
			finishPull(mFooter, released, false);
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void finishPull(LoadingLayout layout, boolean released, boolean pullDown) {
		if (released && layout.getState() == ILoadingLayout.State.RELEASE_TO_REFRESH) {
			startRefreshing(pullDown);
		} else if (!isRefreshing(layout)) {
			layout.setState(ILoadingLayout.State.RESET);
		}
	}

	/** A TextView showing the pull state; hidden while there is nothing to show. */
	private static class LoadingLayout extends TextView implements ILoadingLayout {

		private final String mPullText;
		private final String mReleaseText;
		private State mState = State.NONE;
		private CharSequence mLabel;

		LoadingLayout(Context context, String pullText, String releaseText) {
			super(context);
			mPullText = pullText;
			mReleaseText = releaseText;
			setGravity(Gravity.CENTER);
			setVisibility(GONE);
		}

		@Override
		public int getContentSize() {
			return getHeight();
		}

		@Override
		public State getState() {
			return mState;
		}

		@Override
		public void onPull(float scaleOfLayout) {
			setState(scaleOfLayout >= 1 ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
		}

		@Override
		public void setState(State state) {
			mState = state;
			String text = state == State.PULL_TO_REFRESH ? mPullText
					: state == State.RELEASE_TO_REFRESH ? mReleaseText : "正在加载...";
			setText(mLabel == null ? text : text + "\n" + mLabel);
			setVisibility(state == State.NONE || state == State.RESET ? GONE : VISIBLE);
		}
	}
}
