/*
 * Binds one booking record to a row of the booking item layout, which BasicListAdapter inflates
 * and hands to setViewHolder for each position. Station name, device name, device type text from
 * DeviceUtils and the booking start time with a fixed prefix are copied into text views, and the
 * numeric booking state picks both the status label and its colour.
 */
package com.welvoro.insthub.android.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.welvoro.insthub.android.R;
import com.welvoro.insthub.android.model.BookResult;
import com.welvoro.insthub.android.ui.utils.DeviceUtils;

import java.util.List;

public class BookAdapter extends BasicListAdapter<BookResult> {

	public BookAdapter(Context ctx, List<BookResult> mlist) {
		super(ctx, mlist, R.layout.layout_book_item);
	}

 
	@Override
	protected void setViewHolder(int position, BookResult bean) { 
		TextView tvBookHead = getViewById(R.id.tv_device_station);
		TextView tvBookDeviceName = getViewById(R.id.tv_device_name);
		TextView tvBookType = getViewById(R.id.tv_device_type);
		TextView tvBookState = getViewById(R.id.tv_book_state);
		TextView tvBookTime = getViewById(R.id.tv_book_time);
		tvBookHead.setText(bean.getStation_name());
		tvBookDeviceName.setText(bean.getDevice_name());
		tvBookType.setText(DeviceUtils.getDevceEType(bean.getDevice_etype()));
		tvBookTime.setText("预约时间："+bean.getBook_start_time());
		// State 0 gets an opaque orange-red text colour, and states 1, 2 and 4 share one grey. For
		// state 3 or any other value, the label keeps whatever text and colour the view already
		// had.
		switch (bean.getBook_state()) {
		case 0:
			tvBookState.setText("待消费");
			tvBookState.setTextColor(0xffe44202);
			break;
		case 1:
			tvBookState.setText("已失效 ");
			tvBookState.setTextColor(0xff9b9b9b);
			break;
		case 2:
			tvBookState.setText("已消费");
			tvBookState.setTextColor(0xff9b9b9b);
			break;
		case 4:
			tvBookState.setText("已取消");
			tvBookState.setTextColor(0xff9b9b9b);
			break;
		default:
			break;
		}
	} 
}
