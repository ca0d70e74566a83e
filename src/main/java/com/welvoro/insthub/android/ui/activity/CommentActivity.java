/*
 * Shows one post, taken from the launching intent, together with its comments, and lets a
 * logged-in user add a comment. The class extends Activity directly, so onCreate runs the layout,
 * view binding, listener and data steps itself, and the class defines its own view lookup, toast,
 * loading-dialog, navigation and keyboard helpers. bindData reads the post, fills the header views
 * and starts a pull-down refresh. That refresh leads to loadData, which fetches the comments by
 * publish id into listcallback, and listcallback fills data for CommentAdapter. The send button
 * posts the typed text through addComment, and callback reports the outcome while a blocking
 * dialog is shown.
 */
package com.welvoro.insthub.android.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvoro.insthub.android.BaseApplication;
import com.welvoro.insthub.android.R;
import com.welvoro.insthub.android.constant.Constant;
import com.welvoro.insthub.android.lib.CircleImageView;
import com.welvoro.insthub.android.manager.DownLoadManager;
import com.welvoro.insthub.android.manager.ServiceApi;
import com.welvoro.insthub.android.model.BaseResult;
import com.welvoro.insthub.android.model.CommentResult;
import com.welvoro.insthub.android.model.PublishResult;
import com.welvoro.insthub.android.model.api.ApiCommentList;
import com.welvoro.insthub.android.ui.adapter.CommentAdapter;
import com.welvoro.insthub.android.ui.widget.CommonHeadView;
import com.welvoro.insthub.android.ui.widget.DialogWidget;
import com.external.android.pullrefresh.PullToRefreshBase;
import com.external.android.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * @Description 评论列表
 */
public class CommentActivity extends Activity {

    /**
     * Extras key under which the caller must put a PublishResult; bindData casts the value read
     * from it.
     */
    public static final String KEY = "DATA";

    private CommonHeadView mCommonHeadView;
    private PullToRefreshListView mPullToRefreshListView;
    private ListView lvMessageList;
    private CommentAdapter mCommentAdapter;

    /**
     * Assigned in bindData; loadData and the send button read the publish id from it, so both
     * depend on bindData having found the extras.
     */
    private PublishResult mPublishResult;
    private View headView;
    private TextView tvPublishName;
    private TextView tvPublishTime;
    private TextView tvPUblishMsg;
    private CircleImageView ivPublishHead;

    private List<CommentResult> data = new ArrayList<>();
    private int npage = 1;
    /**
     * Compared with the number of comments returned in listcallback to decide whether pull-up
     * loading stays enabled.
     */
    private int nsize = 30;
    /**
     * Picks the listcallback branch: 0 replaces the list and stops the pull-down indicator, 1
     * appends and stops the pull-up indicator.
     */
    private int process = 0;


    private TextView tvSend;
    private EditText etComentContent;

    protected Dialog mLoadDialog;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindViewById must come first because the listener and data steps use the fields it
        // assigns; bindData is last because it starts the first network load.
        setContentView(bindResourceId());
        bindViewById();
        bindEventListener();
        bindData();
    }

    protected void bindViewById() {
        mCommonHeadView = findViewByIds(R.id.view_top_bar);
        mCommonHeadView.setLeftImgDrawable(R.drawable.icon_back);
        mCommonHeadView.setTitle("动态详情");
        mCommonHeadView.hideStateBar();
        mPullToRefreshListView = findViewByIds(R.id.pull_search_list);
        mPullToRefreshListView.setPullLoadEnabled(false);
        mPullToRefreshListView.setPullRefreshEnabled(true);
        mPullToRefreshListView.setScrollLoadEnabled(false);
        lvMessageList = mPullToRefreshListView.getRefreshableView();

        // Looked up on the activity itself, so these post views are part of the activity layout
        // and are not added as a list header.
        tvPublishName = (TextView) findViewById(R.id.tv_publish_name);
        tvPublishTime = (TextView) findViewById(R.id.tv_publish_time);
        tvPUblishMsg = (TextView) findViewById(R.id.tv_message_content);
        ivPublishHead = (CircleImageView) findViewById(R.id.iv_publish_head);
        mCommentAdapter = new CommentAdapter(this, data);
        lvMessageList.setAdapter(mCommentAdapter);


        tvSend = findViewByIds(R.id.tvsend);
        etComentContent = findViewByIds(R.id.et_account);
    }

    protected void bindEventListener() {

        mCommonHeadView.btLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Same exit animation as onBackPressed, so the back arrow and the system back key
                // close the screen identically.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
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
                npage += 1;
                loadData();
            }
        });


        lvMessageList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the list hides the keyboard; returning false leaves the touch for
                // the list to scroll or click as usual.
                hideKeyBoard();
                return false;
            }
        });

        tvSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Without a logged-in user the button opens the login screen and nothing is sent.
                if (BaseApplication.getInstance().getUserData() == null) {
                    startActivity(LoginActivity.class,null);
                } else {
                    // TextUtils.isEmpty only rejects zero-length text, so a comment made only of
                    // spaces is still sent.
                    if (TextUtils.isEmpty(etComentContent.getText().toString())) {
                        showShortToast("请输入评论内容");
                    }else {
                        // The dialog shown here is dismissed in both branches of callback.
                        showLoadDialog("正在提交评论");
                        hideKeyBoard();
                        ServiceApi.getConnection().addComment(BaseApplication.getInstance().getUserData().getUid(), etComentContent.getText().toString(), mPublishResult.getPublish_id(), callback);

                    }

                }


            }
        });

        etComentContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the send button enabled only while the box holds at least one character;
                // clearing the box after a successful send disables it again.
                if (etComentContent.getText().length() > 0) {
                    tvSend.setEnabled(true);
                } else {
                    tvSend.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    protected void bindData() {
        // Closes the screen and returns before any field is read when no extras were passed.
        if (getIntent() == null || getIntent().getExtras() == null) {
            finish();
            return;
        }
        // Expects a PublishResult under KEY; the lines below read from it without null checks.
        mPublishResult = (PublishResult) getIntent().getExtras().get(KEY);
        tvPublishName.setText(mPublishResult.getUnick());
        tvPublishTime.setText(mPublishResult.getPublish_date());
        tvPUblishMsg.setText(mPublishResult.getPublish_content());
        // An empty head path falls back to the default drawable; otherwise the image is loaded
        // from Constant.IMG_PREFIX_URL joined with that path.
        if (TextUtils.isEmpty(mPublishResult.getUhead())) {
            ivPublishHead.setImageResource(R.drawable.icon_default_head);
        } else {
            DownLoadManager.getInstance(this).getFinalCircleBitmap().display(ivPublishHead, Constant.IMG_PREFIX_URL + mPublishResult.getUhead());
        }
        mPullToRefreshListView.doPullRefreshing(true, 200);

    }

    protected int bindResourceId() {
        return R.layout.layout_comment;
    }


    private void loadData() {
        // Only the publish id is sent, with no page or size arguments, and the response goes to
        // listcallback.
        ServiceApi.getConnection().queryCommentList(mPublishResult.getPublish_id(), listcallback);
    }


    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * Receives comment lists for loadData; the process field, not the page number, selects the
     * replace or append path.
     */
    private retrofit.Callback<ApiCommentList> listcallback = new retrofit.Callback<ApiCommentList>() {
        @Override
        public void failure(RetrofitError error) {
            // Shows Retrofit's error message, then stops whichever indicator process points to.
            showShortToast(error.getMessage());
            if (process == 0) {
                mPullToRefreshListView.onPullDownRefreshComplete();
            } else {
                mPullToRefreshListView.onPullUpRefreshComplete();
            }
        }

        @Override
        public void success(ApiCommentList result, Response response) {
            // Only replaces data when the response has a comment list; the pull-down spinner stops
            // either way.
            if (process == 0) {
                mPullToRefreshListView.onPullDownRefreshComplete();
                if (result != null && result.getData() != null) {
                    if (result.getData().getComments() != null) {
                        data.clear();
                        data.addAll(result.getData().getComments());
                        mCommentAdapter.notifyDataSetChanged();
                        if (result.getData().getComments().size() < nsize) {
                            mPullToRefreshListView.setPullRefreshEnabled(true);
                        } else {
                            mPullToRefreshListView.setPullRefreshEnabled(true);
                        }
                    }
                }
            }

            // Append path: the new comments are added after the existing ones, and pull-up loading
            // is turned off once a page is shorter than nsize. Example: 30 returned with nsize 30
            // keeps it on; 12 returned turns it off.
            if (process == 1) {
                data.addAll(result.getData().getComments());
                mCommentAdapter.notifyDataSetChanged();
                mPullToRefreshListView.onPullUpRefreshComplete();
                if (result.getData().getComments().size() < nsize) {
                    mPullToRefreshListView.setPullLoadEnabled(false);
                } else {
                    mPullToRefreshListView.setPullLoadEnabled(true);
                }
            }


        }
    };

    /**
     * Receives the addComment result; the loading dialog is closed first on every path.
     */
    private retrofit.Callback<BaseResult> callback = new retrofit.Callback<BaseResult>() {
        @Override
        public void failure(RetrofitError error) {
            dismissLoadDialog();
            showShortToast(error.getMessage());
        }

        @Override
        public void success(BaseResult result, Response response) {
            dismissLoadDialog();
            // Code 0 clears the input and hides the keyboard, but the comment list is not reloaded
            // here; another code shows the server's message, and a null result only closes the
            // dialog.
            if (result != null && result.getCode() == 0) {
                showShortToast("发布成功");
                etComentContent.setText("");
                hideKeyBoard();
            } else if (result != null) {
                showShortToast(result.getMessage());
            }
        }
    };


    /**
     * Unchecked generic cast, so a wrong view type shows up as a ClassCastException where the
     * result is assigned.
     */
    protected <V extends View> V findViewByIds(int id) {
        return (V) findViewById(id);
    }

    protected void showShortToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示网络阻塞对话框
     */
    protected void showLoadDialog(String msg) {
        // The dialog is built once with the first message passed in; later calls only show that
        // existing dialog again.
        if (mLoadDialog == null) {
            mLoadDialog = DialogWidget.createDialog(this, "", msg);
        }
        if (!mLoadDialog.isShowing()) {
            mLoadDialog.show();
        }
    }

    /**
     * 销毁网络阻塞对话框
     */
    protected void dismissLoadDialog() {
        // Does nothing if the dialog was never created or is already hidden.
        if (mLoadDialog != null && mLoadDialog.isShowing()) {
            mLoadDialog.dismiss();
        }
    }

    /**
     * 页面跳转经常使用的方法
     *
     * @param classz
     * @param bundle
     */
    protected void startActivity(Class<?> classz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, classz);
        // A null bundle starts the target with no extras; the left-slide animation plays either
        // way.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public void hideKeyBoard() {
        InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Skipped when the window's soft input mode equals SOFT_INPUT_STATE_HIDDEN, and when no
        // view holds focus, since the focused view's window token is needed.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                m.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
