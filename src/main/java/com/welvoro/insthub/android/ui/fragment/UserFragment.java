/*
 * Shows the signed-in user's profile and a menu of account screens as the header of a
 * pull-to-refresh list. The list uses an adapter with no rows; it exists so the pull-down gesture
 * works over the profile header. bindData draws name, balance, post count and avatar from the user
 * stored in BaseApplication, or placeholders and a login button when none is stored. Opening the
 * screen and pulling down both send the stored uid to ServiceApi; the shared callback stores the
 * returned user and redraws. Most menu taps check for a stored user first and open the login
 * screen without one.
 */
package com.welvoro.insthub.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import com.welvoro.insthub.android.ui.activity.MessageListActivity;
import com.welvoro.insthub.android.ui.activity.RechargeActivity;
import com.welvoro.insthub.android.ui.activity.UserActivity;
import com.welvoro.insthub.android.ui.adapter.NullAdapter;
import com.welvoro.insthub.android.ui.basic.BaseFragment;
import com.external.android.pullrefresh.PullToRefreshBase;
import com.external.android.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserFragment extends BaseFragment {

    /**
     * Lazily created by getInstance and cleared in onDestroy, so a destroyed fragment is not
     * handed out again.
     */
    public static UserFragment mUserFragment;
    private PullToRefreshListView mPullToRefreshListView;
    private TextView tvUserName;
    private ListView lvMessageList;
    private View headView;
    private TextView tvCurAmount;
    private TextView tvCurPublish;
    private CircleImageView ivUserHead;
    private RelativeLayout rllUserInfo;
    private Button btLogin;
    private LinearLayout llyOrderList;
    private LinearLayout llyCollectList;
    private LinearLayout llyBooks;
    private LinearLayout llyMessage;
    private LinearLayout llyAmount;
    private LinearLayout llyPublish;
    public LinearLayout llyAbout;
    private ArrayList<MenuItem> menuList;

    public static UserFragment getInstance() {
        if (mUserFragment == null)
            mUserFragment = new UserFragment();
        return mUserFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mUserFragment = null;
    }

    @Override
    protected void bindViewById() {
        mPullToRefreshListView = findViewByIds(R.id.pull_search_list);
        // Only pull-down is enabled; there are no pages to load, so the pull-up handler is left
        // empty.
        mPullToRefreshListView.setPullLoadEnabled(false);
        mPullToRefreshListView.setPullRefreshEnabled(true);
        mPullToRefreshListView.setScrollLoadEnabled(false);
        lvMessageList = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setHeadColor(Color.WHITE);
        lvMessageList.setAdapter(new NullAdapter());
        // Inflated without a parent because the list attaches it as a header; every view found
        // below lives inside this header.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_me, null);
        lvMessageList.addHeaderView(headView);
        ivUserHead = (CircleImageView) headView.findViewById(R.id.iv_user_head);
        tvUserName = (TextView) headView.findViewById(R.id.tv_username);
        rllUserInfo = (RelativeLayout) headView.findViewById(R.id.lly_user_info);
        btLogin = (Button) headView.findViewById(R.id.login);
        llyOrderList = (LinearLayout) headView.findViewById(R.id.lly_order);
        llyCollectList = (LinearLayout) headView.findViewById(R.id.lly_collect);
        llyAbout = (LinearLayout) headView.findViewById(R.id.lly_about);
        llyBooks = (LinearLayout) headView.findViewById(R.id.lly_book);
        llyMessage = (LinearLayout) headView.findViewById(R.id.lly_messages);
        llyAmount = (LinearLayout) headView.findViewById(R.id.lly_amount);
        llyPublish = (LinearLayout) headView.findViewById(R.id.lly_publish);
        tvCurAmount = (TextView) headView.findViewById(R.id.tv_total_amount);
        tvCurPublish = (TextView) headView.findViewById(R.id.tv_publish_num);
    }

    @Override
    protected void bindEventListener() {
        ivUserHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar opens the profile editor only for a stored user; otherwise it goes to
                // login.
                if (BaseApplication.getInstance().getUserData() == null) {
                    startActivity(LoginActivity.class);
                }else{
                    startActivity(UserActivity.class);
                }
            }
        });
        // Needs no check: the button is visible only when no user is stored.
        btLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(LoginActivity.class);
            }
        });
        llyAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseApplication.getInstance().getUserData() == null) {
                    startActivity(LoginActivity.class);
                } else {
                    startActivity(RechargeActivity.class);
                }
            }
        });
        llyOrderList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseApplication.getInstance().getUserData() == null) {
                    startActivity(LoginActivity.class);
                } else {
                    startActivity(ChargesActivity.class);
                }
            }
        });
        llyCollectList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseApplication.getInstance().getUserData() == null) {
                    startActivity(LoginActivity.class);
                } else {
                    startActivity(CollectActivity.class);
                }
            }
        });
        llyBooks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseApplication.getInstance().getUserData() == null) {
                    startActivity(LoginActivity.class);
                } else {
                    startActivity(BooksActivity.class);
                }
            }
        });
        // Messages and About open without a login check, unlike the account entries above.
        llyMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MessageListActivity.class);
            }
        });
        llyAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               startActivity(AboutActivity.class);
            }
        });
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With no stored user there is nothing to refresh, so the indicator is stopped at
                // once, the list scrolled back to the top and a "please log in first" toast shown.
                if (BaseApplication.getInstance().getUserData() == null) {
                    mPullToRefreshListView.onPullDownRefreshComplete();
                    lvMessageList.setSelection(0);
                    showShortToast("请先登陆！");
                } else {
                    // Sends the stored uid; the reply is handled by callback, which also stops the
                    // indicator.
                    ServiceApi.getConnection().refreshLoginAction(BaseApplication.getInstance().getUserData().getUid(), callback);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
    }

    @Override
    protected void bindData() {
        if (BaseApplication.getInstance().getUserData() != null){
            // TextUtils.isEmpty covers both null and "", so a user without a nickname is shown by
            // phone number.
            if (TextUtils.isEmpty(BaseApplication.getInstance().getUserData().getUnick())){
                tvUserName.setText(BaseApplication.getInstance().getUserData().getUphone());
            }else
                tvUserName.setText(BaseApplication.getInstance().getUserData().getUnick());
            // The balance is shown with the yuan unit appended; the post count is turned into text
            // by concatenation.
            tvCurAmount.setText(BaseApplication.getInstance().getUserData().getUtotalamount() + "元");
            tvCurPublish.setText(BaseApplication.getInstance().getUserData().getPublishnum() + "");
            if (!TextUtils.isEmpty(BaseApplication.getInstance().getUserData().getUhead())){
                // The avatar URL is the stored head value appended to Constant.IMG_PREFIX_URL,
                // shown as a circular image; without a head value the default picture is used.
                DownLoadManager.getInstance(getActivity()).getFinalCircleBitmap().display(ivUserHead,Constant.IMG_PREFIX_URL+BaseApplication.getInstance().getUserData().getUhead());
            }else
                ivUserHead.setImageResource(R.drawable.icon_default_head);
            btLogin.setVisibility(View.GONE);
            tvUserName.setVisibility(View.VISIBLE);
        } else {
            btLogin.setVisibility(View.VISIBLE);
            tvUserName.setVisibility(View.GONE);
            ivUserHead.setImageResource(R.drawable.icon_default_head);
            // Logged-out placeholders, so no figures from a previous user stay visible.
            tvCurAmount.setText("?");
            tvCurPublish.setText("?");
        }
    }

    @Override
    protected int bindResourceId() {
        return R.layout.layout_center;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Draws the stored user at once, then asks the server for fresh data, so the screen shows
        // cached values until the reply arrives.
        bindData();
        refreshUserInfo();
    }

    private Callback<ApiUser> callback = new Callback<ApiUser>() {
        @Override
        public void failure(RetrofitError error) {
            showShortToast(error.getMessage());
            // Also runs for requests sent from onResume, where no pull is in progress.
            mPullToRefreshListView.onPullDownRefreshComplete();
        }
        @Override
        public void success(ApiUser apiUser, Response response) {
            // A reply with a nonzero code or no data changes nothing. Only a null body clears the
            // stored user, which bindData then shows as logged out.
            if (apiUser != null) {
                if (apiUser.getCode() == 0 && apiUser.getData() != null) {
                    BaseApplication.getInstance().setUserData(apiUser.getData());
                    bindData();
                }
            } else {
                BaseApplication.getInstance().setUserData(null);
                bindData();
            }
            // Reached on every success path, so a pull-down never stays spinning.
            mPullToRefreshListView.onPullDownRefreshComplete();
        }
    };

    public void refreshUserInfo() {
        // Does nothing without a stored user, so a logged-out screen sends no request.
        if (BaseApplication.getInstance().getUserData() != null)
            ServiceApi.getConnection().refreshLoginAction(BaseApplication.getInstance().getUserData().getUid(), callback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 24 or 25 redraws the header from the stored user; any
        // other result is passed only to super.
        if (resultCode == Activity.RESULT_OK && requestCode == 24) {
            bindData();
        } else if (resultCode == Activity.RESULT_OK && requestCode == 25) {
            bindData();
        }
    }
}
