/*
 * Lists the current user's bookings page by page and lets the user cancel a booking in state 0.
 * Loads go through the refresh listener, which sets pageNum to 1 or advances it and then calls
 * loadData. The shared retrofit callback reads that same pageNum to decide whether to replace or
 * append rows and which refresh to end. Tapping a row opens a booking dialog that reports back
 * through onSelectValue, which sends a cancel request and, on success, sets the matching rows to
 * state 4.
 */
package com.welvoro.insthub.android.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvoro.insthub.android.BaseApplication;
import com.welvoro.insthub.android.R;
import com.welvoro.insthub.android.callback.BookCallback;
import com.welvoro.insthub.android.manager.ServiceApi;
import com.welvoro.insthub.android.model.BaseResult;
import com.welvoro.insthub.android.model.BookResult;
import com.welvoro.insthub.android.model.api.ApiBookList;
import com.welvoro.insthub.android.ui.adapter.BookAdapter;
import com.welvoro.insthub.android.ui.basic.BaseActivity;
import com.welvoro.insthub.android.ui.widget.CommonHeadView;
import com.welvoro.insthub.android.ui.widget.DialogWidget;
import com.external.android.pullrefresh.PullToRefreshBase;
import com.external.android.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 我的预约
 */
public class BooksActivity extends BaseActivity implements BookCallback {
	/**
	 * getInstance fills this with a newly constructed object when it is null and returns it from
	 * then on.
	 */
	public static BooksActivity mBooksFragment;
	private boolean isInit = false;
	private CommonHeadView mCommonHeadView;
	private ListView lvMessageList;
    private BookAdapter mBookAdapter;
	private PullToRefreshListView mPullToRefreshListView;
	private View loadView;
	private TextView mEmptyTitle;
	private ProgressBar mEmptyProgressBar;

	/**
	 * Page to request, starting at 1; both callbacks also read it to choose between clearing and
	 * appending and to pick which refresh to end.
	 */
	private int pageNum = 1;
	private int pageSize = 30;

	/**
	 * Booking whose cancel request is in flight; cancelCallback uses its book_id to find the rows
	 * to update.
	 */
	private BookResult cancelItem;
    /**
     * Backing list shared with mBookAdapter; it is cleared and refilled in place, so the adapter
     * keeps the same reference.
     */
    private List<BookResult> data = new ArrayList<BookResult>();

    public static BooksActivity getInstance() {
        if (mBooksFragment == null) {
            mBooksFragment = new BooksActivity();
        }
        return mBooksFragment;
    }


    @Override
	protected void bindViewById() {
		mCommonHeadView = findViewByIds(R.id.view_top_bar);
    	mCommonHeadView.setLeftImgDrawable(R.drawable.icon_back);
    	mCommonHeadView.setTitle("我的预约");

        initEmptyView();

        mPullToRefreshListView = findViewByIds(R.id.pull_search_list);

        mPullToRefreshListView.setPullLoadEnabled(false);
        mPullToRefreshListView.setPullRefreshEnabled(false);
        mPullToRefreshListView.setScrollLoadEnabled(false);
        lvMessageList = mPullToRefreshListView.getRefreshableView();
        mBookAdapter = new BookAdapter(this, data);
        lvMessageList.setAdapter(mBookAdapter);

    }

	private void initEmptyView() {
		loadView = findViewByIds(R.id.loading_view);

		mEmptyTitle = (TextView) loadView
				.findViewById(R.id.tv_empty_title);
		mEmptyProgressBar = (ProgressBar) loadView
				.findViewById(R.id.tv_empty_progress);

		// Starts in a loading state, with the spinner visible and the title blank, until a
		// callback calls one of the two show methods.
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
				BooksActivity.this.finish();
			}
		});

		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNum = 1;
				loadData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNum = pageNum + 1;
				loadData();
			}
		});

		lvMessageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes data directly, and the dialog gets this activity as its
				// BookCallback so that a choice comes back to onSelectValue.
				DialogWidget.createBookDialog(BooksActivity.this, data.get(position), BooksActivity.this).show();

			}
		});
	}

    @Override
    protected void bindData() {
        mPullToRefreshListView.doPullRefreshing(true, 200);
    }

	/**
	 * Requests page pageNum of size pageSize for the logged-in user's uid; the answer arrives in
	 * callback.
	 */
	private void loadData() {
		ServiceApi
				.getConnection()
				.queryBookList(BaseApplication
						.getInstance().getUserData().getUid(), pageNum, pageSize, callback);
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

	private retrofit.Callback<ApiBookList> callback = new retrofit.Callback<ApiBookList>() {
		@Override
		public void success(ApiBookList result, Response response) {

			// Rows are taken only when the response has code 0 and a non-null data list; otherwise
			// the list is left as it is, but the views below still refresh.
			if (result != null && result.getData() != null
					&& result.getCode() == 0 && result.getData().getDataList()!= null) {

				// Page 1 replaces the list and later pages append to it: with 30 rows per page,
				// loading page 2 after page 1 leaves 60 rows.
				if(pageNum == 1){
					data.clear();
				}

				data.addAll(result.getData().getDataList());

			}
			mBookAdapter.notifyDataSetChanged();
			if (data.size() == 0) {
				showEmptyWithNoData();
			} else {
				showEmptyWithWithData();
			}
			if (pageNum == 1)
				mPullToRefreshListView.onPullDownRefreshComplete();
			else
				mPullToRefreshListView.onPullUpRefreshComplete();

		}

		@Override
		public void failure(RetrofitError error) {
			// On a request failure the list keeps its rows; only the refresh indicator and the
			// empty view are updated.
			if (pageNum == 1)
				mPullToRefreshListView.onPullDownRefreshComplete();
			else
				mPullToRefreshListView.onPullUpRefreshComplete();

			if (data.size() == 0) {
				showEmptyWithNoData();
			} else {
				showEmptyWithWithData();
			}

		}
	};



	@Override
	public void onSelectValue(BookResult item) {
		// Only bookings in state 0 start a cancel request; for any other state the choice does
		// nothing.
		if(item.getBook_state() == 0) {
			cancelItem = item;
			showLoadDialog("正在取消预约");
			ServiceApi.getConnection()
					.cancelBook(BaseApplication.getInstance().getUserData().getUid(), item.getBook_id(), cancelCallback);
		}
	}

	private retrofit.Callback<BaseResult> cancelCallback = new retrofit.Callback<BaseResult>() {

		@Override
		public void success(BaseResult result, Response response) {
			dismissLoadDialog();
			if(result != null && result.getCode() == 0){
				showShortToast("取消预约成功");

				if(cancelItem != null){
					// Every row with the same book_id is updated, so duplicates in the list all
					// change to state 4.
					for (int x = 0; x < data.size(); x++){
						if(data.get(x).getBook_id().equals(cancelItem.getBook_id())){
							data.get(x).setBook_state(4);
						}
					}
					mBookAdapter.notifyDataSetChanged();
				}

			}else{
				// Reached when result is null or its code is not 0; the list stays unchanged.
				showShortToast("取消预约失败");
			}

		}

		@Override
		public void failure(RetrofitError error) {
			dismissLoadDialog();
			showShortToast("取消预约失败");

		}
	};



}
