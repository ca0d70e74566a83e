package com.zbar.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welvoro.insthub.android.manager.ServiceApi;
import com.welvoro.insthub.android.model.api.ApiDeviceItem;
import com.welvoro.insthub.android.ui.activity.CreateOrderActivity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Stand-in for the ZBar QR-code scanner: instead of the camera, the device code is typed in.
 * On confirm the device is looked up on the server and handed to CreateOrderActivity, as the
 * scanner did; a code the server does not know shows the server's message.
 */
public class QCodeActivity extends Activity {

	private EditText etCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		etCode = new EditText(this);
		etCode.setHint("设备编号");
		Button btSure = new Button(this);
		btSure.setText("确定");
		btSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ServiceApi.getConnection().getDeviceById(etCode.getText().toString().trim(), callback);
			}
		});
		layout.addView(etCode);
		layout.addView(btSure);
		setContentView(layout);
	}

	private Callback<ApiDeviceItem> callback = new Callback<ApiDeviceItem>() {
		@Override
		public void failure(RetrofitError error) {
			Toast.makeText(QCodeActivity.this, "无法获取充电桩数据", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void success(ApiDeviceItem result, Response response) {
			if (result.getCode() == 0 && result.getData() != null) {
				Intent intent = new Intent(QCodeActivity.this, CreateOrderActivity.class);
				intent.putExtra(CreateOrderActivity.KEY_DEVICE, result.getData());
				startActivity(intent);
				finish();
			} else {
				Toast.makeText(QCodeActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	};
}
