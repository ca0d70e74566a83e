/*
 * Shows a paged feed of posts in a pull-to-refresh list, filling it first from the local
 * PublishHelper store and then from the server through ServiceApi. A second after binding, it
 * loads the cached page and starts a pull-down, which resets npage to 1 and asks the server. A
 * pull-up moves npage on and reads the next page from the server or from the local store,
 * depending on the size of the last first-page reply. All server replies go to one shared
 * callback, which saves them locally, merges them into data and re-sorts newest first. The
 * callback reads npage to tell which kind of pull it answers.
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

import com.welvoro.insthub.android.BaseApplication;
import com.welvoro.insthub.android.R;
import com.welvoro.insthub.android.dao.PublishHelper;
import com.welvoro.insthub.android.manager.ServiceApi;
import com.welvoro.insthub.android.model.PublishResult;
import com.welvoro.insthub.android.model.api.ApiPublishList;
import com.welvoro.insthub.android.ui.activity.CommentActivity;
import com.welvoro.insthub.android.ui.activity.LoginActivity;
import com.welvoro.insthub.android.ui.activity.MainActivity;
import com.welvoro.insthub.android.ui.activity.PublishActivity;
import com.welvoro.insthub.android.ui.adapter.PublishAdapter;
import com.welvoro.insthub.android.ui.basic.BaseFragment;
import com.welvoro.insthub.android.ui.widget.CommonHeadView;
import com.external.android.pullrefresh.PullToRefreshBase;
import com.external.android.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class PublishFragment extends BaseFragment {
    private ListView lvMessageList;
    private CommonHeadView mCommonHeadView;
    /**
     * Lazily created by getInstance and cleared in onDestroy, so the next getInstance after a
     * destroy builds a new fragment.
     */
    public static PublishFragment mPublishFragment;
    private PublishAdapter mPublishAdapter;
    private ProgressBar mEmptyProgressBar;
    private TextView mEmptyTitle;
    private View loadView;
    /**
     * The adapter is built over this same list, so changing it and calling notifyDataSetChanged is
     * how the list on screen is updated.
     */
    private List<PublishResult> data = new ArrayList<PublishResult>();
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * A 1-based page number shared by the refresh listeners and the callback; it decides whether a
     * reply replaces or extends the list.
     */
    private int npage = 1;
    private int nsize = 30;
    /**
     * Item count of the last non-empty server reply for page 1; it stays 0 until such a reply
     * arrives, so until then pull-ups read only from the local store.
     */
    private int lastNewSize = 0;
    public static PublishFragment getInstance() {
        if (mPublishFragment == null)
            mPublishFragment = new PublishFragment();
        return mPublishFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPublishFragment = null;
    }

    @Override
    protected void bindViewById() {
        mCommonHeadView = findViewByIds(R.id.view_top_bar);
        mCommonHeadView.setTitle("车友动态");
        mCommonHeadView.hideStateBar();
        mCommonHeadView.setLeftImgDrawable(R.drawable.ic_menu_normal);
        mCommonHeadView.setRightButtonDrawable(R.drawable.icon_publish);
        initEmptyView();
        loadView = findViewByIds(R.id.loading_view);
        mPullToRefreshListView = findViewByIds(R.id.pull_search_list);
        mPullToRefreshListView.setPullLoadEnabled(true);
        mPullToRefreshListView.setPullRefreshEnabled(true);
        mPullToRefreshListView.setScrollLoadEnabled(false);
        lvMessageList = mPullToRefreshListView.getRefreshableView();
        mPublishAdapter = new PublishAdapter(getActivity(), data);
        lvMessageList.setAdapter(mPublishAdapter);
    }

    private void initEmptyView() {
        // Resets the shared loading view to a spinner with an empty title, its state while the
        // first load runs.
        loadView = findViewByIds(R.id.loading_view);
        mEmptyTitle = (TextView) loadView.findViewById(R.id.tv_empty_title);
        mEmptyProgressBar = (ProgressBar) loadView.findViewById(R.id.tv_empty_progress);
        mEmptyTitle.setText("");
        mEmptyProgressBar.setVisibility(View.VISIBLE);
    }
    public void showEmptyWithNoData() {
        loadView.setVisibility(View.VISIBLE);
        mEmptyProgressBar.setVisibility(View.INVISIBLE);
        mEmptyTitle.setText("暂无数据");
    }

    public void showEmptyWithWithData() {
        // 隐藏加载中菊花
        loadView.setVisibility(View.GONE);
        mEmptyProgressBar.setVisibility(View.GONE);
        mEmptyTitle.setText("");
    }

    @Override
    protected void bindEventListener() {
        // The cast assumes the host activity is MainActivity; any other host throws
        // ClassCastException when tapped.
        mCommonHeadView.btLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).getSlidingMenu().showMenu(true);
            }
        });
        mCommonHeadView.btRightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting needs a signed-in user, so a logged-out tap opens the login screen
                // instead.
                if (BaseApplication.getInstance().getUserData() == null) {
                    startActivity(LoginActivity.class);
                } else {
                    startActivity(PublishActivity.class);
                }
            }
        });
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                npage = 1;
                loadData();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example with nsize 30: if page 1 returned 30 items, lastNewSize is 30 and page 2
                // comes from the server. If it returned 12, page 2 is read from the local store
                // and appended unsorted.
                npage++;
                if (lastNewSize >= nsize){
                    loadData();
                }else{
                    data.addAll(PublishHelper.getInstance(getActivity()).getScrollData(npage, nsize, ""));
                    mPublishAdapter.notifyDataSetChanged();
                    loadView.setVisibility(View.GONE);
                    mPullToRefreshListView.onPullUpRefreshComplete();
                }
            }
        });
        lvMessageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle mbulde = new Bundle();
                // The position is used directly as an index into data, which matches because this
                // list has no header rows.
                mbulde.putSerializable("DATA", data.get(position));
                startActivity(CommentActivity.class,mbulde);
            }
        });
    }
    private void loadData(){
        // Asynchronous; the reply arrives in callback, which acts on whatever npage holds by then.
        ServiceApi.getConnection().queryPublishList(nsize, npage, callback);
    }

    /**
     * Overrides nothing useful; it serves only to post the delayed first load onto the main
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void bindData() {
        // 1秒后先显示本地缓存数据，再自动下拉刷新
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                data.clear();
                // npage is still 1 here, so this shows the first cached page before the server is
                // asked.
                data.addAll(PublishHelper.getInstance(getActivity()).getScrollData(npage, nsize, ""));
                mPublishAdapter.notifyDataSetChanged();
                loadView.setVisibility(View.GONE);
                mPullToRefreshListView.doPullRefreshing(true, 1000);
            }
        }, 1000);
    }

    @Override
    protected int bindResourceId() {
        return R.layout.layout_publish_fragment;
    }

    public void sortData() {
        // The compare arguments are taken in reverse, giving descending order by publish_date, so
        // later dates come first; a null date would throw.
        Collections.sort(data, new Comparator<PublishResult>() {
            @Override
            public int compare(PublishResult t1, PublishResult t0) {
                return t0.getPublish_date().compareTo(t1.getPublish_date());
            }
        });
    }
    public retrofit.Callback<ApiPublishList> callback = new retrofit.Callback<ApiPublishList>() {
        @Override
        public void failure(RetrofitError error) {
            showShortToast(error.getMessage());
            // npage tells which kind of pull is in flight, so the matching refresh indicator gets
            // stopped.
            // A failed next page is asked for again on the next pull-up.
            if (npage == 1)
                mPullToRefreshListView.onPullDownRefreshComplete();
            else {
                npage--;
                mPullToRefreshListView.onPullUpRefreshComplete();
            }
        }

        @Override
        public void success(ApiPublishList result, Response response) {
            if (result != null) {
                if (result.getData() != null) {
                    if(result.getData().getDataList()!=null){
                        // Every non-null list is cached, including an empty one, before deciding
                        // how to merge it.
                        PublishHelper.getInstance(getActivity()).saveList(result.getData().getDataList());
                        // An empty first page leaves the shown items and lastNewSize as they were,
                        // rather than blanking the list.
                        if (npage == 1 && result.getData().getDataList().size() > 0) {
                            data.clear();
                            data.addAll(result.getData().getDataList());
                            mPullToRefreshListView.setPullRefreshEnabled(true);
                            lastNewSize = result.getData().getDataList().size();
                        } else if (npage > 1) {
                            data.addAll(result.getData().getDataList());
                            mPullToRefreshListView.setPullLoadEnabled(true);
                        }
                        // The whole list is re-sorted, so an appended page is merged by date with
                        // what was already shown.
                        sortData();
                        mPublishAdapter.notifyDataSetChanged();
                    }
                }
            }
            // Runs even when the reply or its lists are null, so the refresh indicator always
            // stops.
            if (npage == 1)
                mPullToRefreshListView.onPullDownRefreshComplete();
            else if (npage > 1)
                mPullToRefreshListView.onPullUpRefreshComplete();
        }
    };
}
