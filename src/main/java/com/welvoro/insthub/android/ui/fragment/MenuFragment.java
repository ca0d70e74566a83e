/*
 * Builds the sliding menu panel as a pull-to-refresh list whose only content is an inflated header
 * holding the avatar, name, balance, publish count and navigation entries. Most entries check the
 * app-wide user data in BaseApplication and open LoginActivity when it is null, otherwise their
 * own activity. The home and message entries post a sticky MenuItem on EventBus instead. bindData
 * paints the header from the cached user data, while refreshUserInfo or a pull-down fetch fresh
 * data through ServiceApi into a shared callback that stores it and repaints. onResume runs both
 * in that order, so cached state shows first and the server answer replaces it.
 */
package com.welvoro.insthub.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvoro.insthub.android.BaseApplication;
import com.welvoro.insthub.android.R;
import com.welvoro.insthub.android.constant.Constant;
import com.welvoro.insthub.android.lib.CircleImageView;
import com.welvoro.insthub.android.manager.DownLoadManager;
import com.welvoro.insthub.android.manager.ServiceApi;
import com.welvoro.insthub.android.model.MenuItem;
import com.welvoro.insthub.android.model.api.ApiUser;
import com.welvoro.insthub.android.ui.activity.AboutActivity;
import com.welvoro.insthub.android.ui.activity.BooksActivity;
import com.welvoro.insthub.android.ui.activity.ChargesActivity;
import com.welvoro.insthub.android.ui.activity.CollectActivity;
import com.welvoro.insthub.android.ui.activity.LoginActivity;
import com.welvoro.insthub.android.ui.activity.PublishActivity;
import com.welvoro.insthub.android.ui.activity.RechargeActivity;
import com.welvoro.insthub.android.ui.activity.UserActivity;
import com.welvoro.insthub.android.ui.adapter.MenuAdapter;
import com.welvoro.insthub.android.ui.adapter.NullAdapter;
import com.welvoro.insthub.android.ui.basic.BaseFragment;
import com.welvoro.insthub.android.ui.utils.TimeUtils;
import com.external.android.pullrefresh.PullToRefreshBase;
import com.external.android.pullrefresh.PullToRefreshListView;
import de.greenrobot.event.EventBus;
import com.minisea.customui.view.WaveView;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MenuFragment extends BaseFragment {

	private PullToRefreshListView mPullToRefreshListView;
	private View headView;
	private ArrayList<MenuItem> menuList;
	private ListView lvMessageList;
	private CircleImageView ivUserHead;
	private RelativeLayout rllUserInfo;
	private TextView tvUserName;
	private Button btLogin;
	private LinearLayout llyHome,llyPublish,llyOrder,llyCollect,llyBook,llyAbout,llyMsg,llyAmount,llyPublish2;
	private ListView lvMenuList;
	private MenuAdapter mMenuAdapter;
	private WaveView waveView;
	private TextView tvCurAmount,tvCurPublish;
	private boolean isRefreshUserInfo;
	
	@Override
	protected void bindViewById() {
		mPullToRefreshListView = findViewByIds(R.id.pull_search_list);
		mPullToRefreshListView.setPullLoadEnabled(false);
		mPullToRefreshListView.setPullRefreshEnabled(true);
		mPullToRefreshListView.setScrollLoadEnabled(false);
	    lvMessageList = mPullToRefreshListView.getRefreshableView();
	    // The menu layout is inflated without a parent and added as a list header, so it scrolls
	    // with the pull gesture. It is added before setAdapter because older platform versions
	    // throw when a header is added after the adapter. The empty NullAdapter gives the list no
	    // rows of its own.
	    headView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_menu, null);
	    lvMessageList.addHeaderView(headView);
	    mPullToRefreshListView.setHeadColor(getResources().getColor(R.color.white));
	    lvMessageList.setAdapter(new NullAdapter());
	    // The last-updated label is set only once, when views are bound, and not after each
	    // refresh.
	    mPullToRefreshListView.setLastUpdatedLabel(TimeUtils.fromateSystemTime());
	    
	    ivUserHead = (CircleImageView) headView.findViewById(R.id.iv_user_head);
	    tvUserName = (TextView) headView.findViewById(R.id.tv_username);
	    rllUserInfo = (RelativeLayout) headView.findViewById(R.id.lly_user_info);
	    btLogin = (Button) headView.findViewById(R.id.login);
	    
	    llyHome = (LinearLayout) headView.findViewById(R.id.lly_home);
	    llyPublish = (LinearLayout) headView.findViewById(R.id.lly_publish);
	    llyOrder = (LinearLayout) headView.findViewById(R.id.lly_order);
	    llyCollect = (LinearLayout) headView.findViewById(R.id.lly_collect);
	    llyBook = (LinearLayout) headView.findViewById(R.id.lly_book);
	    llyAbout = (LinearLayout) headView.findViewById(R.id.lly_about);
	    llyMsg = (LinearLayout) headView.findViewById(R.id.lly_message);
	    
	    waveView = (WaveView) headView.findViewById(R.id.wave_view);
		// The wave progress is fixed at 30 here; nothing in this class changes it later.
		waveView.setProgress(30);
		tvCurAmount = (TextView) headView.findViewById(R.id.tv_total_amount);
		tvCurPublish = (TextView) headView.findViewById(R.id.tv_publish_num);
		
		llyAmount = (LinearLayout) headView.findViewById(R.id.lly_amount);
		llyPublish2 = (LinearLayout) headView.findViewById(R.id.lly_publish2);
		
		initMenu();
	}
	
    public void initMenu(){
    }

	@Override
	protected void bindEventListener() {
		// The balance entry sends a logged-out user to LoginActivity and a logged-in one to
		// RechargeActivity. The avatar, publish, order, collect and book entries use the same null
		// check on getUserData.
		llyAmount.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(BaseApplication.getInstance().getUserData()==null){
					startActivity(LoginActivity.class);
				}else{
					startActivity(RechargeActivity.class);
				}
			}
		});
		ivUserHead.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(BaseApplication.getInstance().getUserData()==null){
					startActivity(LoginActivity.class);
				}else{
					startActivity(UserActivity.class);
				}
			}
		});
		// bindData shows this button only while logged out, so it opens LoginActivity without
		// checking.
		btLogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(LoginActivity.class);
			}
		});
		
		llyHome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The menu item is posted sticky, so a subscriber that registers later still
				// receives the last one posted; MENU_HOME and MENU_SYS_MSG select different targets
				// with the same title and icon.
				MenuItem menuHome = new MenuItem();
    			menuHome.menuTitle = getResources().getString(R.string.str_menu_home);
    			menuHome.menuItem = MenuItem.MENU_HOME;
    			menuHome.menuResId = R.drawable.icon_home;
				EventBus.getDefault().postSticky(menuHome);
			}
		});
		
		llyPublish.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(BaseApplication.getInstance().getUserData()==null){
					startActivity(LoginActivity.class);
				}else{
					startActivity(PublishActivity.class);
				}
			}
		});
		
		llyMsg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MenuItem menuHome = new MenuItem();
    			menuHome.menuTitle = getResources().getString(R.string.str_menu_home);
    			menuHome.menuItem = MenuItem.MENU_SYS_MSG;
    			menuHome.menuResId = R.drawable.icon_home;
				EventBus.getDefault().postSticky(menuHome);
			}
		});
		
		llyOrder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(BaseApplication.getInstance().getUserData()==null){
					startActivity(LoginActivity.class);
				}else{
					startActivity(ChargesActivity.class);
				}
			}
		});
		llyCollect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(BaseApplication.getInstance().getUserData()==null){
					startActivity(LoginActivity.class);
				}else{
					startActivity(CollectActivity.class);
				}
			}
		});
		llyBook.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(BaseApplication.getInstance().getUserData()==null){
					startActivity(LoginActivity.class);
				}else{
					startActivity(BooksActivity.class);
				}
			}
		});
		// The about entry opens without any login check.
		llyAbout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(AboutActivity.class);
			}
		});
		
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// With no user there is nothing to refresh, so the spinner closes at once, the
				// list scrolls back to the header and a toast asks for login. Otherwise the uid is
				// sent and the callback ends the refresh.
				if(BaseApplication.getInstance().getUserData()==null){
					mPullToRefreshListView.onPullDownRefreshComplete();
					lvMessageList.setSelection(0);
					showShortToast("请先登陆！");
				}else{
					ServiceApi.getConnection().refreshLoginAction(BaseApplication.getInstance().getUserData().getUid(), callback);
				}
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {

			}
		});
	}
	
	/**
	 * This one callback serves both the pull-down refresh and refreshUserInfo. The stored user
	 * data is replaced and the header redrawn only when the result is non-null, has code 0 and
	 * carries data. The pull-down spinner is closed in every case, failure included.
	 */
	private Callback<ApiUser> callback = new Callback<ApiUser>() {
		
		@Override
		public void success(ApiUser result, Response response) {
			if(result!=null&&result.getCode()==0&&result.getData()!=null){
		    	BaseApplication.getInstance().setUserData(result.getData());
				bindData();	
			}
		    mPullToRefreshListView.onPullDownRefreshComplete();
		}
		
		@Override
		public void failure(RetrofitError error) {
			// On failure the error message is shown as a toast and the cached user data stays as
			// it was.
			showShortToast(error.getMessage());
			mPullToRefreshListView.onPullDownRefreshComplete();
		}
	};

	@Override
	protected void bindData() {
		if(BaseApplication.getInstance().getUserData()!=null){
			// If the user's nickname is empty but a phone number is set, the phone number is shown
			// as the name instead. A non-empty head path loads a round avatar from the server; an
			// empty one shows the default head.
			if(TextUtils.isEmpty(BaseApplication.getInstance().getUserData().getUnick())){
				tvUserName.setText(BaseApplication.getInstance().getUserData().getUphone());
			}else{
				tvUserName.setText(BaseApplication.getInstance().getUserData().getUnick());
			}
			if(!TextUtils.isEmpty(BaseApplication.getInstance().getUserData().getUhead())){
				// The avatar path from the user data is joined to the server base to form the
				// full image address.
				DownLoadManager.getInstance(getActivity()).getFinalCircleBitmap().display(ivUserHead, Constant.IMG_PREFIX_URL + BaseApplication.getInstance().getUserData().getUhead());
			}else{
				ivUserHead.setImageResource(R.drawable.icon_default_head);
			}
			// When logged in, the login button is hidden and the name shown. The balance gets a 元
			// suffix, so a total amount of 12 is shown as 12元, and the publish count becomes text
			// by joining it with an empty string.
			btLogin.setVisibility(View.GONE);
			tvUserName.setVisibility(View.VISIBLE);
			tvCurAmount.setText(BaseApplication.getInstance().getUserData().getUtotalamount()+"元");
			tvCurPublish.setText(BaseApplication.getInstance().getUserData().getPublishnum()+"");
		}else{
			// When logged out, the login button takes the name's place, the avatar is reset and
			// both counters show a question mark.
			btLogin.setVisibility(View.VISIBLE);
			tvUserName.setVisibility(View.GONE);
			ivUserHead.setImageResource(R.drawable.icon_default_head);
			tvCurAmount.setText("?");
			tvCurPublish.setText("?");
		}
	}

	@Override
	protected int bindResourceId() {
		return R.layout.layout_pullfresh;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	        // The header is painted from cached data before the refresh request goes out, so it
	        // shows something at once; the callback repaints when the server answers.
	        bindData();
	    refreshUserInfo();	
	}
	
	public void refreshUserInfo(){
		// A request is sent only for a logged-in user; without user data nothing happens.
		if(BaseApplication.getInstance().getUserData()!=null){
			ServiceApi.getConnection().refreshLoginAction(BaseApplication.getInstance().getUserData().getUid(), callback);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK for request code 24 or 25 repaints the header from the current user data; any
		// other result is ignored.
		if(resultCode == Activity.RESULT_OK && requestCode == 24){
			bindData();
		}else if(resultCode == Activity.RESULT_OK && requestCode == 25){
			bindData();
		}
	}
}
