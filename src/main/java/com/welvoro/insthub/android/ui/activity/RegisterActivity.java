/*
 * Runs a three-step sign-up wizard inside a CustomViewPager whose page changes in this class come
 * only from setCurrentItem. Step 0 takes a phone number and asks the server for a code.
 * scodeCallback advances to step 1 only on a successful reply. Step 1 collects the code. Step 2
 * collects the password twice and a nickname, then sends everything in a single registerAction
 * call. registerCallback closes the screen on success. The EditText fields from all three pages
 * act as shared state, read together at final submit. The listeners use views bound in
 * bindViewById, so that method must run before bindEventListener.
 */
package com.welvoro.insthub.android.ui.activity;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.welvoro.insthub.android.R;
import com.welvoro.insthub.android.manager.ServiceApi;
import com.welvoro.insthub.android.model.BaseResult;
import com.welvoro.insthub.android.ui.adapter.ViewPagerAdapter;
import com.welvoro.insthub.android.ui.basic.BaseActivity;
import com.welvoro.insthub.android.ui.utils.MD5;
import com.welvoro.insthub.android.ui.utils.Utils;
import com.welvoro.insthub.android.ui.widget.CommonHeadView;
import com.welvoro.insthub.android.ui.widget.CustomViewPager;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegisterActivity extends BaseActivity {

    private CommonHeadView mCommonHeadView;
    /**
     * Holds the inflated pages in adapter order, so list index equals pager position: 0 phone, 1
     * code, 2 password and nickname. selectPage and the setCurrentItem calls use the same
     * numbering.
     */
    private ArrayList<View> mViews = new ArrayList<View>();

    private View mPage1;
    private View mPage2;
    private View mPage3;

    private CustomViewPager mPager;

    private CheckBox mCheckBox;

    private TextView tvProtocol;
    private Button btGetVerification;

    /**
     * Read twice, when the code is requested and again at final submit. The number registered is
     * whatever the field holds when the password page is submitted.
     */
    private EditText etPhoneConent;

    private TextView tvRegisterTitle1;
    private TextView tvRegisterTitle2;
    private TextView tvRegisterTitle3;

    //page2
    private TextView tvVerificationState;
    /**
     * The code typed here is not sent anywhere on step 1; it only travels with the final
     * registerAction request.
     */
    private EditText etInputVerfication;
    private Button btSumbitVerification;

    //page 3
    private EditText etNewPassword;
    private EditText etConfirmPassword;
    private Button btSumbitPassword;

    private EditText etNick;


    @Override
    protected void bindViewById() {
        mCommonHeadView = findViewByIds(R.id.view_top_bar);
        mCommonHeadView.setLeftImgDrawable(R.drawable.icon_back);
        mCommonHeadView.setTitle(R.string.title_register);

        tvRegisterTitle1 = (TextView) findViewById(R.id.tv_register_title1);
        tvRegisterTitle2 = (TextView) findViewById(R.id.tv_register_title2);
        tvRegisterTitle3 = (TextView) findViewById(R.id.tv_register_title3);

        // Each page is inflated with a null parent, so layout params declared on the page's root
        // element are not applied at inflation time.
        mPage1 = LayoutInflater.from(this).inflate(R.layout.layout_register_page1, null);

        mCheckBox = (CheckBox) mPage1.findViewById(R.id.checkbox);

        tvProtocol = (TextView) mPage1.findViewById(R.id.tv_protocol);
        // setFlags overwrites the paint's whole flag set with the underline flag alone rather than
        // adding it to the existing flags.
        tvProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        btGetVerification = (Button) mPage1.findViewById(R.id.bt_get_verification);

        etPhoneConent = (EditText) mPage1.findViewById(R.id.et_phone);

        mPage2 = LayoutInflater.from(this).inflate(R.layout.layout_register_page2, null);

        tvVerificationState = (TextView) mPage2.findViewById(R.id.et_verfication_state);

        etInputVerfication =  (EditText) mPage2.findViewById(R.id.et_input_verfication);
        btSumbitVerification = (Button) mPage2.findViewById(R.id.bt_sumbit_verfication);

        mPage3 = LayoutInflater.from(this).inflate(R.layout.layout_register_page3, null);

        etNewPassword = (EditText) mPage3.findViewById(R.id.et_password);
        etConfirmPassword = (EditText) mPage3.findViewById(R.id.et_confirm_password);
        btSumbitPassword = (Button) mPage3.findViewById(R.id.bt_sumbit_password);
        etNick = (EditText) mPage3.findViewById(R.id.et_nick);

        mPager = (CustomViewPager) findViewById(R.id.viewpager);

        mViews.add(mPage1);
        mViews.add(mPage2);
        mViews.add(mPage3);
        mPager.setAdapter(new ViewPagerAdapter(mViews));
        mPager.setIntercepted(true);

        // Starts on step 0, highlighting its title, before any listener is attached.
        selectPage(0);

    }

    @Override
    protected void bindEventListener() {
        mCommonHeadView.btRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(RegisterActivity.class);
            }
        });
        mCommonHeadView.btLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btGetVerification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked before the request. The reply goes to scodeCallback,
                // which decides whether the wizard advances.
                if (TextUtils.isEmpty(etPhoneConent.getText().toString())) {
                    showShortToast("请输入手机号码");
                } else {
                    // Both branches of scodeCallback dismiss this dialog, so it never outlives the
                    // request.
                    showLoadDialog("正在获取验证码");
                    ServiceApi.getConnection().getScodeAction(etPhoneConent.getText().toString(),
                            1, scodeCallback);
                }

            }
        });

        btSumbitVerification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Advancing needs only a non-empty code; nothing is verified at this point.
                if (TextUtils.isEmpty(etInputVerfication.getText().toString())) {
                    showShortToast("请输入验证码");
                } else {
                    mPager.setCurrentItem(2);
                    selectPage(2);
                }
            }
        });

        btSumbitPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If either password field is empty, control falls to the prompt in the trailing
                // else. If both are filled, the checks run in order: mismatch, then empty
                // nickname, then the request.
                if (!(TextUtils.isEmpty(etNewPassword.getText().toString()) ||
                        TextUtils.isEmpty(etConfirmPassword.getText().toString()))) {
                    String newPassword = etNewPassword.getText().toString();
                    String confirmPassword = etConfirmPassword.getText().toString();

                    if (!newPassword.equals(confirmPassword)) {
                        showShortToast("请输入正确的密码！");
                    } else if (TextUtils.isEmpty(etNick.getText().toString())) {
                        showShortToast("请输入昵称！");
                    } else {
                        showLoadDialog("正在注册信息");
                        // Arguments in order: phone from step 0, nickname, the upper-cased MD5
                        // digest of the password bytes in the platform default charset, the code
                        // from step 1, and a fixed platform tag. The reply goes to
                        // registerCallback.
                        ServiceApi.getConnection().registerAction(
                                etPhoneConent.getText().toString(),
                                etNick.getText().toString(),
                                MD5.getMessageDigest(etNewPassword.getText().toString().getBytes()).toUpperCase(),
                                etInputVerfication.getText().toString(),
                                "ANDROID",
                                registerCallback);
                    }
                } else showShortToast("请输入密码！");
            }
        });
    }

    @Override
    protected void bindData() {

    }

    @Override
    protected int bindResourceId() {
        return R.layout.layout_register;
    }

    /**
     * Gives only the chosen step's title the pressed colour, then moves the pager there. An index
     * outside 0 to 2 skips the recolouring but still reaches setCurrentItem.
     */
    public void selectPage(int pageNum) {
        switch (pageNum){
            case 0:
                tvRegisterTitle1.setTextColor(getResources().getColor(R.color.state_title_pressed));
                tvRegisterTitle2.setTextColor(getResources().getColor(R.color.state_title_normal));
                tvRegisterTitle3.setTextColor(getResources().getColor(R.color.state_title_normal));
                break;

            case 1:
                tvRegisterTitle1.setTextColor(getResources().getColor(R.color.state_title_normal));
                tvRegisterTitle2.setTextColor(getResources().getColor(R.color.state_title_pressed));
                tvRegisterTitle3.setTextColor(getResources().getColor(R.color.state_title_normal));

                // Rebuilt from the current phone field each time step 1 is shown, with the number
                // passed through Utils.butildPasswordPhoneNum.
                tvVerificationState.setText("验证码短信已经发送到" + Utils.butildPasswordPhoneNum(etPhoneConent.getText().toString()));
                break;

            case 2:
                tvRegisterTitle1.setTextColor(getResources().getColor(R.color.state_title_normal));
                tvRegisterTitle2.setTextColor(getResources().getColor(R.color.state_title_normal));
                tvRegisterTitle3.setTextColor(getResources().getColor(R.color.state_title_pressed));
                break;
        }

        mPager.setCurrentItem(pageNum);
    }

    /**
     * A body with code 0 means success and finishes the activity. Any other code shows the server
     * message, and a null body shows a generic failure. Transport or conversion errors reach
     * failure and show the Retrofit error text.
     */
    Callback<BaseResult> registerCallback = new Callback<BaseResult>() {
        @Override
        public void success(BaseResult baseResult, Response response) {
            dismissLoadDialog();
            if (null != baseResult) {
                if (baseResult.getCode() == 0) {
                    showShortToast("注册成功");
                    finish();
                } else showShortToast("注册失败：" + baseResult.getMessage());
            } else showShortToast("注册失败");
        }

        @Override
        public void failure(RetrofitError error) {
            dismissLoadDialog();
            showShortToast(error.getMessage());
        }
    };

    private Callback<BaseResult> scodeCallback = new Callback<BaseResult>() {
        @Override
        public void failure(RetrofitError error) {
            dismissLoadDialog();
            showShortToast("获取验证码失败！");
        }

        @Override
        public void success(BaseResult baseResult, Response response) {
            // A null body or non-zero code is routed into failure. failure never reads its
            // argument, so passing null only dismisses the dialog and shows the fixed error toast.
            if (baseResult == null || baseResult.getCode() != 0) {
                failure(null);
                return;
            }
            // Only a successful reply advances. selectPage(1) also fills in the sent-to text built
            // from the phone field.
            mPager.setCurrentItem(1);
            selectPage(1);
            dismissLoadDialog();
            showShortToast("验证码请求成功！");
        }
    };
}
