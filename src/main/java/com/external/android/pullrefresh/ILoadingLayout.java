package com.external.android.pullrefresh;

/**
 * States and callbacks for a pull-to-refresh loading view; setState moves it between the State
 * values.
 */
public interface ILoadingLayout {

	enum State {
		/**
		 * 静止的，停止运动；非活动的
		 */
		NONE,

		/**
		 * 复位状态
		 */
		RESET,

		/**
		 * 下拉刷新 - To Refresh
		 */
		PULL_TO_REFRESH,

		/**
		 * 释放刷新 - Release To Refresh
		 */
		RELEASE_TO_REFRESH,

		/**
		 * 正在刷新 - Refreshing
		 */
		REFRESHING,

		@Deprecated
		LOADING,

		/**
		 * 没有更多数据
		 */
		NO_MORE_DATA,
	}

	public int getContentSize();

	public State getState();

	public void onPull(float scaleOfLayout);

	public void setState(State dStatus);

}
