/*
 * Lists notifications held by NotificationService under a title bar, with a loading view that
 * starts as a spinner. bindData loads the first page after a one-second delay and then hides the
 * loading view; a pull-down clears the list and loads again. As a MessageReceiver.MessageEvent,
 * the fragment is added to MessageReceiver on each resume and removed in onDestroy. A notification
 * callback calls doPullRefreshing on the list. Tapping a row opens MessageDesActivity with that
 * notification, and the fragment is cached in a static field that onDestroy clears.
 */
package com.welvoro.insthub.android.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvoro.insthub.android.R;
import com.welvoro.insthub.android.push.MessageReceiver;
import com.welvoro.insthub.android.push.NotificationService;
import com.welvoro.insthub.android.push.XGNotification;
import com.welvoro.insthub.android.ui.activity.MainActivity;
import com.welvoro.insthub.android.ui.activity.MessageDesActivity;
import com.welvoro.insthub.android.ui.adapter.MessageAdapter;
import com.welvoro.insthub.android.ui.basic.BaseFragment;
import com.welvoro.insthub.android.ui.widget.CommonHeadView;
import com.external.android.pullrefresh.PullToRefreshBase;
import com.external.android.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment implements MessageReceiver.MessageEvent {
	
	public static MessageFragment mMessageFragment;
	private CommonHeadView mCommonHeadView;
	private PullToRefreshListView mPullToRefreshListView;
	private ListView lvMessageList;
	private View loadView;
	private TextView mEmptyTitle;
	private ProgressBar mEmptyProgressBar;
	
	private MessageAdapter mMessageAdapter;
	private List<XGNotification> data = new ArrayList<XGNotification>();
	
	/**
	 * These are the page number and page size passed to getScrollData. Neither changes in this
	 * class, so every load asks for page 1 with 30 rows.
	 */
	private int npage = 1;
	private int nsize = 30;
	
	public static MessageFragment getInstance(){
		if(mMessageFragment==null){
			mMessageFragment = new MessageFragment();
		}
		return mMessageFragment;
	}
	
	@Override
	protected void bindViewById() {
		mCommonHeadView = findViewByIds(R.id.view_top_bar);
		mCommonHeadView.setTitle("消息");
		mCommonHeadView.hideStateBar();
		mCommonHeadView.setLeftImgDrawable(R.drawable.ic_menu_normal);
		initEmptyView();
		mPullToRefreshListView = findViewByIds(R.id.pull_search_list);
		mPullToRefreshListView.setPullLoadEnabled(false);
		mPullToRefreshListView.setPullRefreshEnabled(true);
		mPullToRefreshListView.setScrollLoadEnabled(false);
	    lvMessageList = mPullToRefreshListView.getRefreshableView();
	    
	    mMessageAdapter = new MessageAdapter(getActivity(), data);
	    lvMessageList.setAdapter(mMessageAdapter);
	}
	
	/**
	 * bindViewById calls this before it sets up the list; the loading view starts with an empty
	 * title and a visible spinner.
	 */
	private void initEmptyView() {
		loadView = findViewByIds(R.id.loading_view);
		mEmptyTitle = (TextView) loadView.findViewById(R.id.tv_empty_title);
		mEmptyProgressBar = (ProgressBar) loadView
				.findViewById(R.id.tv_empty_progress);
		mEmptyTitle.setText("");
		mEmptyProgressBar.setVisibility(View.VISIBLE); 
	}
	
    /**
     * Turns the loading view into a no-data message. The spinner becomes INVISIBLE, so it keeps
     * its space, and the title gets the no-data text.
     */
    public void showEmptyWithNoData() {
		loadView.setVisibility(View.VISIBLE); 
		mEmptyProgressBar.setVisibility(View.INVISIBLE); 
		mEmptyTitle.setText("暂无数据");
	} 

	/**
	 * Hides the loading view and its spinner so the list shows through.
	 */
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
				((MainActivity)getActivity()).getSlidingMenu().showMenu(true);
			}
		});
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The list is cleared first because loadMessage appends. getScrollData hands back
				// its rows directly, so the refresh is marked complete right after the load.
				data.clear();
				loadMessage(npage, nsize, "");
				mPullToRefreshListView.onPullDownRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
			}
		});
		lvMessageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// The list has no header views, so position indexes data directly. The
				// notification goes into the bundle as a Serializable.
				bundle.putSerializable(MessageDesActivity.KEY_MESSAGE_DATA, data.get(position));
				startActivity(MessageDesActivity.class, bundle);
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MessageReceiver.addEvent(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MessageReceiver.removeEvet(this);
		mMessageFragment = null;
	}

	@Override
	protected void bindData() {
		
		// The first load runs one second after bindData, posted on mHandler, and the loading view
		// is hidden only after that load.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				loadMessage(npage, nsize, "");
				loadView.setVisibility(View.GONE);
			}
		}, 1000);
		
	}

	@Override
	protected int bindResourceId() {
		return R.layout.layout_message;
	}
	
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		};
	};

	@Override
	public void onNotification() {
		// MessageReceiver calls this for a new notification. It calls doPullRefreshing with 1000
		// as its second argument on the list, whose pull-down listener is the code that clears and
		// reloads data.
		mPullToRefreshListView.doPullRefreshing(true, 1000);
	}

	@Override
	public void onProcess() {
		
	}
	
	public void loadMessage(int npage,int nsize,String nmesgId){
		// Appends rather than replaces, so a caller that wants a fresh list clears data first; the
		// adapter is then told so the new rows appear.
		data.addAll(NotificationService.getInstance(getActivity()).getScrollData(npage, nsize, nmesgId));
		mMessageAdapter.notifyDataSetChanged();
	}
}
