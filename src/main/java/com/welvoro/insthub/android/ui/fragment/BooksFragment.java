/*
 * Builds the "my appointments" screen (我的预约) through BaseFragment's hooks: bindViewById finds the
 * header and list, bindEventListener wires the clicks, bindData fills content and bindResourceId
 * picks the layout. The list gets no adapter, and bindData is empty, so no rows are shown. All
 * pull and scroll loading is switched off. The header's left button opens MainActivity's sliding
 * menu. One shared instance is handed out by getInstance and cleared in onDestroy.
 */
package com.welvoro.insthub.android.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.welvoro.insthub.android.R;
import com.welvoro.insthub.android.ui.activity.MainActivity;
import com.welvoro.insthub.android.ui.basic.BaseFragment;
import com.welvoro.insthub.android.ui.widget.CommonHeadView;
import com.external.android.pullrefresh.PullToRefreshBase;
import com.external.android.pullrefresh.PullToRefreshListView;

public class BooksFragment extends BaseFragment {
    /**
     * Static handle used by getInstance; onDestroy resets it to null.
     */
    public static BooksFragment mBooksFragment;

    private boolean isInit = false;

    private CommonHeadView mCommonHeadView;
    private View loadView;

    private PullToRefreshListView mPullToRefreshListView;
    private ListView lvMessageList;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    public static BooksFragment getInstance() {
        if (mBooksFragment == null) {
            // Lazily creates the fragment, so repeated calls return the same object until it is
            // destroyed.
            mBooksFragment = new BooksFragment();
        }
        return mBooksFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the handle makes the next getInstance build a fresh fragment instead of
        // returning a destroyed one.
        mBooksFragment = null;
    }

    @Override
    protected void bindViewById() {
        mCommonHeadView = findViewByIds(R.id.view_top_bar);
        mCommonHeadView.setLeftImgDrawable(R.drawable.ic_menu_normal);
        mCommonHeadView.setTitle("我的预约");
        mCommonHeadView.hideStateBar();

        loadView = findViewByIds(R.id.loading_view);

        mPullToRefreshListView = findViewByIds(R.id.pull_search_list);
        // Pull-up load, pull-down refresh and load-on-scroll are all turned off here.
        mPullToRefreshListView.setPullLoadEnabled(false);
        mPullToRefreshListView.setPullRefreshEnabled(false);
        mPullToRefreshListView.setScrollLoadEnabled(false);
        // The inner ListView is kept, though no adapter is set on it.
        lvMessageList = mPullToRefreshListView.getRefreshableView();
    }

    @Override
    protected void bindEventListener() {
        // The cast requires the host activity to be MainActivity; any other host throws
        // ClassCastException on click.
        mCommonHeadView.btLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).getSlidingMenu().showMenu(true);
            }
        });

        // Both refresh callbacks have empty bodies.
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
    }

    @Override
    protected int bindResourceId() {
        // Reuses the same layout as DevideFragment.
        return R.layout.layout_device;
    }
}
