/*
 * Shows a list of MemberResult rows under a common title bar, and keeps one static instance that
 * getInstance creates on demand and onDestroy clears. bindViewById wires the views and attaches an
 * adapter that reads directly from the fragment's own data list. bindData then appends 30
 * default-constructed entries to that same list and notifies the adapter so they appear. The title
 * bar's left button opens the host activity's sliding menu.
 */
package com.welvoro.insthub.android.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.welvoro.insthub.android.R;
import com.welvoro.insthub.android.model.MemberResult;
import com.welvoro.insthub.android.ui.activity.MainActivity;
import com.welvoro.insthub.android.ui.adapter.MemberAdapter;
import com.welvoro.insthub.android.ui.basic.BaseFragment;
import com.welvoro.insthub.android.ui.widget.CommonHeadView;
import com.external.android.pullrefresh.PullToRefreshBase;
import com.external.android.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MemberFragment extends BaseFragment {
	
	public static MemberFragment mMemberFragment;
	private CommonHeadView mCommonHeadView;
	private PullToRefreshListView mPullToRefreshListView;
	private ListView lvMessageList;
	private View loadView;
	
	private MemberAdapter mAdatper;
	private List<MemberResult> data = new ArrayList<MemberResult>();
	
	/**
	 * Returns the cached instance and creates one only when the static field is null; because
	 * onDestroy resets the field, the next call after a destroy builds a fresh fragment.
	 */
	public static MemberFragment getInstance(){
		if(mMemberFragment ==null){
			mMemberFragment = new MemberFragment();
		}
		return mMemberFragment;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mMemberFragment = null;
	}
	
	@Override
	protected void bindViewById() {
		mCommonHeadView = findViewByIds(R.id.view_top_bar);
		mCommonHeadView.setLeftImgDrawable(R.drawable.ic_menu_normal);
		mCommonHeadView.setTitle("我的会员");
		mCommonHeadView.hideStateBar();
		loadView = findViewByIds(R.id.loading_view);
		
		mPullToRefreshListView = findViewByIds(R.id.pull_search_list);
		// Only pull-down refresh is switched on; pull-up and scroll loading stay off for this
		// list.
		mPullToRefreshListView.setPullLoadEnabled(false);
		mPullToRefreshListView.setPullRefreshEnabled(true);
		mPullToRefreshListView.setScrollLoadEnabled(false);
	    lvMessageList = mPullToRefreshListView.getRefreshableView();
	    
	    // The adapter shares the data list itself, so later additions to data show once
	    // notifyDataSetChanged is called.
	    mAdatper = new MemberAdapter(getActivity(), data);
	    lvMessageList.setAdapter(mAdatper);
	}

	@Override
	protected void bindEventListener() {
		// The click handler casts the host to MainActivity, so this fragment must live in that
		// activity or the click throws ClassCastException.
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
		// Each run appends 30 more entries rather than replacing the list; a second call would
		// leave 60 rows.
		for(int x=0;x<30;x++){
			data.add(new MemberResult());
		}
		mAdatper.notifyDataSetChanged();
	}

	@Override
	protected int bindResourceId() {
		return R.layout.layout_member;
	}
	
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		};
	};
}
