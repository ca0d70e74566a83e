/*
 * Runs password recovery in two steps. A phone number is sent to request a verification code, then
 * the phone and code are sent to findbackPassword, and a success closes the screen. While a code
 * is pending, the code button counts down. A Handler that re-posts its own COUNT_DOWN messages
 * drives this, with arg1 holding the seconds left.
 */
package com.welvoro.insthub.android.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welvoro.insthub.android.R;
import com.welvoro.insthub.android.manager.ServiceApi;
import com.welvoro.insthub.android.model.BaseResult;
import com.welvoro.insthub.android.ui.basic.BaseActivity;
import com.welvoro.insthub.android.ui.widget.CommonHeadView;

import java.util.Timer;
import java.util.TimerTask;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ForgetActivity extends BaseActivity {

	private EditText etPhone, etScode;
	private TextView etGetScode;
	private Button btNext;
	/**
	 * Used as the Handler message code, not as a duration. The countdown length comes from the
	 * literal 60 in scodeCallback.
	 */
	private static final int COUNT_DOWN = 60;
	private CommonHeadView mCommonHeadView;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			switch (message.what) {
			case COUNT_DOWN:
				// When arg1 is 0, the button is enabled again. Otherwise the handler shows the
				// seconds, disables the button and posts the next message one second later with
				// arg1 reduced by one. Starting at 60, it shows 60 down to 1 and then re-enables
				// about a minute later.
				if (message.arg1 == 0) {
					etGetScode.setEnabled(true);
					etGetScode.setText("获取验证码");
				} else {
					etGetScode.setEnabled(false);
					etGetScode.setText(message.arg1 + "秒");
					Message next = mHandler.obtainMessage(COUNT_DOWN);
					message.arg1 -= 1;
					next.arg1 = message.arg1;
					mHandler.sendMessageDelayed(next, 1000);
				}
				break;
			}
		}
	};
	private final Timer timer = new Timer();
	private final TimerTask task = new TimerTask() {
		@Override
		public void run() {
			mHandler.sendEmptyMessage(1);
		}
	};

	@Override
	protected int bindResourceId() {
		return R.layout.layout_forget;
	}

	@Override
	protected void bindViewById() {
		mCommonHeadView = findViewByIds(R.id.view_top_bar);
		mCommonHeadView.setLeftImgDrawable(R.drawable.icon_back);
		mCommonHeadView.setTitle("找回密码");
		etPhone = findViewByIds(R.id.et_account);
		etScode = findViewByIds(R.id.et_scode);
		etGetScode = findViewByIds(R.id.tv_getscode);
		btNext = findViewByIds(R.id.bt_next);

	}

	@Override
	protected void bindData() {
	}

	@Override
	protected void bindEventListener() {
		mCommonHeadView.btLeftImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		etGetScode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(etPhone.getText().toString())) {
					showShortToast("请输入手机号码");
					return;
				} else {
					showLoadDialog("正在获取验证码");
					ServiceApi.getConnection().getScodeAction(etPhone.getText().toString(), 2, scodeCallback);
				}
			}
		});

		btNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(etPhone.getText().toString())
						|| TextUtils.isEmpty(etScode.getText().toString())) {
					showShortToast("请输入手机号码 或验证码");
				} else {
					showLoadDialog("正在验证");
					ServiceApi.getConnection().findbackPassword(etPhone.getText().toString(),
							etScode.getText().toString(), callbackOathScode);
				}
			}
		});
	}

	private Callback<BaseResult> scodeCallback = new Callback<BaseResult>() {

		@Override
		public void failure(RetrofitError error) {
			dismissLoadDialog();
			showShortToast("获取验证码失败！");
		}

		@Override
		public void success(BaseResult result, Response response) {
			// A null or non-zero result goes through failure(null). failure does not use the
			// error, so it dismisses the dialog and shows the generic message.
			if (result == null || result.getCode() != 0) {
				failure(null);
				return;
			}
			// The countdown starts only after the server accepts the request.
			mHandler.obtainMessage(COUNT_DOWN, 60, 0).sendToTarget();
			dismissLoadDialog();
			showShortToast("验证码请求成功！");
		}
	};

	private Callback<BaseResult> callbackOathScode = new Callback<BaseResult>() {
		@Override
		public void failure(RetrofitError error) {
			dismissLoadDialog();
			showShortToast("验证失败！");
		}

		@Override
		public void success(BaseResult baseResult, Response response) {
			dismissLoadDialog();
			// A null body only dismisses the dialog and shows no message.
			if (baseResult != null) {
				if (baseResult.getCode() == 0) {
					showShortToast(baseResult.getMessage());
					finish();
				} else {
					showShortToast(baseResult.getMessage());
				}
			}
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		// Posting a zero count re-enables the code button and resets its text.
		mHandler.obtainMessage(COUNT_DOWN, 0, 0).sendToTarget();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes every queued COUNT_DOWN message, so the self-posting chain stops once the
		// activity is destroyed.
		mHandler.removeMessages(COUNT_DOWN);
	}

}
