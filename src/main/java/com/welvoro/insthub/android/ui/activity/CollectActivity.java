/*
 * Shows the signed-in user's saved stations in a pull-to-refresh list and opens a station's detail
 * screen when a row is tapped. A pull-down refresh resets pageNum to 1 and calls loadData, which
 * asks ServiceApi for one page of pageSize entries for the current user's uid. The shared callback
 * merges the returned page into data, the list that backs CollectAdapter. It then switches the
 * empty-view hint between spinner, "no data" text and hidden, and stops the refresh indicator that
 * matches pageNum. Both the gesture handlers and the callback read pageNum, so its value when a
 * response arrives decides whether rows are replaced or appended.
 */
package com.welvoro.insthub.android.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvoro.insthub.android.BaseApplication;
import com.welvoro.insthub.android.R;
import com.welvoro.insthub.android.manager.ServiceApi;
import com.welvoro.insthub.android.model.StationResult;
import com.welvoro.insthub.android.model.api.ApiCollectList;
import com.welvoro.insthub.android.ui.adapter.CollectAdapter;
import com.welvoro.insthub.android.ui.basic.BaseActivity;
import com.welvoro.insthub.android.ui.widget.CommonHeadView;
import com.external.android.pullrefresh.PullToRefreshBase;
import com.external.android.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * @Description 我的收藏
 */
public class CollectActivity extends BaseActivity {

    /**
     * Returns the object held in the static field, creating one with new on the first call; later
     * calls return that same object until the field is reassigned.
     */
    public static CollectActivity getInstance() {
        if (mQCodeFragment == null) {
            mQCodeFragment = new CollectActivity();
        }
        return mQCodeFragment;
    }

    public static CollectActivity mQCodeFragment;


    private boolean isInit = false;
    private CommonHeadView mCommonHeadView;
    private PullToRefreshListView mPullToRefreshListView;

    private ProgressBar mEmptyProgressBar;
    private TextView mEmptyTitle;

    private ListView lvMessageList;
    private CollectAdapter mCollectAdapter;
    /**
     * The same list object is handed to CollectAdapter in bindViewById and is only changed in
     * place (clear and addAll), with notifyDataSetChanged called after each response.
     */
    private List<StationResult> data = new ArrayList<>();
    /**
     * One-based page index; the value 1 both makes success() clear old rows and makes the
     * callbacks stop the pull-down indicator rather than the pull-up one.
     */
    private int pageNum = 1;
    private int pageSize = 30;


    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected int bindResourceId() {
        return R.layout.layout_collect;
    }

    @Override
    protected void bindViewById() {

        mCommonHeadView = findViewByIds(R.id.view_top_bar);
        mCommonHeadView.setLeftImgDrawable(R.drawable.icon_back);
        mCommonHeadView.setTitle("我的收藏");
        // Runs before the list is set up, so the spinner is visible with blank text until the
        // first response decides between the no-data hint and hiding it.
        initEmptyView();
        mPullToRefreshListView = findViewByIds(R.id.pull_search_list);
        // Only pull-down refresh is switched on; pull-up and scroll-to-load are off for this list.
        mPullToRefreshListView.setPullLoadEnabled(false);
        mPullToRefreshListView.setPullRefreshEnabled(true);
        mPullToRefreshListView.setScrollLoadEnabled(false);
        lvMessageList = mPullToRefreshListView.getRefreshableView();
        mCollectAdapter = new CollectAdapter(getActivity(), data);
        lvMessageList.setAdapter(mCollectAdapter);
    }

    /**
     * 初始化列表提示数据
     */
    private void initEmptyView() {
        mEmptyTitle = (TextView) findViewById(R.id.tv_empty_title);
        mEmptyProgressBar = (ProgressBar) findViewById(R.id.tv_empty_progress);
        mEmptyTitle.setText("");
        mEmptyProgressBar.setVisibility(View.VISIBLE);
    }


    /**
     * 提示数据为0
     */
    public void showEmptyWithNoData() {
        mEmptyProgressBar.setVisibility(View.GONE);
            mEmptyTitle.setText("暂无数据");
            mEmptyTitle.setVisibility(View.VISIBLE);
    }

    /**
     * 有数据时隐藏提示
     */
    public void showEmptyWithWithData() {
        mEmptyProgressBar.setVisibility(View.GONE);
        mEmptyTitle.setText("");
        mEmptyTitle.setVisibility(View.GONE);
    }


    @Override
    protected void bindEventListener() {
        mCommonHeadView.btLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Back to the first page so the response replaces the list instead of appending to
                // it.
                pageNum = 1;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Moves to the next page; success() then appends without clearing, and the pull-up
                // indicator is the one stopped.
                pageNum += 1;
                loadData();
            }
        });

        lvMessageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // position indexes data directly, which lines up with the adapter rows because no
                // header views are added to this list in the code shown.
                bundle.putSerializable(CDZDesActivity.KEY_DATA, data.get(position));
                startActivity(CDZDesActivity.class, bundle);
            }
        });
    }

    @Override
    protected void bindData() {


        // Starts the first load through the pull-down refresh path rather than calling loadData
        // directly, so the refresh indicator is shown and later stopped by the callback.
        mPullToRefreshListView.doPullRefreshing(true, 200);
    }

    private void loadData() {
        // getUserData() is dereferenced without a check, so this screen needs a logged-in user;
        // the result arrives on callback.
        ServiceApi.getConnection().queryCollectList(BaseApplication.getInstance().getUserData().getUid(), pageNum, pageSize, callback);
    }

    /**
     * One callback serves every page request; it reads pageNum when the response arrives, not when
     * the request was sent.
     */
    private retrofit.Callback<ApiCollectList> callback = new retrofit.Callback<ApiCollectList>() {
        @Override
        public void failure(RetrofitError error) {

            // With nothing loaded the empty view shows its no-data hint instead of the spinner.
            if (data.size() == 0) {
                showEmptyWithNoData();
            }
            if (pageNum == 1) {
                mPullToRefreshListView.onPullDownRefreshComplete();
            } else {
                mPullToRefreshListView.onPullUpRefreshComplete();
            }
        }

        @Override
        public void success(ApiCollectList result, Response response) {
            // Rows change only for code 0 with non-null data and list; otherwise data stays as it
            // was, but the adapter is still notified and the empty hint re-evaluated. Example:
            // pageNum 1 returning 30 items gives 30 rows; pageNum 2 returning 12 more gives 42.
            if (result != null && result.getData() != null && result.getCode() == 0) {

                if (result.getData().getDataList() != null) {

                    if (pageNum == 1) {
                        data.clear();
                    }
                    data.addAll(result.getData().getDataList());
                }
            }

            mCollectAdapter.notifyDataSetChanged();

            // Decided after merging, so an earlier page that is still shown keeps the hint hidden
            // even when this page added nothing.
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
