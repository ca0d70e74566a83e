/*
 * Binds one order record to a row of the order item layout through BasicListAdapter's
 * setViewHolder callback. Station name and order date are shown as given, the device type code
 * becomes text through DeviceUtils with a prefix, and the total is shown between a prefix and a
 * currency sign.
 */
package com.welvoro.insthub.android.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvoro.insthub.android.R;
import com.welvoro.insthub.android.model.ChargeResult;
import com.welvoro.insthub.android.ui.utils.DeviceUtils;

import java.util.List;

public class ChargeAdapter extends BasicListAdapter<ChargeResult> {

	public ChargeAdapter(Context ctx, List<ChargeResult> mlist) {
		super(ctx, mlist, R.layout.layout_order_item);
	}
 
	@Override
	protected void setViewHolder(int position, ChargeResult bean) {
		ImageView iv_charge_head = getViewById(R.id.iv_charge_head);
		TextView tvCharStationName = getViewById(R.id.tv_charge_station_name);
		TextView tvCharDate = getViewById(R.id.tv_charge_date);
		TextView tvChargeDeviceName = getViewById(R.id.tv_charge_device);
		TextView tvChargeType = getViewById(R.id.tv_chage_type);
		TextView tvChargeprice = getViewById(R.id.tv_charge_amount);
		tvCharStationName.setText(bean.getOrder_station_name());
		// The device name field is set to empty text on every bind, so these rows show no device
		// name.
		tvChargeDeviceName.setText(""); 
		tvChargeType.setText("类型："+DeviceUtils.getDevceEType(bean.getOrder_device_type()));
		tvChargeprice.setText("消费："+bean.getOrder_total()+"￥");
		tvCharDate.setText(bean.getOrder_date());
	} 
}
