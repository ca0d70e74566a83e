/*
 * Booking form for a device passed in through the intent extras. bindData reads the DeviceResult
 * and fills in its name, type and state. Each of the two time bars opens a time dialog tagged with
 * a start or end type code, and this activity is passed as the TimeCallback. onComplateTime writes
 * the picked text into the matching field. Submitting sends the user's uid, both time texts and
 * the device id to addBook, and callback shows the outcome.
 */
package com.welvoro.insthub.android.ui.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvoro.insthub.android.BaseApplication;
import com.welvoro.insthub.android.R;
import com.welvoro.insthub.android.manager.ServiceApi;
import com.welvoro.insthub.android.model.BaseResult;
import com.welvoro.insthub.android.model.DeviceResult;
import com.welvoro.insthub.android.ui.basic.BaseActivity;
import com.welvoro.insthub.android.ui.utils.DeviceUtils;
import com.welvoro.insthub.android.ui.widget.CommonHeadView;
import com.welvoro.insthub.android.ui.widget.DialogWidget;
import com.welvoro.insthub.android.ui.widget.TimeCallback;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * @Description 预约
 */
public class CreateBookActivity extends BaseActivity implements TimeCallback {


    /**
     * Type codes given to createTimeDialog and handed back in onComplateTime to choose which field
     * receives the picked time.
     */
    public static final int KEY_START_TIME = 0;
    public static final int KEY_END_TIME = 1;
    public static final String KEY_DATA = "DATA";


    private CommonHeadView mCommonHeadView;
    private View rootView;
    private Button btSumbitOrder;
    private DeviceResult mDeviceResult;

    private TextView tvDeviceName;
    private TextView tvElecType;
    private TextView tvElecPrice;
    private TextView tvElectState;
    private LinearLayout llySelectEneType;
    private TextView tvEneType;
    private LinearLayout llyStartTimeBar;
    private LinearLayout llyEndTimeBar;
    private TextView tvBookStartTimeType;
    private TextView tvBookEndTimeType;


    @Override
    protected int bindResourceId() {
        return R.layout.layout_build_book;
    }

    @Override
    protected void bindViewById() {
        mCommonHeadView = findViewById(R.id.view_top_bar);
        mCommonHeadView.setLeftImgDrawable(R.drawable.icon_back);
        mCommonHeadView.setTitle("预约");
        tvDeviceName = findViewByIds(R.id.tv_device_name);
        tvElecType = findViewByIds(R.id.tv_elec_type);
        tvElecPrice = findViewByIds(R.id.tv_elec_price);
        tvElectState = findViewByIds(R.id.tv_elec_state);
        tvEneType = findViewByIds(R.id.tv_order_pay_type);
        btSumbitOrder = findViewByIds(R.id.bt_sumbit);
        llyStartTimeBar = findViewByIds(R.id.lly_book_startbar);
        llyEndTimeBar = findViewByIds(R.id.lly_book_endbar);
        tvBookStartTimeType = findViewByIds(R.id.tv_book_starttime);
        tvBookEndTimeType = findViewByIds(R.id.tv_book_endtime);
    }

    @Override
    protected void bindData() {
        // The caller must put a DeviceResult under KEY_DATA; getExtras() and the cast value are
        // used without null checks.
        mDeviceResult = (DeviceResult) getIntent().getExtras().get(KEY_DATA);
        tvDeviceName.setText(mDeviceResult.getDevice_name());
        // DeviceUtils turns the device's type and state codes into display text.
        tvElecType.setText(DeviceUtils.getDevceEType(mDeviceResult.getDevice_etype()));
        tvElectState.setText(DeviceUtils.getDevceState(mDeviceResult.getDevice_state()));
    }

    @Override
    protected void bindEventListener() {

        mCommonHeadView.btLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        btSumbitOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a logged-in user a toast is shown and the login screen opens; no booking
                // is sent.
                if (BaseApplication.getInstance().getUserData() == null) {
                    showShortToast("请先登录");
                    startActivity(LoginActivity.class);
                } else {
                    // Both time fields must hold text; if either is empty the click does nothing
                    // and shows no message. The times are sent exactly as displayed.
                    if (!TextUtils.isEmpty(tvBookStartTimeType.getText().toString()) && !TextUtils.isEmpty(tvBookEndTimeType.getText().toString())) {
                        // Closed in both the failure and success paths of callback.
                        showLoadDialog("正在预定");
                        ServiceApi.getConnection().addBook(BaseApplication.getInstance().getUserData().getUid(), tvBookStartTimeType.getText().toString(), tvBookEndTimeType.getText().toString(), mDeviceResult.getDevice_id(), callback);
                    }
                }
            }
        });


        llyStartTimeBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every click, and the picked time comes back through
                // onComplateTime with KEY_START_TIME.
                Dialog dialog = DialogWidget.createTimeDialog(CreateBookActivity.this, "", KEY_START_TIME, CreateBookActivity.this);
                dialog.show();
            }
        });
        llyEndTimeBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog = DialogWidget.createTimeDialog(CreateBookActivity.this, "", KEY_END_TIME, CreateBookActivity.this);
                dialog.show();
            }
        });
    }


    @Override
    public void onComplateTime(int type, String birth) {

        // Type values other than the two keys are ignored, leaving both fields unchanged.
        switch (type) {
            case KEY_START_TIME:
                tvBookStartTimeType.setText(birth);
                break;
            case KEY_END_TIME:
                tvBookEndTimeType.setText(birth);
                break;
        }
    }


    /**
     * A transport failure and a non-zero result code both show the same failure toast; on success
     * the screen stays open.
     */
    Callback<BaseResult> callback = new Callback<BaseResult>() {
        @Override
        public void failure(RetrofitError error) {
            dismissLoadDialog();
            showShortToast("预约失败");
        }

        @Override
        public void success(BaseResult result, Response response) {
            dismissLoadDialog();
            if (result != null && result.getCode() == 0) {
                showShortToast("预约成功");
            } else {
                showShortToast("预约失败");
            }
        }
    };


}
