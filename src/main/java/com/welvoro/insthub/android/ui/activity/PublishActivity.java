/*
 * Posts a text entry together with the device's location. bindData takes a LocationData from
 * LocationManager once and shows its address. The header's right button requires non-empty text,
 * shows a loading dialog, and sends the uid, text, city, latitude, longitude and the fixed
 * platform string "ANDROID" through ServiceApi.addPublish. The callback dismisses the dialog. On
 * code 0 it closes the screen; otherwise it shows the server's message.
 */
package com.welvoro.insthub.android.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welvoro.insthub.android.BaseApplication;
import com.welvoro.insthub.android.R;
import com.welvoro.insthub.android.manager.LocationManager;
import com.welvoro.insthub.android.manager.ServiceApi;
import com.welvoro.insthub.android.model.BaseResult;
import com.welvoro.insthub.android.model.LocationData;
import com.welvoro.insthub.android.ui.basic.BaseActivity;
import com.welvoro.insthub.android.ui.widget.CommonHeadView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 发布Activity
 */
public class PublishActivity extends BaseActivity {
    private CommonHeadView mCommonHeadView;
    private EditText tvPublishContent;
    private TextView etLocation;

    /**
     * Read once in bindData and reused on every submit, so the location sent is the one from when
     * bindData ran, not from when the button is pressed.
     */
    private LocationData mLocationData;

    @Override
    protected void bindViewById() {
        mCommonHeadView = findViewByIds(R.id.view_top_bar);
        mCommonHeadView.setLeftImgDrawable(R.drawable.icon_back);
        mCommonHeadView.setTitle("提交反馈");
        mCommonHeadView.setRightButtonTitle("提交");

        tvPublishContent = findViewByIds(R.id.et_content);
        etLocation = findViewByIds(R.id.tv_location);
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
                // TextUtils.isEmpty only checks length, so text of only spaces passes this check
                // and is posted.
                if (TextUtils.isEmpty(tvPublishContent.getText().toString())) {
                    showShortToast("请输入内容");
                    return;
                }
                showLoadDialog("正在提交数据");
                // City, latitude and longitude all come from the one mLocationData read in
                // bindData.
                ServiceApi.getConnection().addPublish(BaseApplication.getInstance().getUserData().getUid(), tvPublishContent.getText().toString(),
                        mLocationData.getCity(), mLocationData.getLat(), mLocationData.getLon(), "ANDROID", callback);
            }
        });
    }

    @Override
    protected void bindData() {
        // The address shown here and the coordinates sent later come from the same LocationData
        // object.
        mLocationData = LocationManager.getInstance().getLocationData();
        etLocation.setText(mLocationData.getAddress());
    }

    @Override
    protected int bindResourceId() {
        return R.layout.layout_publish;
    }

    private Callback<BaseResult> callback = new Callback<BaseResult>() {
        @Override
        public void success(BaseResult result, Response response) {
            dismissLoadDialog();
            // A null reply only dismisses the dialog; no toast is shown and the screen stays open.
            if (result != null && result.getCode() == 0) {
                showShortToast("发布成功");
                finish();
            } else if (result != null) {
                showShortToast(result.getMessage());
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // A network failure only dismisses the dialog. The typed text stays in place, so the
            // user can press submit again.
            dismissLoadDialog();
        }
    };
}
