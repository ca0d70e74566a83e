/*
 * Lets the user type a recharge amount on an on-screen keypad, pick a payment type and pay.
 * Pressing submit sends a recharge request through ServiceApi, and orderCallback passes the
 * returned order to PaymentTask. PaymentTask fetches a charge string from Constant.PAY_URL in the
 * background, then starts the in-app payment activity for a result. onActivityResult reads the
 * outcome; on success it refreshes the user through callback, whose bindData call redraws the
 * balance. payType is the shared state: the pay-type dialog sets it through onSelectType, and the
 * label, submit handler and getChannel read it.
 */
package com.welvoro.insthub.android.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvoro.insthub.android.BaseApplication;
import com.welvoro.insthub.android.R;
import com.welvoro.insthub.android.callback.SelectPayTypeCallback;
import com.welvoro.insthub.android.constant.Constant;
import com.welvoro.insthub.android.manager.ServiceApi;
import com.welvoro.insthub.android.model.OrderInfo;
import com.welvoro.insthub.android.model.PayChargeResult;
import com.welvoro.insthub.android.model.PayOrderResult;
import com.welvoro.insthub.android.model.api.ApiRechargeOrder;
import com.welvoro.insthub.android.model.api.ApiUser;
import com.welvoro.insthub.android.ui.basic.BaseActivity;
import com.welvoro.insthub.android.ui.utils.HttpConnectionUtil;
import com.welvoro.insthub.android.ui.widget.CommonHeadView;
import com.welvoro.insthub.android.ui.widget.DialogWidget;
import com.insthub.common.debug.L;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RechargeActivity extends BaseActivity implements SelectPayTypeCallback {

    private CommonHeadView mCommonHeadView;

    private LinearLayout mPayTypeBar;
    private TextView tvPayType;//支付类型显示
    private TextView tvTotalAmount;//帐户余额显示
    private TextView tvInputAmount;//输入金额显示
    private Button btSumbit;

    /**
     * Only onSelectType writes this field. Values outside 0–2 leave the label unchanged, and
     * getChannel then falls back to CHANNEL_ALIPAY.
     */
    private int payType = 0;//0支付宝; 1微信; 2银联

    /**
     * onActivityResult matches this code to recognise the return from the payment activity
     * launched by PaymentTask or chargeCallback.
     */
    private static final int REQUEST_CODE_PAYMENT = 1;

    /**
     * getChannel puts these strings in the "channel" request parameter of PaymentTask.
     */
    public static final String CHANNEL_ALIPAY = "alipay";//支付宝支付
    public static final String CHANNEL_UPMP = "upacp";// 银联支付
    public static final String CHANNEL_WECHAT = "wx";//微信支付

    /**
     * Handles the reply to the recharge request. Only code 0 with non-null data moves on to
     * PaymentTask. On success the loading dialog stays up until PaymentTask.onPostExecute
     * dismisses it.
     */
    private Callback<ApiRechargeOrder> orderCallback = new Callback<ApiRechargeOrder>() {
        @Override
        public void failure(RetrofitError error) {
            dismissLoadDialog();
            showShortToast("支付失败");
        }

        @Override
        public void success(ApiRechargeOrder result, Response response) {
            if (result != null && result.getCode() == 0 && result.getData() != null) {
                new PaymentTask().execute(result.getData());
            }else {
                showShortToast("支付失败");
            }
        }
    };

    /**
     * Handles refreshLoginAction after a successful payment. Code 0 with data replaces the cached
     * user and rebinds, so the new balance shows. A non-null result with another code leaves the
     * cached user as it was.
     */
    private Callback<ApiUser> callback = new Callback<ApiUser>(){

        @Override
        public void failure(RetrofitError error) {
            showShortToast(error.getMessage());
        }

        @Override
        public void success(ApiUser result, Response response) {
            if(result!=null){
                if(result.getCode()==0&&result.getData()!=null){
                    BaseApplication.getInstance().setUserData(result.getData());
                    bindData();
                }
            }else{
                BaseApplication.getInstance().setUserData(null);
                bindData();
            }
        }


    };

    /**
     * Starts the payment activity directly from a service reply. It requires code 0 and a
     * non-empty charge string, otherwise it shows the failure toast.
     */
    private Callback<PayChargeResult> chargeCallback = new Callback<PayChargeResult>() {
        @Override
        public void failure(RetrofitError error) {
        }

        @Override
        public void success(PayChargeResult result, Response response) {
            dismissLoadDialog();
            if (result != null && result.getCode() == 0 && !TextUtils.isEmpty(result.getData())) {
                Log.d("charge", result.getData());
                Intent intent = new Intent();
                String packageName = getPackageName();
                // The target is resolved inside this app's own package, so an activity named
                // package + ".wxapi.WXPayEntryActivity" must be declared there.
                ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
                intent.setComponent(componentName);
                intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", result.getData());
                startActivityForResult(intent, REQUEST_CODE_PAYMENT);
            } else {
                showShortToast("支付失败");
            }
        }
    };

    @Override
    protected void bindViewById() {

        // The views found here are kept in fields for bindData and the listeners, so this must run
        // before either.
        mCommonHeadView = findViewByIds(R.id.view_top_bar);
        mCommonHeadView.setLeftImgDrawable(R.drawable.icon_back);
        mCommonHeadView.setTitle(R.string.title_recharge);


        mPayTypeBar = findViewByIds(R.id.lly_order_pay_bar);
        tvPayType = findViewByIds(R.id.tv_order_pay_type);
        tvTotalAmount = findViewByIds(R.id.tv_total_amount);
        tvInputAmount = findViewByIds(R.id.tv_input_amount);
        btSumbit = findViewByIds(R.id.bt_sumbit);
    }

    @Override
    protected void bindEventListener() {

        mCommonHeadView.btLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPayTypeBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets this activity as its SelectPayTypeCallback, so the user's choice
                // comes back through onSelectType.
                Dialog dialog = DialogWidget.createSelectPayDialog(getActivity(),RechargeActivity.this);
                dialog.show();
            }
        });
        // Each key appends one character through inputContent. There is no length or decimal
        // check, so pressing 1, 2, . and 5 gives "12.5".
        findViewByIds(R.id.bt_key_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputContent("1");
            }
        });
        findViewByIds(R.id.bt_key_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputContent("2");
            }
        });
        findViewByIds(R.id.bt_key_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputContent("3");
            }
        });
        findViewByIds(R.id.bt_key_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputContent("4");
            }
        });
        findViewByIds(R.id.bt_key_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputContent("5");
            }
        });
        findViewByIds(R.id.bt_key_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputContent("6");
            }
        });
        findViewByIds(R.id.bt_key_7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputContent("7");
            }
        });
        findViewByIds(R.id.bt_key_8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputContent("8");
            }
        });
        findViewByIds(R.id.bt_key_9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputContent("9");
            }
        });
        findViewByIds(R.id.bt_key_point).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputContent(".");
            }
        });
        findViewByIds(R.id.bt_key_0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputContent("0");
            }
        });
        // Removes the last typed character; see deleteContent.
        findViewByIds(R.id.bt_key_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteContent();
            }
        });
        btSumbit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text and a lone "." are rejected here because Float.valueOf throws
                // NumberFormatException on both.
                if(tvInputAmount.getText().toString().length()==0){
                    showShortToast("请输入金额");
                }else if(tvInputAmount.getText().toString().length()==1&&tvInputAmount.getText().toString().equals(".")){
                    showShortToast("请输入金额");
                }else{

                    OrderInfo orderInfo = new OrderInfo();

                    orderInfo.setRecharge_uid(BaseApplication.getInstance().getUserData().getUid());
                    orderInfo.setRecharge_name(BaseApplication.getInstance().getUserData().getUnick());
                    orderInfo.setRecharge_amount(Float.valueOf(tvInputAmount.getText().toString()));
                    orderInfo.setRecharge_des("充值");
                    // Uses the same payType-to-channel mapping as getChannel.
                    switch (payType){
                        case 0:
                            orderInfo.setRecharge_channel(CHANNEL_ALIPAY);
                            break;
                        case 1:
                            orderInfo.setRecharge_channel(CHANNEL_WECHAT);
                            break;
                        case 2:
                            orderInfo.setRecharge_channel(CHANNEL_UPMP);
                            break;
                    }
                    // orderCallback.failure or PaymentTask.onPostExecute dismisses this dialog.
                    showLoadDialog("正在提交充值数据");
                    // The amount is parsed again from the text ("12.5" becomes 12.5f) and sent
                    // with the user's uid, nickname and a fixed description. The reply arrives in
                    // orderCallback.
                    ServiceApi.getConnection().recharge(BaseApplication.getInstance().getUserData().getUid(), Float.valueOf(tvInputAmount.getText().toString()),"充值",BaseApplication.getInstance().getUserData().getUnick(),orderCallback);
                }

            }
        });
    }

    public void loadPay() {
    }

    /**
     * Appends to the current text; for example "12" plus "3" gives "123".
     */
    private void inputContent(String data){
        StringBuffer sb = new StringBuffer();
        sb.append(tvInputAmount.getText().toString());
        sb.append(data);
        tvInputAmount.setText(sb.toString());
    }
    /**
     * Does nothing when the text is empty; otherwise drops one character, so "12.5" becomes "12.".
     */
    private void deleteContent(){
        if(tvInputAmount.getText().toString().length()>0){
            String content = tvInputAmount.getText().toString();
            tvInputAmount.setText(content.substring(0,content.length()-1));
        }
    }
    /**
     * Sets the pay-type label from payType. Any other value keeps the previous text.
     */
    private void changePayType(){
        switch (payType){
            case 0:
                tvPayType.setText(R.string.str_pay_alipay);
                break;
            case 1:
                tvPayType.setText(R.string.str_wx_pay);
                break;
            case 2:
                tvPayType.setText(R.string.str_yinlian_pay);
                break;
        }
    }

    /**
     * CHANNEL_ALIPAY is the starting value, so a payType outside 0–2 still yields a channel.
     * PaymentTask calls this from its background thread.
     */
    public String getChannel() {
        String channel = CHANNEL_ALIPAY;
        switch (payType) {
            case 0:
                channel = CHANNEL_ALIPAY;
                break;
            case 1:
                channel = CHANNEL_WECHAT;
                break;
            case 2:
                channel = CHANNEL_UPMP;
                break;
        }
        return channel;
    }

    @Override
    protected void bindData() {
        // Shows the cached user's total amount with "元" appended. It reads getUserData() directly,
        // so a user must be cached when this runs.
        tvTotalAmount.setText(BaseApplication.getInstance().getUserData().getUtotalamount()+"元");
        changePayType();
    }

    @Override
    protected int bindResourceId() {
        return R.layout.layout_recharge;
    }

    /**
     * Fetches the charge string for one order off the main thread, then starts the payment
     * activity on the main thread.
     */
    class PaymentTask extends AsyncTask<PayOrderResult, Void, String> {

        private Dialog dialog;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(PayOrderResult... pr) {
            // Only the first argument is used. The request carries the user's uid as the token,
            // plus the order number, app id and current channel.
            PayOrderResult info = pr[0];
            String data = null;
            try {
                Bundle bundle = new Bundle();
                bundle.putString("token", BaseApplication.getInstance().getUserData().getUid());
                bundle.putString("order_no",info.getOrder_no());
                bundle.putString("app_id","YOUR_APP_ID");
                bundle.putString("channel", getChannel());

                String url=Constant.PAY_URL;
                String response = HttpConnectionUtil.openUrl(url, "GET", bundle);
                L.i("Retrofit-Connection", response);
                JSONObject jsonObject = new JSONObject(response);
                // If the "data" key is missing, or any exception occurs (network or JSON), data
                // stays null and onPostExecute reports failure.
                if (jsonObject.has("data"))
                    data = jsonObject.getString("data");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String data) {
            dismissLoadDialog();
            // Null, empty, the literal "null", or a string of 30 characters or fewer counts as
            // failure. For example, a 20-character reply shows the toast and nothing is launched.
            if (TextUtils.isEmpty(data) || data.equals("null") || data.length()<=30) {
                showShortToast("支付失败");
                return;
            }
            Log.d("charge", data);
            //构建Intent
            Intent intent = new Intent();
            String packageName = getPackageName();
            ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
            intent.setComponent(componentName);
            // Uses the same component and extra key as chargeCallback, so both paths reach
            // onActivityResult with REQUEST_CODE_PAYMENT.
            intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", data);
            startActivityForResult(intent, REQUEST_CODE_PAYMENT);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //支付页面返回处理
        if (requestCode == REQUEST_CODE_PAYMENT) {
            // With RESULT_OK and extras, pay_result decides the outcome. "success" refreshes the
            // user so the balance updates, "fail" shows error_msg, and any other value does
            // nothing. RESULT_CANCELED shows a toast, and other result codes are ignored.
            if (resultCode == Activity.RESULT_OK && data.getExtras() != null) {
                String result = data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg");
                data.getExtras().getString("extra_msg");
                if(result.equals("cancel")){
                    showShortToast("取消充值");
                }else if(result.equals("success")){
                    showShortToast("充值成功");
                    // The refreshed user goes to callback, which stores it and calls bindData to
                    // redraw the balance.
                    ServiceApi.getConnection().refreshLoginAction(BaseApplication.getInstance().getUserData().getUid(),callback);
                }else if(result.equals("fail")){
                    showShortToast(errorMsg);
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                showShortToast("取消支付");
            }
        }
    }

    @Override
    public void onSelectType(int type) {
        // The new type is used by the next submit and by getChannel in PaymentTask; changePayType
        // only updates the label.
        payType = type;
        changePayType();
    }

    /**
     * Joins the title and each non-empty message with newlines, so ("A", "", "B") gives "A\nB".
     * The OK button has no listener and just closes the dialog.
     */
    public void showMsg(String title, String msg1, String msg2) {
        String str = title;
        if (null != msg1 && msg1.length() != 0) {
            str += "\n" + msg1;
        }
        if (null != msg2 && msg2.length() != 0) {
            str += "\n" + msg2;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(str);
        builder.setTitle("提示");
        builder.setPositiveButton("OK", null);
        builder.create().show();
    }

}
