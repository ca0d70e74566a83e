/*
 * Shows the title, time and content of one notification, read from the Intent extra stored under
 * KEY_MESSAGE_DATA. The back icon finishes the screen.
 */
package com.welvoro.insthub.android.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.welvoro.insthub.android.R;
import com.welvoro.insthub.android.push.XGNotification;
import com.welvoro.insthub.android.ui.basic.BaseActivity;
import com.welvoro.insthub.android.ui.widget.CommonHeadView;

public class MessageDesActivity extends BaseActivity {
    /**
     * MessageListActivity puts the tapped XGNotification into the extras under this key.
     */
    public static final String KEY_MESSAGE_DATA = "message_data";

    /*头部View*/
    private CommonHeadView mCommonHeadView;
    private XGNotification mMessageResult;
    private TextView tvMsgTitle, tvMsgTime, tvMsgContent;

    @Override
    protected void bindViewById() {
        /*头部View*/
        mCommonHeadView = findViewByIds(R.id.view_top_bar);
        mCommonHeadView.setLeftImgDrawable(R.drawable.icon_back);
        mCommonHeadView.setTitle("消息详情");

        tvMsgTitle = findViewByIds(R.id.tv_msg_title);
        tvMsgTime = findViewByIds(R.id.tv_msg_time);
        tvMsgContent = findViewByIds(R.id.tv_msg_content);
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
    }

    @Override
    protected void bindData() {
        // With no Intent or no extras there is nothing to show, so the screen closes before any
        // view is filled.
        if (getIntent() == null || getIntent().getExtras() == null) {
            finish();
            return;
        }
        // The extra must hold an XGNotification. The three text views are filled straight from its
        // getters.
        mMessageResult = (XGNotification) getIntent().getExtras().get(KEY_MESSAGE_DATA);
        tvMsgTitle.setText(mMessageResult.getTitle());
        tvMsgTime.setText(mMessageResult.getUpdate_time());
        tvMsgContent.setText(mMessageResult.getContent());
    }

    @Override
    protected int bindResourceId() {
        return R.layout.layout_message_des;
    }


}
