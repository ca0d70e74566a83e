/*
 * Signs the user in. It checks that phone and password are not empty, then calls loginAction with
 * the phone, the uppercased MD5 digest of the password and the client tag "ANDROID". On success it
 * stores the returned user in BaseApplication, sets the same hash as the user's password,
 * registers push with the user's uid and finishes. Header buttons go back or open registration,
 * and the forgot text opens ForgetActivity.
 */
package com.welvoro.insthub.android.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvoro.insthub.android.BaseApplication;
import com.welvoro.insthub.android.R;
import com.welvoro.insthub.android.manager.ServiceApi;
import com.welvoro.insthub.android.model.api.ApiUser;
import com.welvoro.insthub.android.ui.basic.BaseActivity;
import com.welvoro.insthub.android.ui.utils.MD5;
import com.welvoro.insthub.android.ui.widget.CommonHeadView;
import com.tencent.android.tpush.XGPushManager;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginActivity extends BaseActivity {

	private Button btLogin;
	private EditText etPhone, etPassword;
	private LinearLayout llyArraw;
	private TextView tvForgPassword;
	private CommonHeadView mCommonHeadView;

	@Override
	protected int bindResourceId() {
		return R.layout.layout_login;
	}

	@Override
	protected void bindViewById() {
		mCommonHeadView = findViewByIds(R.id.view_top_bar);
		mCommonHeadView.setLeftImgDrawable(R.drawable.icon_back);
		mCommonHeadView.setTitle(R.string.title_login);
		mCommonHeadView.setRightButtonTitle("注册");

		btLogin = findViewByIds(R.id.bt_login);
		tvForgPassword = findViewByIds(R.id.tv_forget);
		etPhone = findViewByIds(R.id.et_account);
		etPassword = findViewByIds(R.id.et_password);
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

		btLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(etPhone.getText().toString())
						|| TextUtils.isEmpty(etPassword.getText().toString())) {
					showShortToast("请输入账号 或密码");
				} else {
					showLoadDialog("正在登陆");
					// Only the digest of the password is sent, never the typed text. getBytes uses
					// the platform default charset.
					ServiceApi.getConnection().loginAction(etPhone.getText().toString(),
							MD5.getMessageDigest(etPassword.getText().toString().getBytes()).toUpperCase(), "ANDROID",
							callback);
				}
			}
		});

		mCommonHeadView.btRightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(RegisterActivity.class);
			}
		});

		tvForgPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(ForgetActivity.class);
			}
		});

	}

	private Callback<ApiUser> callback = new Callback<ApiUser>() {
		@Override
		public void success(ApiUser result, Response response) {
			dismissLoadDialog();
			if (result != null) {
				// Login succeeds only when the code is 0 and data is present. Any other reply
				// shows the server's message.
				if (result.getCode() == 0 && result.getData() != null) {
					BaseApplication.getInstance().setUserData(result.getData());
					// The hash is taken again from the password field when the reply arrives, so
					// it matches whatever the field holds at that moment.
					BaseApplication.getInstance().getUserData().setPassword(
							MD5.getMessageDigest(etPassword.getText().toString().getBytes()).toUpperCase());
					showShortToast("登陆成功");
					// The push service registers the user's uid as its account, which links this
					// device to that user for notifications.
					XGPushManager.registerPush(getApplicationContext(), result.getData().getUid());
					finish();
				} else
					showShortToast("登陆失败:" + result.getMessage());
			} else
				showShortToast("登陆失败");
		}

		@Override
		public void failure(RetrofitError error) {
			dismissLoadDialog();
			showShortToast(error.getMessage());
		}
	};
}
