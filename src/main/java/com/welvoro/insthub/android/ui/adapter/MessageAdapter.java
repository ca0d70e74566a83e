/*
 * Binds one push notification to a row of the message item layout. An icon is chosen from keywords
 * in the title, and the title, update time and content are copied as text.
 */
package com.welvoro.insthub.android.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvoro.insthub.android.R;
import com.welvoro.insthub.android.push.XGNotification;

import java.util.List;

public class MessageAdapter extends BasicListAdapter<XGNotification> {

	public MessageAdapter(Context ctx, List<XGNotification> mlist) {
		super(ctx, mlist, R.layout.layout_message_item);
	}

 
	@Override
	protected void setViewHolder(int position, XGNotification bean) {

		ImageView iv = getViewById(R.id.iv_cdz_head);

		TextView tv_message_title = getViewById(R.id.tv_message_title);
		TextView tv_message_time = getViewById(R.id.tv_message_time);
		TextView tv_message_content = getViewById(R.id.tv_message_content); 

		// Checks run in order and the first keyword found wins, so a title holding both the first
		// and second keyword gets the system icon. A title with none of the keywords also falls
		// back to the system icon.
		if (bean.getTitle().contains("系统")) {
			iv.setImageResource(R.drawable.icon_msg_sys);
		} else if (bean.getTitle().contains("消费")) {
			iv.setImageResource(R.drawable.icon_msg_charge);
		} else if (bean.getTitle().contains("充值")) {
			iv.setImageResource(R.drawable.icon_msg_recharge);
		} else {
			iv.setImageResource(R.drawable.icon_msg_sys);
		}

		tv_message_title.setText(bean.getTitle());
		tv_message_time.setText(bean.getUpdate_time());
		tv_message_content.setText(bean.getContent());

	} 
}
