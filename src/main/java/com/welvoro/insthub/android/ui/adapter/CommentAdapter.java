/*
 * Binds one comment to a row of the comment item layout, copying nick, date and content as text.
 * The avatar is either a bundled default or a remote image loaded as a circle through the
 * DownLoadManager singleton. The kept Context also serves a helper that opens another screen.
 */
package com.welvoro.insthub.android.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvoro.insthub.android.R;
import com.welvoro.insthub.android.constant.Constant;
import com.welvoro.insthub.android.manager.DownLoadManager;
import com.welvoro.insthub.android.model.CommentResult;

import java.util.List;

public class CommentAdapter extends BasicListAdapter<CommentResult> {
	/**
	 * Kept alongside the base class so that setViewHolder and startActivity can reach it. It is
	 * the same context passed to super.
	 */
	public Context ctx;

	public CommentAdapter(Context ctx, List<CommentResult> mlist) {
		super(ctx, mlist, R.layout.layout_comment_item);
		this.ctx = ctx;
	}

 
	@Override
	protected void setViewHolder(int position, CommentResult bean) {
		TextView tv_publish_name = getViewById(R.id.tv_publish_name);
 
		TextView tv_publish_time = getViewById(R.id.tv_publish_time);
		TextView tv_message_content = getViewById(R.id.tv_message_content);
		ImageView iv_publish_head = getViewById(R.id.iv_publish_head);
	  
		tv_publish_name.setText(bean.getUnick());
		tv_publish_time.setText(bean.getComment_date());
		tv_message_content.setText(bean.getComment_content());
		// An empty or null head path falls back to the default avatar; otherwise the path is
		// appended to the server prefix and loaded as a circular bitmap.
		if (TextUtils.isEmpty(bean.getUhead())) {
			iv_publish_head.setImageResource(R.drawable.icon_default_head);
		}else{
			DownLoadManager.getInstance(ctx).getFinalCircleBitmap().display(iv_publish_head, Constant.IMG_PREFIX_URL + bean.getUhead());
		}
	}


	/**
	 * Builds an explicit Intent for cls, attaches extras only when bundle is non-null, starts the
	 * screen, and then applies the push-left transition. ctx must be an Activity, or the cast
	 * throws ClassCastException.
	 */
	protected void startActivity(Class<?> cls, Bundle bundle) {
		Intent mIntent = new Intent();
		mIntent.setClass(ctx, cls);
		if (bundle != null) {
			mIntent.putExtras(bundle);
		}
		ctx.startActivity(mIntent);
		((Activity) ctx).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
