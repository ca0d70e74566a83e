/*
 * Shows the "my devices" screen (我的设备) as a list backed by DeviceAdapter, with pull refresh, pull
 * load and scroll load all disabled. BaseFragment's hooks drive it. bindViewById finds the header
 * and list and attaches the adapter over the data list. bindData appends placeholder DeviceResult
 * items and notifies the adapter. getInstance hands out one shared instance. This class does not
 * override onDestroy, so that handle is never reset to null.
 */
package com.welvoro.insthub.android.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.welvoro.insthub.android.R;
import com.welvoro.insthub.android.model.DeviceResult;
import com.welvoro.insthub.android.ui.activity.MainActivity;
import com.welvoro.insthub.android.ui.adapter.DeviceAdapter;
import com.welvoro.insthub.android.ui.basic.BaseFragment;
import com.welvoro.insthub.android.ui.widget.CommonHeadView;
import com.external.android.pullrefresh.PullToRefreshBase;
import com.external.android.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class DevideFragment extends BaseFragment {
    /**
     * Static handle for getInstance; nothing in this class sets it back to null.
     */
    public static DevideFragment mDevideFragment;

    private boolean isInit = false;

    private CommonHeadView mCommonHeadView;
    private View loadView;

    private PullToRefreshListView mPullToRefreshListView;
    private ListView lvMessageList;
    private DeviceAdapter mDeviceAdapter;
    /**
     * The list given to DeviceAdapter in bindViewById; bindData appends to it and then notifies
     * that adapter.
     */
    private List<DeviceResult> data = new ArrayList<>();

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    public static DevideFragment getInstance() {
        // Lazily creates the fragment once; every later call returns that same object.
        if (mDevideFragment == null) {
            mDevideFragment = new DevideFragment();
        }
        return mDevideFragment;
    }

    @Override
    protected void bindViewById() {
        mCommonHeadView = findViewByIds(R.id.view_top_bar);
        mCommonHeadView.setLeftImgDrawable(R.drawable.ic_menu_normal);
        mCommonHeadView.setTitle("我的设备");
        mCommonHeadView.hideStateBar();

        loadView = findViewByIds(R.id.loading_view);

        mPullToRefreshListView = findViewByIds(R.id.pull_search_list);
        mPullToRefreshListView.setPullLoadEnabled(false);
        // Both pull modes and scroll loading are off, so the listener set in bindEventListener is
        // not triggered by pulling.
        mPullToRefreshListView.setPullRefreshEnabled(false);
        mPullToRefreshListView.setScrollLoadEnabled(false);
        lvMessageList = mPullToRefreshListView.getRefreshableView();
        // bindData relies on this adapter existing, so bindViewById has to run before bindData.
        mDeviceAdapter = new DeviceAdapter(getActivity(), data);
        lvMessageList.setAdapter(mDeviceAdapter);
    }

    @Override
    protected void bindEventListener() {
        mCommonHeadView.btLeftImg.setOnClickListener(new View.OnClickListener() {
            // The cast needs MainActivity as the host; another activity would throw
            // ClassCastException when the button is tapped.
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).getSlidingMenu().showMenu(true);
            }
        });

        // Both refresh callbacks are empty.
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
            data.add(new DeviceResult());
        }
        // With x running from 0 to 29, each call adds 30 DeviceResult items; the list is not
        // cleared first, so two calls give 60.
        mDeviceAdapter.notifyDataSetChanged();
    }

    @Override
    protected int bindResourceId() {
        // Shares layout_device with BooksFragment.
        return R.layout.layout_device;
    }
}
