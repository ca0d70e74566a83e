/*
 * Edits one field of the signed-in user's profile, the nick, email or identity number, picked by
 * an int extra under KEY_MODIFY_TYPE. bindViewById reads that type into currentType and sets the
 * title and prompt, bindData fills the input from the user data held by BaseApplication, and the
 * header's right button checks the input and sends the matching ServiceApi update with the shared
 * callback. On result code 0 the callback writes the input back into the same user data object and
 * closes the screen; other replies re-enable the input. Every switch here is keyed on currentType,
 * so a new type needs a case in each of them.
 */
package com.welvoro.insthub.android.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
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
import com.welvoro.insthub.android.ui.utils.Utils;
import com.welvoro.insthub.android.ui.widget.CommonHeadView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 修改用户信息Activity
 */
public class ModifyUserInfoActivity extends BaseActivity {
    /**
     * Extras key whose int value must be one of the TYPE_ constants; the value is read once in
     * bindViewById.
     */
    public static final String KEY_MODIFY_TYPE = "KEY_MODIFY_TYPE";//类型

    /**
     * Any value other than these three matches no switch case, so the title, prompt and input stay
     * unset and the save button does nothing.
     */
    public static final int TYPE_MODIFY_NAME = 1;//修改真实姓名
    public static final int TYPE_MODIFY_EMAIL = 2;//修改邮箱
    public static final int TYPE_MODIFY_CARD_NO = 3;//修改身份证号

    private CommonHeadView mCommonHeadView;
    public EditText etInputContent;
    public TextView tvPrompt;
    public ImageView ivClear;

    /**
     * Stays 0, which matches no case, until bindViewById copies the extra into it.
     */
    public int currentType = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // bindData runs on every resume, so coming back to this screen replaces any unsaved typing
        // with the stored value.
        bindData();
    }

    @Override
    protected void bindViewById() {
        // Bundle.getInt returns 0 when the key is absent, so extras without KEY_MODIFY_TYPE bind
        // the views but leave the title and prompt unset.
        if (getIntent().getExtras() != null) {
            currentType = getIntent().getExtras().getInt(KEY_MODIFY_TYPE);
            mCommonHeadView = (CommonHeadView) findViewById(R.id.view_top_bar);
            mCommonHeadView.setLeftImgDrawable(R.drawable.icon_back);
            mCommonHeadView.setRightButtonTitle(R.string.str_save);
            etInputContent = (EditText) findViewById(R.id.et_input_content);
            tvPrompt = (TextView) findViewById(R.id.tv_prompt);
            ivClear = (ImageView) findViewById(R.id.iv_clear);

            // Only the title and prompt differ per type; the input, clear icon and header buttons
            // are shared.
            switch (currentType) {
                case TYPE_MODIFY_NAME://修改姓名
                    mCommonHeadView.setTitle(R.string.str_modify_realname);
                    tvPrompt.setText(R.string.prompt_readname);
                    break;
                case TYPE_MODIFY_EMAIL://修改邮箱
                    mCommonHeadView.setTitle(R.string.str_modify_email);
                    tvPrompt.setText(R.string.prompt_email);
                    break;
                case TYPE_MODIFY_CARD_NO://身份证号
                    mCommonHeadView.setTitle(R.string.str_modify_carno);
                    tvPrompt.setText(R.string.prompt_carno);
                    break;
            }
        }
    }

    @Override
    protected void bindEventListener() {
        mCommonHeadView.btLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCommonHeadView.btRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each case rejects an empty input or one equal to the stored value. For example,
                // saving nick "abc" when the stored nick is "abc" only shows a toast and sends
                // nothing. The email and identity cases also run a Utils format check before any
                // request.
                switch (currentType) {
                    case TYPE_MODIFY_NAME://修改姓名
                        if (TextUtils.isEmpty(etInputContent.getText().toString()) ||
                                BaseApplication.getInstance().getUserData().getUnick().equals(etInputContent.getText().toString())) {
                            showShortToast("请修改数据后再保存！");
                            return;
                        }

                        // The input is locked while the request runs because the callback copies
                        // the input's text at reply time. The callback unlocks it again on any
                        // non-success reply.
                        etInputContent.setEnabled(false);
                        showLoadDialog("正在保存数据");
                        // The new value is sent with the user's uid. The reply goes to the shared
                        // callback below.
                        ServiceApi.getConnection().updateNick(etInputContent.getText().toString(), BaseApplication.getInstance().getUserData().getUid(), callback);
                        break;
                    case TYPE_MODIFY_EMAIL://修改邮箱
                        if (TextUtils.isEmpty(etInputContent.getText().toString()) ||
                                BaseApplication.getInstance().getUserData().getUemail().equals(etInputContent.getText().toString())) {
                            showShortToast("请修改数据后再保存！");
                            return;
                        }

                        if (!Utils.isEmailFormate(etInputContent.getText().toString())) {
                            showShortToast("请输入正确的邮箱");
                            return;
                        }

                        showLoadDialog("正在保存数据");
                        ServiceApi.getConnection().updateEmail(etInputContent.getText().toString(), BaseApplication.getInstance().getUserData().getUid(), callback);
                        break;
                    case TYPE_MODIFY_CARD_NO://修改身份证号
                        if (TextUtils.isEmpty(etInputContent.getText().toString()) ||
                                BaseApplication.getInstance().getUserData().getUidentity().equals(etInputContent.getText().toString())) {
                            showShortToast("请修改数据后再保存！");
                            return;
                        }

                        if (!Utils.isCarNoFormate(etInputContent.getText().toString())) {
                            showShortToast("请输入正确的身份证号码");
                            return;
                        }

                        showLoadDialog("正在保存数据");
                        ServiceApi.getConnection().updateIdentity(etInputContent.getText().toString(), BaseApplication.getInstance().getUserData().getUid(), callback);
                        break;
                }
            }
        });

        // The clear icon only empties the input and saves nothing.
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etInputContent.setText("");
            }
        });

        // All three watcher methods are empty, so typing triggers no checks here.
        etInputContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected void bindData() {
        // Picks which stored field fills the input. Any other type leaves the input unchanged.
        switch (currentType) {
            case TYPE_MODIFY_NAME://修改姓名
                etInputContent.setText(BaseApplication.getInstance().getUserData().getUnick());
                break;
            case TYPE_MODIFY_EMAIL://修改邮箱
                etInputContent.setText(BaseApplication.getInstance().getUserData().getUemail());
                break;
            case TYPE_MODIFY_CARD_NO://身份证号
                etInputContent.setText(BaseApplication.getInstance().getUserData().getUidentity());
                break;
        }
    }

    @Override
    protected int bindResourceId() {
        // All three types share this one layout.
        return R.layout.layout_modifiy_realname;
    }

    /**
     * One callback serves all three update calls. It reads currentType and the input text when the
     * reply arrives, not values captured when the request was sent.
     */
    private Callback<BaseResult> callback = new Callback<BaseResult>() {
        @Override
        public void success(BaseResult baseResult, Response response) {
            dismissLoadDialog();

            if (baseResult != null) {
                // Code 0 means success. Only then is the local user data changed, so it holds the
                // new value only after the server accepts it.
                if (baseResult.getCode() == 0) {
                    switch (currentType) {
                        case TYPE_MODIFY_NAME://修改姓名
                            BaseApplication.getInstance().getUserData().setUnick(etInputContent.getText().toString());
                            break;
                        case TYPE_MODIFY_EMAIL://修改邮箱
                            BaseApplication.getInstance().getUserData().setUemail(etInputContent.getText().toString());
                            break;
                        case TYPE_MODIFY_CARD_NO://身份证号
                            BaseApplication.getInstance().getUserData().setUidentity(etInputContent.getText().toString());
                            break;
                    }

                    showShortToast("修改成功");
                    // The screen closes after a success. The next screen that reads the user data
                    // sees the updated field.
                    finish();
                } else {
                    showShortToast("修改失败:" + baseResult.getMessage());
                    // Unlocks the input so the user can correct the text and save again.
                    etInputContent.setEnabled(true);
                }
            } else {
                showShortToast("修改失败失败");
                etInputContent.setEnabled(true);
            }
        }

        // On network failure the dialog is dismissed and the input is editable again; no message
        // is shown.
        @Override
        public void failure(RetrofitError error) {
            dismissLoadDialog();
            etInputContent.setEnabled(true);
        }
    };
}
