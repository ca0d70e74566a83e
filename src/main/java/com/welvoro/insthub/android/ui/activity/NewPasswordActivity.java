/*
 * Lets the user enter a new password for a phone number passed in the intent under
 * KEY_PARAM_PHONE. bindData reads the phone into a field and shows it in the account box, or
 * closes the screen when the intent has no extras. The modify button requires both the phone and
 * the new password to be non-empty and shows a toast otherwise. updatePasswordCallback handles the
 * reply to a password update: it dismisses the loading dialog, closes the screen on code 0, and
 * otherwise shows the server's message.
 */
package com.welvoro.insthub.android.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welvoro.insthub.android.R;
import com.welvoro.insthub.android.model.BaseResult;
import com.welvoro.insthub.android.ui.basic.BaseActivity;
import com.welvoro.insthub.android.ui.widget.CommonHeadView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 新建密码Activity
 */
public class NewPasswordActivity extends BaseActivity {
    /**
     * Key of the phone string extra that bindData reads.
     */
    public static final String KEY_PARAM_PHONE = "PHONE";

    /**
     * Set in bindData. Stays null if the extras lack the key, which the click check treats as
     * empty.
     */
    private String phone;

    private CommonHeadView mCommonHeadView;
    private EditText etPhone;
    private EditText etPassword;
    private Button btModify;

    @Override
    protected void bindViewById() {
        mCommonHeadView = findViewByIds(R.id.view_top_bar);
        mCommonHeadView.setLeftImgDrawable(R.drawable.icon_back);
        mCommonHeadView.setTitle(R.string.title_new_password);

        etPhone = findViewByIds(R.id.et_account);
        etPassword = findViewByIds(R.id.et_password);

        btModify = findViewByIds(R.id.bt_modify);
    }

    @Override
    protected void bindEventListener() {
        mCommonHeadView.btLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty phone and an empty password both give the same toast.
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(etPassword.getText().toString())) {
                    showShortToast("请输入新密码");
                    return;
                }

            }
        });
    }

    @Override
    protected void bindData() {
        // With no extras no phone can be read, so the screen closes instead of showing an empty
        // account box.
        if (getIntent() == null || getIntent().getExtras() == null) {
            finish();
        } else {
            phone = getIntent().getExtras().getString(KEY_PARAM_PHONE);
            etPhone.setText(phone);
        }
    }

    @Override
    protected int bindResourceId() {
        return R.layout.layout_newpassword;
    }

    private Callback<BaseResult> updatePasswordCallback = new Callback<BaseResult>() {
        @Override
        public void success(BaseResult data, Response response) {
            dismissLoadDialog();
            // A null reply body only dismisses the dialog; no toast is shown and the screen stays
            // open.
            if (data != null) {
                if (data.getCode() == 0) {
                    showShortToast("修改成功！");
                    finish();
                } else {
                    showShortToast(data.getMessage());
                }
            }
        }

        @Override
        public void failure(RetrofitError error) {
            dismissLoadDialog();
            // A network failure always shows the same generic toast, whatever the error.
            showShortToast("修改失败！");
        }
    };
}
