/*
 * Shows a list of ChargeResult rows through ChargeAdapter under a title bar. The fragment is kept
 * in a static field that getInstance fills and onDestroy clears. Pull-down, pull-up and scroll
 * loading are all off for the list. bindData waits one second on mHandler, then appends 30
 * default-constructed entries, notifies the adapter, hides the loading view and calls
 * doPullRefreshing on the list. The title bar's left button opens MainActivity's sliding menu.
 */
package com.welvoro.insthub.android.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.welvoro.insthub.android.R;
import com.welvoro.insthub.android.model.ChargeResult;
import com.welvoro.insthub.android.ui.activity.MainActivity;
import com.welvoro.insthub.android.ui.adapter.ChargeAdapter;
import com.welvoro.insthub.android.ui.basic.BaseFragment;
import com.welvoro.insthub.android.ui.widget.CommonHeadView;
import com.external.android.pullrefresh.PullToRefreshBase;
import com.external.android.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class OrdersFragment extends BaseFragment {
	
	public static OrdersFragment mOrdersFragment;
	private CommonHeadView mCommonHeadView;
	private PullToRefreshListView mPullToRefreshListView;
	private ListView lvMessageList;
	private View loadView;
	private boolean isInit = false;
	
	private ChargeAdapter mChargeAdapter;
	private List<ChargeResult> data = new ArrayList<ChargeResult>();
	
	/**
	 * Creates an instance only when none is cached; once onDestroy clears the field, the next call
	 * builds a new one.
	 */
	public static OrdersFragment getInstance(){
		if(mOrdersFragment ==null){
			mOrdersFragment = new OrdersFragment();
		}
		return mOrdersFragment;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mOrdersFragment = null;
	}
	
	@Override
	protected void bindViewById() {
		mCommonHeadView = findViewByIds(R.id.view_top_bar);
		mCommonHeadView.setLeftImgDrawable(R.drawable.ic_menu_normal);
		mCommonHeadView.setTitle("我的预约");
		mCommonHeadView.hideStateBar();
		loadView = findViewByIds(R.id.loading_view);
		
		mPullToRefreshListView = findViewByIds(R.id.pull_search_list);
		mPullToRefreshListView.setPullLoadEnabled(false);
		// Unlike the member and message screens, pull-down refresh is switched off here.
		mPullToRefreshListView.setPullRefreshEnabled(false);
		mPullToRefreshListView.setScrollLoadEnabled(false);
	    lvMessageList = mPullToRefreshListView.getRefreshableView();
	    
	    mChargeAdapter = new ChargeAdapter(getActivity(), data);
	    lvMessageList.setAdapter(mChargeAdapter);
	}

	@Override
	protected void bindEventListener() {
		// The click handler casts the host to MainActivity, so this fragment must be hosted there.
		mCommonHeadView.btLeftImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((MainActivity)getActivity()).getSlidingMenu().showMenu(true);
			}
		});
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
			}
		});
	}

	@Override
	protected void bindData() {
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Each run appends 30 entries without clearing, so running bindData twice would
				// leave 60 rows.
				for(int x=0;x<30;x++){
					data.add(new ChargeResult());
				}
				
				mChargeAdapter.notifyDataSetChanged();
				mChargeAdapter.notifyDataSetChanged();
				loadView.setVisibility(View.GONE);
				mPullToRefreshListView.doPullRefreshing(true, 1000);
			}
		}, 1000);
		
	}

	@Override
	protected int bindResourceId() {
		return R.layout.layout_device;
	}
	
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		};
	};
}
