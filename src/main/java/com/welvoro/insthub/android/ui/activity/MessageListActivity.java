/*
 * Shows stored notifications in a pull-to-refresh list and opens MessageDesActivity when a row is
 * tapped. One second after bindData, a Runnable on mHandler appends NotificationService results to
 * data, the list the adapter also uses, and then hides the loading view. Pulling down only closes
 * the refresh header. Loading more by pulling up or by scrolling is switched off.
 */
package com.welvoro.insthub.android.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welvoro.insthub.android.R;
import com.welvoro.insthub.android.push.NotificationService;
import com.welvoro.insthub.android.push.XGNotification;
import com.welvoro.insthub.android.ui.adapter.MessageAdapter;
import com.welvoro.insthub.android.ui.basic.BaseActivity;
import com.welvoro.insthub.android.ui.widget.CommonHeadView;
import com.external.android.pullrefresh.PullToRefreshBase;
import com.external.android.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MessageListActivity extends BaseActivity {


    public static MessageListActivity mMessageFragment;


    public static MessageListActivity getInstance(){
        if(mMessageFragment == null){
            mMessageFragment = new  MessageListActivity();
        }
        return mMessageFragment;
    }
    /*头部View*/
    private CommonHeadView mCommonHeadView;
    /*上拉下拉*/
    private PullToRefreshListView mPullToRefreshListView;
    private ListView lvMessageList;
    private View loadView;

    private MessageAdapter mCollectAdapter;

    /**
     * The adapter is given this same list object, so rows change through addAll followed by
     * notifyDataSetChanged. Assigning a new list to this field would leave the adapter on the old
     * one.
     */
    private List<XGNotification>  data = new ArrayList<XGNotification>();

    /**
     * Created during construction on the main thread, so Runnables posted to it run on the main
     * thread and may touch views.
     */
    private Handler  mHandler =  new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }

    };

    @Override
    protected void bindViewById() {
        /*头部View*/
        mCommonHeadView = findViewByIds(R.id.view_top_bar);
        mCommonHeadView.setLeftImgDrawable(R.drawable.icon_back);
        mCommonHeadView.setTitle("消息");

        /*LoadView*/
        loadView = findViewByIds(R.id.loading_view);

        mPullToRefreshListView = findViewByIds(R.id.pull_search_list);
        mPullToRefreshListView.setPullLoadEnabled(false);
        mPullToRefreshListView.setPullRefreshEnabled(true);
        mPullToRefreshListView.setScrollLoadEnabled(false);
        lvMessageList = mPullToRefreshListView.getRefreshableView();
        mCollectAdapter = new MessageAdapter(this, data);
        lvMessageList.setAdapter(mCollectAdapter);

    }
    @Override
    protected void bindEventListener() {
        /*头部View绑定监听器*/
        mCommonHeadView.btLeftImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /*上拉下拉事件*/
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling down reloads nothing; the header is simply closed again.
                mPullToRefreshListView.onPullDownRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        /*绑定监听器*/
        lvMessageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The row position indexes data directly. The notification travels in the Bundle
                // as a Serializable, and MessageDesActivity reads it back under KEY_MESSAGE_DATA.
                bundle.putSerializable(MessageDesActivity.KEY_MESSAGE_DATA, data.get(position));
                startActivity(MessageDesActivity.class, bundle);
            }
        });

    }

    @Override
    protected void bindData() {

        // Loading waits 1000 ms after bindData, and loading_view stays visible in the meantime.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Results are appended rather than replacing the list, so running this again would
                // repeat the rows.
                data.addAll(NotificationService.getInstance(getContext()).getScrollData(1, 30, ""));

                mCollectAdapter.notifyDataSetChanged();

                loadView.setVisibility(View.GONE);

                // Starts the pull-down refresh from code; the listener above then closes it.
                mPullToRefreshListView.doPullRefreshing(true, 1000);

            }
        }, 1000);

    }

    @Override
    protected int bindResourceId() {
        return R.layout.layout_message;
    }






}
