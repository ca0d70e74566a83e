/*
 * Binds one device to a row of the device item layout. Name and type text come from the record
 * through DeviceUtils. The numeric device state drives the status text and also the look of a
 * separate booking label, which shows the same state text.
 */
package com.welvoro.insthub.android.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvoro.insthub.android.R;
import com.welvoro.insthub.android.model.DeviceResult;
import com.welvoro.insthub.android.ui.utils.DeviceUtils;

import java.util.List;

public class DeviceAdapter extends BasicListAdapter<DeviceResult> {

	public DeviceAdapter(Context ctx, List<DeviceResult> mlist) {
		super(ctx, mlist, R.layout.layout_device_item);
	}

 
	@Override
	protected void setViewHolder(int position, DeviceResult bean) {
		ImageView tvDeviceHead = getViewById(R.id.iv_book_item_head);
		TextView tvDeviceName = getViewById(R.id.tv_device_name);
		TextView tvDeviceType = getViewById(R.id.tv_device_type);
		TextView tvDeviceStatus = getViewById(R.id.tv_device_state);
		TextView tvDeviceBook = getViewById(R.id.tv_device_book);
		tvDeviceName.setText(bean.getDevice_name());
		tvDeviceType.setText(DeviceUtils.getDevceEType(bean.getDevice_etype()));
		tvDeviceStatus.setText(DeviceUtils.getDevceState(bean.getDevice_state()));
		tvDeviceBook.setText(DeviceUtils.getDevceState(bean.getDevice_state()));
		// Rows are recycled, so the background is reset to transparent first. Without this, a row
		// last bound in state 3 would keep the green button background.
		tvDeviceBook.setBackgroundColor(Color.TRANSPARENT);
		// States 0, 1, 2, 4 and 5 all give the label the B_black_50 text colour. Only state 3
		// turns it into a green button with white text and forces it visible. Any other value
		// keeps the current colour.
		switch (bean.getDevice_state()) {
		case 0:
			tvDeviceBook.setTextColor(tvDeviceBook.getResources().getColor(R.color.B_black_50));
			break;
		case 1:
			tvDeviceBook.setTextColor(tvDeviceBook.getResources().getColor(R.color.B_black_50));
			break;
		case 2:
			tvDeviceBook.setTextColor(tvDeviceBook.getResources().getColor(R.color.B_black_50));
			break;
		case 3:
			tvDeviceBook.setBackgroundResource(R.drawable.drawable_circle_green_button);
			tvDeviceBook.setVisibility(View.VISIBLE);
			tvDeviceBook.setTextColor(tvDeviceBook.getResources().getColor(R.color.white));
			break;
		case 4:
			tvDeviceBook.setTextColor(tvDeviceBook.getResources().getColor(R.color.B_black_50));
			break;
		case 5:
			tvDeviceBook.setTextColor(tvDeviceBook.getResources().getColor(R.color.B_black_50));
			break;
		default:
			break;
		}
	} 
}
