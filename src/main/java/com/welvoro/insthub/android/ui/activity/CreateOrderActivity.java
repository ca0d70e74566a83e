/*
 * Shows the charging device passed in the intent, lets the user pick a charging mode and submits a
 * charge order for it. bindData starts in mode 4, which needs no typed value. onSelectType, called
 * at start or from the type dialog, stores the mode in etype and sets up the input bar. The submit
 * handler and the order callback both read etype. A successful reply sends the order data and
 * device on to WorksActivity and closes this screen.
 */
package com.welvoro.insthub.android.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvoro.insthub.android.BaseApplication;
import com.welvoro.insthub.android.R;
import com.welvoro.insthub.android.callback.SelectPayTypeCallback;
import com.welvoro.insthub.android.manager.ServiceApi;
import com.welvoro.insthub.android.model.DeviceResult;
import com.welvoro.insthub.android.model.api.ApiCharge;
import com.welvoro.insthub.android.ui.basic.BaseActivity;
import com.welvoro.insthub.android.ui.utils.DeviceUtils;
import com.welvoro.insthub.android.ui.widget.CommonHeadView;
import com.welvoro.insthub.android.ui.widget.DialogWidget;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CreateOrderActivity extends BaseActivity implements SelectPayTypeCallback {

	/**
	 * Extras key for the DeviceResult. bindData reads it through getIntent().getExtras() with no
	 * check, so callers must always supply it.
	 */
	public static final String KEY_DEVICE = "DEVICE";
	private View rootView;
	private TextView tvDeviceName, tvElecType, tvEneType;
	private EditText tvElecData;
	private TextView tvElectState;
	private Button btSumbitOrder;
	private CommonHeadView mCommonHeadView;
	private LinearLayout tvDataBar, llySelectEneType;
	private ApiCharge mApiCharge;
	private DeviceResult mDeviceResult;
	/**
	 * Chosen charging mode, 1 to 4. Only onSelectType writes it. It starts as 4 because bindData
	 * calls onSelectType(4).
	 */
	private int etype;

	private TextView tvDataUnit;
	private View dataline;
	private TextView tvTypeTitle, tvTotalAmount;

	@Override
	protected int bindResourceId() {
		return R.layout.layout_build_order;
	}

	@Override
	protected void bindViewById() {
		mCommonHeadView = (CommonHeadView) findViewById(R.id.view_top_bar);
		mCommonHeadView.setLeftImgDrawable(R.drawable.icon_back);
		mCommonHeadView.setTitle("充电订单");
		tvDeviceName = findViewByIds(R.id.tv_device_name);
		tvElecType = findViewByIds(R.id.tv_elec_type);
		tvElecData = findViewByIds(R.id.tv_elec_price);
		tvDataBar = findViewByIds(R.id.lly_data_bar);
		tvDataUnit = findViewByIds(R.id.tv_elec_unit);
		dataline = findViewByIds(R.id.data_line);

		tvElectState = findViewByIds(R.id.tv_elec_state);
		tvEneType = findViewByIds(R.id.tv_order_pay_type);
		btSumbitOrder = findViewByIds(R.id.bt_sumbit);
		tvTypeTitle = findViewByIds(R.id.tv_type_title);
		llySelectEneType = findViewByIds(R.id.lly_order_pay_bar);
		tvTotalAmount = findViewByIds(R.id.tv_total_amount);

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (BaseApplication.getInstance().getUserData() != null) {
			// The balance is read again on every resume, so the label is current after the user
			// returns from another screen such as login.
			tvTotalAmount.setText(BaseApplication.getInstance().getUserData().getUtotalamount() + "元");
		} else
			tvTotalAmount.setText("?");
	}

	@Override
	protected void bindData() {
		mDeviceResult = (DeviceResult) getIntent().getExtras().get(KEY_DEVICE);
		tvDeviceName.setText(mDeviceResult.getDevice_name());
		tvElecType.setText(DeviceUtils.getDevceEType(mDeviceResult.getDevice_etype()));
		tvElectState.setText(DeviceUtils.getDevceState(mDeviceResult.getDevice_state()));
		// Mode 4 hides the input bar, so the order can be submitted without a typed value.
		onSelectType(4);
	}

	@Override
	protected void bindEventListener() {
		mCommonHeadView.btLeftImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		llySelectEneType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog gets this activity as its SelectPayTypeCallback, so the user's choice
				// comes back through onSelectType.
				Dialog dialog = DialogWidget.createSelectTypeDialog(getActivity(), CreateOrderActivity.this);
				dialog.show();
			}
		});

		btSumbitOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// There must be a logged-in user with a positive balance before the request is
				// sent. Otherwise the handler opens login or shows a toast and stops.
				if (BaseApplication.getInstance().getUserData() == null) {
					startActivity(LoginActivity.class);
					showShortToast("请先登录");
					return;
				} else if (BaseApplication.getInstance().getUserData().getUtotalamount() <= 0) {
					showShortToast("您的余额不足，请充值后再充电");
					return;
				}
				// The request goes out if the mode is 4, the input bar is hidden, or some value
				// has been typed. For example, etype 2 with the bar visible and the field empty
				// makes the bar visible and asks for a time. Case 1 only shows a toast.
				if (etype == 4 || tvDataBar.getVisibility() != View.VISIBLE
						|| !TextUtils.isEmpty(tvElecData.getText().toString())) {
					showLoadDialog("正在提交充电数据");
					ServiceApi.getConnection().createChargeOrder(
							BaseApplication.getInstance().getUserData().getUid(), mDeviceResult.getStation_id(),
							mDeviceResult.getDevice_id(), mDeviceResult.getDevice_etype(), etype,
							tvElecData.getText().toString(), chargeOrderCallback);
				} else {
					switch (etype) {
					case 1:
						showShortToast("请输入充电度数");
						break;
					case 2:
						tvDataBar.setVisibility(View.VISIBLE);
						tvEneType.setText(R.string.str_e_type2);
						showShortToast("请输入充电时间");
						break;
					case 3:
						tvDataBar.setVisibility(View.VISIBLE);
						tvEneType.setText(R.string.str_e_type3);
						showShortToast("请输入充电金额");
						break;
					}

				}
			}
		});
	}

	@Override
	public void onSelectType(int type) {
		// Cases 1 to 3 show the input bar and set its label, unit and title. Case 4 hides the bar
		// and the divider line. Any other value changes no view but is still stored in etype.
		switch (type) {
		case 1:
			tvEneType.setText(R.string.str_e_type1);
			tvDataBar.setVisibility(View.VISIBLE);
			tvDataUnit.setText("度");
			tvTypeTitle.setText(R.string.str_dianliang);
			break;
		case 2:
			tvDataBar.setVisibility(View.VISIBLE);
			tvEneType.setText(R.string.str_e_type2);
			tvDataUnit.setText("分钟");
			tvTypeTitle.setText(R.string.str_time);
			break;
		case 3:
			tvDataBar.setVisibility(View.VISIBLE);
			tvEneType.setText(R.string.str_e_type3);
			tvDataUnit.setText("元");
			tvTypeTitle.setText(R.string.str_amount);
			break;
		case 4:
			tvDataBar.setVisibility(View.GONE);
			tvEneType.setText(R.string.str_e_type4);
			dataline.setVisibility(View.GONE);
			break;
		}

		etype = type;

	};

	private Callback<ApiCharge> chargeOrderCallback = new Callback<ApiCharge>() {

		@Override
		public void failure(RetrofitError error) {
			dismissLoadDialog();
			showShortToast(error.getMessage());
		}

		@Override
		public void success(ApiCharge apicharge, Response response) {
			dismissLoadDialog();
			// A null body, a non-zero code or missing data all count as failure. The server's
			// message is shown when there is a body.
			if (apicharge == null || apicharge.getCode() != 0 || apicharge.getData() == null) {
				showShortToast(apicharge == null ? "订单提交失败" : apicharge.getMessage());
				return;
			}
			mApiCharge = apicharge;
			showShortToast("订单提交成功");
			Bundle bundle = new Bundle();
			bundle.putSerializable(WorksActivity.KEY_CHARGE_DATA, mApiCharge.getData());
			// The mode is copied onto the device so that WorksActivity receives it with the device
			// bundle.
			mDeviceResult.setChargingType(etype);

			// For modes 1 to 3 the typed text is parsed with Float.valueOf, so it must be numeric
			// text. This data object was already put into the bundle above, and the lines below
			// set type and value on that same object.
			if (etype != 4) {
				mApiCharge.getData().setEnergy_type(etype);
				mApiCharge.getData().setEnergy_data(Float.valueOf(tvElecData.getText().toString()));
			}
			bundle.putSerializable(WorksActivity.KEY_DEVICE_DATA, mDeviceResult);
			startActivity(WorksActivity.class, bundle);
			defaultFinish();
		}
	};

	private Callback<ApiCharge> prepareCallback = new Callback<ApiCharge>() {
		@Override
		public void failure(RetrofitError error) {
		}

		@Override
		public void success(ApiCharge apicharge, Response response) {
			dismissLoadDialog();
			mApiCharge = apicharge;
			showShortToast("订单提交成功");
		}
	};
}
