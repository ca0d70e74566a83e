/*
 * Lists the logged-in user's charge records page by page from ServiceApi.queryChargesList into
 * data, which ChargeAdapter displays. Both refresh directions go through loadData with the shared
 * pageNum: pull-down resets it to 1, pull-up increments it. The callback then uses pageNum to
 * decide whether to replace or append rows and which refresh animation to end. A loading view
 * covers the list until the first response; afterwards it shows a no-data message when data is
 * empty and is hidden otherwise.
 */
package com.welvoro.insthub.android.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvoro.insthub.android.BaseApplication;
import com.welvoro.insthub.android.R;
import com.welvoro.insthub.android.manager.ServiceApi;
import com.welvoro.insthub.android.model.ChargeResult;
import com.welvoro.insthub.android.model.api.ApiChargesList;
import com.welvoro.insthub.android.ui.adapter.ChargeAdapter;
import com.welvoro.insthub.android.ui.basic.BaseActivity;
import com.welvoro.insthub.android.ui.widget.CommonHeadView;
import com.external.android.pullrefresh.PullToRefreshBase;
import com.external.android.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChargesActivity extends BaseActivity {

	private CommonHeadView mCommonHeadView;

	public static ChargesActivity mBooksFragment;
	private boolean isInit = false;

	public static ChargesActivity getInstance() {
		if (mBooksFragment == null) {
			mBooksFragment = new ChargesActivity();
		}
		return mBooksFragment;
	}

	private PullToRefreshListView mPullToRefreshListView;
	private ListView lvMessageList;
	private ChargeAdapter mCollectAdapter;
	private List<ChargeResult> data = new ArrayList<ChargeResult>();
	/**
	 * One-based page index read by loadData and by the callback; on page 1 a successful response
	 * replaces data instead of appending to it.
	 */
	private int pageNum = 1;
	private int pageSize = 30;

	private View loadView;
	private TextView mEmptyTitle;
	private ProgressBar mEmptyProgressBar;

	@Override
	protected void bindViewById() {

		mCommonHeadView = findViewByIds(R.id.view_top_bar);
		mCommonHeadView.setLeftImgDrawable(R.drawable.icon_back);
		mCommonHeadView.setTitle("我的账单");
		initEmptyView();

		mPullToRefreshListView = findViewByIds(R.id.pull_search_list);
		mPullToRefreshListView.setPullLoadEnabled(false);
		// Both pull gestures are disabled, so the user cannot trigger loads by dragging; loading
		// starts from bindData.
		mPullToRefreshListView.setPullRefreshEnabled(false);
		mPullToRefreshListView.setScrollLoadEnabled(false);
		lvMessageList = mPullToRefreshListView.getRefreshableView();
		mCollectAdapter = new ChargeAdapter(getActivity(), data);

		lvMessageList.setAdapter(mCollectAdapter);
	}

	private void initEmptyView() {
		loadView = findViewByIds(R.id.loading_view);
		mEmptyTitle = (TextView) loadView.findViewById(R.id.tv_empty_title);
		mEmptyProgressBar = (ProgressBar) loadView
				.findViewById(R.id.tv_empty_progress);
		// Starts in the loading state, with the spinner visible and no text, until a response
		// calls one of the show methods.
		mEmptyTitle.setText("");
		mEmptyProgressBar.setVisibility(View.VISIBLE);
	}

	public void showEmptyWithNoData() {
		loadView.setVisibility(View.VISIBLE);
		mEmptyProgressBar.setVisibility(View.GONE);
		mEmptyTitle.setText("暂无数据");

	}

	public void showEmptyWithWithData() {
		loadView.setVisibility(View.GONE);
		mEmptyProgressBar.setVisibility(View.GONE);
		mEmptyTitle.setText("");

	}

	@Override
	protected void bindEventListener() {

		mCommonHeadView.btLeftImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						pageNum = 1;
						loadData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						pageNum = pageNum + 1;
						loadData();
					}
				});

	}

	@Override
	protected void bindData() {
		// Programmatic pull-down refresh, which goes through onPullDownToRefresh and so loads page
		// 1.
		mPullToRefreshListView.doPullRefreshing(true, 300);

	}

	@Override
	protected int bindResourceId() {
		return R.layout.layout_device;
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	/**
	 * Assumes a logged-in user, since the uid is read from getUserData() directly; pageSize is
	 * fixed at 30.
	 */
	private void loadData() {

		ServiceApi.getConnection().queryChargesList(
				BaseApplication.getInstance().getUserData().getUid(), pageNum,
				pageSize, callback);
	}

	private Callback<ApiChargesList> callback = new Callback<ApiChargesList>() {

		@Override
		public void failure(RetrofitError error) {
			// pageNum tells which gesture started the request, so the matching refresh animation
			// is ended.
			if (pageNum == 1) {
				mPullToRefreshListView.onPullDownRefreshComplete();
			} else {
				mPullToRefreshListView.onPullUpRefreshComplete();
			}

			// Rows already loaded stay visible after a failure; the no-data message appears only
			// when nothing has loaded.
			if (data.size() == 0) {
				showEmptyWithNoData();
			} else {
				showEmptyWithWithData();
			}
		}

		@Override
		public void success(ApiChargesList result, Response response) {
			// Example: page 1 loaded 30 rows, then page 2 returns 30 more, so data grows to 60. A
			// non-zero code or a null list adds nothing, but the empty view is still updated and
			// the refresh is still ended.
			if (result != null && result.getData() != null
					&& result.getCode() == 0
					&& result.getData().getDataList() != null) {
				if (pageNum == 1) {
					data.clear();
				}
				data.addAll(result.getData().getDataList());
			}
			mCollectAdapter.notifyDataSetChanged();
			if (data.size() == 0) {
				showEmptyWithNoData();
			} else {
				showEmptyWithWithData();
			}

			if (pageNum == 1) {
				mPullToRefreshListView.onPullDownRefreshComplete();
			} else {
				mPullToRefreshListView.onPullUpRefreshComplete();
			}
		}
	};

}
