/*
 * Opens the login layout with a fixed account and a placeholder password already filled in. Only
 * the header's register button acts, opening RegisterActivity. The back icon is shown but gets no
 * listener here, and the forgot-password and login handlers are empty.
 */
package com.welvoro.insthub.android.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvoro.insthub.android.R;
import com.welvoro.insthub.android.ui.basic.BaseActivity;
import com.welvoro.insthub.android.ui.widget.CommonHeadView;

public class DemoActivity extends BaseActivity {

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
		mCommonHeadView.setRightButtonTitle(R.string.title_register);

		etPhone = findViewByIds(R.id.et_account);
		// These preset values fill the form as soon as its views are bound.
		etPhone.setText("13000000000");
		etPassword = findViewByIds(R.id.et_password);
		etPassword.setText("PASSWORD_PLACEHOLDER");
		btLogin = findViewByIds(R.id.bt_login);
		tvForgPassword = findViewByIds(R.id.tv_forget);

	}

	@Override
	protected void bindData() {
	}

	@Override
	protected void bindEventListener() {
		mCommonHeadView.btRightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(RegisterActivity.class);
			}
		});
		// layout_login has no arrow row, so llyArraw stays null and gets no listener.
		if (llyArraw != null)
			llyArraw.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});

		tvForgPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		btLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

}
