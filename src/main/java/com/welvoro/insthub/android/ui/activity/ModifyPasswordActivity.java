/*
 * Lets the logged-in user change their password. The save button checks that all three fields are
 * filled, that the digest of the old password matches the one kept in the application's user data,
 * and that the new and confirmation entries agree. Only after all three checks pass does it call
 * modifyPassword with the user id and both digests in upper case. The shared callback closes the
 * loading dialog. On a result code of 0 it also stores the new digest locally and closes the
 * screen. Each clear icon empties its own field.
 */
package com.welvoro.insthub.android.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvoro.insthub.android.BaseApplication;
import com.welvoro.insthub.android.R;
import com.welvoro.insthub.android.manager.ServiceApi;
import com.welvoro.insthub.android.model.BaseResult;
import com.welvoro.insthub.android.ui.basic.BaseActivity;
import com.welvoro.insthub.android.ui.utils.MD5;
import com.welvoro.insthub.android.ui.widget.CommonHeadView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ModifyPasswordActivity extends BaseActivity {
    public EditText etInputOldPassword;
    public EditText etInputNewPassword;
    public EditText etInputNewConfirmPassword;

    public ImageView ivClearOld;
    public ImageView ivClearNew;
    public ImageView ivClearNewConfirm;

    public TextView tvPrompt;

    /*头部View*/
    private CommonHeadView mCommonHeadView;

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void bindViewById() {
        /*头部View*/
        mCommonHeadView = (CommonHeadView) findViewById(R.id.view_top_bar);
        mCommonHeadView.setLeftImgDrawable(R.drawable.icon_back);
        mCommonHeadView.setRightButtonTitle(R.string.str_save);
        mCommonHeadView.setTitle(R.string.str_modify_password);

        etInputOldPassword = (EditText) findViewById(R.id.et_old_password);
        ivClearOld = (ImageView) findViewById(R.id.iv_clear_old);

        etInputNewPassword = (EditText) findViewById(R.id.et_new_password);
        ivClearNew = (ImageView) findViewById(R.id.iv_clear_new);

        etInputNewConfirmPassword = (EditText) findViewById(R.id.et_newconfirm_password);
        ivClearNewConfirm = (ImageView) findViewById(R.id.iv_clear_new_confirm);

        tvPrompt = (TextView) findViewById(R.id.tv_prompt);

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
        mCommonHeadView.btRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A field counts as empty only when it holds no characters, so a single space
                // passes this check.
                if (!etInputOldPassword.getText().toString().equals("") && !etInputNewPassword.getText().toString().equals("") && !etInputNewConfirmPassword.getText().toString().equals("")) {
                    // Both digests are upper-cased before comparing, so letter case in the stored
                    // value does not matter. A wrong old password stops here, before any request
                    // is sent.
                    if (!MD5.getMessageDigest(etInputOldPassword.getText().toString().getBytes()).toUpperCase().equals(BaseApplication.getInstance().getUserData().getPassword().toUpperCase())) {
                        showShortToast("请输入正确的旧密码！");
                    } else if (!etInputNewPassword.getText().toString().equals(etInputNewConfirmPassword.getText().toString())) {
                        showShortToast("请输入相同的新密码！");

                    } else {
                        showLoadDialog("正在修改密码");
                        String uId = BaseApplication.getInstance().getUserData().getUid();
                        // The confirmation text is hashed as the new password; by this point it
                        // equals the new-password field.
                        String new_password = MD5.getMessageDigest(etInputNewConfirmPassword.getText().toString().getBytes());
                        String old_password = MD5.getMessageDigest(etInputOldPassword.getText().toString().getBytes());
                        // The reply goes to callback, which dismisses the dialog shown just above.
                        ServiceApi.getConnection().modifyPassword(uId, new_password.toUpperCase(), old_password.toUpperCase(), callback);
                    }
                } else {
                    showShortToast("密码不能为空，请输入！");
                }
            }
        });
        ivClearOld.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                etInputOldPassword.setText("");
            }
        });
        ivClearNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etInputNewPassword.setText("");
            }
        });
        ivClearNewConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etInputNewConfirmPassword.setText("");
            }
        });

        etInputOldPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
    }

    @Override
    protected void bindData() {

    }

    /**
     * Shared by every save request. Each branch dismisses the loading dialog first, so the dialog
     * never stays open after a reply or an error.
     */
    Callback<BaseResult> callback = new Callback<BaseResult>() {
        @Override
        public void success(BaseResult regResult, Response response) {
            dismissLoadDialog();
            // A missing body or any non-zero code counts as failure and leaves the local password
            // unchanged.
            if (regResult == null || regResult.getCode() != 0) {
                showShortToast("密码修改失败");
                return;
            }
            // The digest is stored in the case getMessageDigest returns. Because the check before
            // a request upper-cases both sides, it still matches on the next change.
            BaseApplication.getInstance().getUserData().setPassword(MD5.getMessageDigest(etInputNewConfirmPassword.getText().toString().getBytes()));
            showShortToast("密码修改成功");
            finish();
        }

        @Override
        public void failure(RetrofitError error) {
            // Retrofit reports network and conversion errors here, and both show the same failure
            // toast.
            dismissLoadDialog();
            showShortToast("密码修改失败");
        }
    };

    @Override
    protected int bindResourceId() {
        return R.layout.layout_modifiy_password;
    }
}
