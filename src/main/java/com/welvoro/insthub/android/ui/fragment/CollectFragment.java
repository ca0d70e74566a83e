/*
 * Shows the "my favorites" screen (我的收藏) as a pull-to-refresh list backed by CollectAdapter.
 * BaseFragment's hooks drive it. bindViewById finds the header and list and attaches the adapter
 * over the data list. bindData then appends placeholder StationResult items and notifies the
 * adapter. Pull-down refresh is enabled, but its callback is empty. One shared instance comes from
 * getInstance and is cleared in onDestroy, so a later call creates a new fragment.
 */
package com.welvoro.insthub.android.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.welvoro.insthub.android.R;
import com.welvoro.insthub.android.model.StationResult;
import com.welvoro.insthub.android.ui.activity.MainActivity;
import com.welvoro.insthub.android.ui.adapter.CollectAdapter;
import com.welvoro.insthub.android.ui.basic.BaseFragment;
import com.welvoro.insthub.android.ui.widget.CommonHeadView;
import com.external.android.pullrefresh.PullToRefreshBase;
import com.external.android.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CollectFragment extends BaseFragment {
    /**
     * Static handle for getInstance; reset to null when the fragment is destroyed.
     */
    public static CollectFragment mCollectFragment;

    private boolean isInit = false;

    private CommonHeadView mCommonHeadView;
    private View loadView;

    private PullToRefreshListView mPullToRefreshListView;
    private ListView lvMessageList;
    private CollectAdapter mCollectAdapter;
    /**
     * The list handed to CollectAdapter in bindViewById; bindData appends to this same list before
     * notifying the adapter.
     */
    private List<StationResult> data = new ArrayList<>();

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    public static CollectFragment getInstance() {
        if (mCollectFragment == null) {
            mCollectFragment = new CollectFragment();
        }
        return mCollectFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this reset, getInstance would keep returning the destroyed fragment.
        mCollectFragment = null;
    }

    @Override
    protected void bindViewById() {
        mCommonHeadView = findViewByIds(R.id.view_top_bar);
        mCommonHeadView.setLeftImgDrawable(R.drawable.ic_menu_normal);
        mCommonHeadView.setTitle("我的收藏");
        mCommonHeadView.hideStateBar();

        loadView = findViewByIds(R.id.loading_view);

        mPullToRefreshListView = findViewByIds(R.id.pull_search_list);
        mPullToRefreshListView.setPullLoadEnabled(false);
        // Pull-down refresh is the only mode enabled; onPullDownToRefresh below has an empty body.
        mPullToRefreshListView.setPullRefreshEnabled(true);
        mPullToRefreshListView.setScrollLoadEnabled(false);
        lvMessageList = mPullToRefreshListView.getRefreshableView();
        // bindData calls notifyDataSetChanged on this adapter, so bindViewById must have run first
        // or that call hits null.
        mCollectAdapter = new CollectAdapter(getActivity(), data);
        lvMessageList.setAdapter(mCollectAdapter);
    }

    @Override
    protected void bindEventListener() {
        // Casting getActivity assumes a MainActivity host; the left button opens its sliding menu.
        mCommonHeadView.btLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).getSlidingMenu().showMenu(true);
            }
        });

        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }

    @Override
    protected void bindData() {
        // fills the list with empty placeholder items
        for (int x = 0; x < 30; x++) {
            data.add(new StationResult());
        }
        // The loop runs for x = 0 through 29, adding 30 items per call; data is never cleared, so
        // a second bindData leaves 60 rows.
        mCollectAdapter.notifyDataSetChanged();
    }

    @Override
    protected int bindResourceId() {
        // Uses its own layout, unlike BooksFragment and DevideFragment, which share layout_device.
        return R.layout.layout_collect;
    }
}
