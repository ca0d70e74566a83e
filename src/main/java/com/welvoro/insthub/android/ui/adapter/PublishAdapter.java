/*
 * Binds one published post to a row of the publish item layout and wires its buttons. Text fields
 * and the avatar are filled as in a comment row, and the post object is stored as the comment
 * button's tag. A click on that button reads the tag back and opens CommentActivity with the post
 * under the key "DATA".
 */
package com.welvoro.insthub.android.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvoro.insthub.android.R;
import com.welvoro.insthub.android.constant.Constant;
import com.welvoro.insthub.android.lib.CircleImageView;
import com.welvoro.insthub.android.manager.DownLoadManager;
import com.welvoro.insthub.android.model.PublishResult;
import com.welvoro.insthub.android.ui.activity.CommentActivity;

import java.util.List;

public class PublishAdapter extends BasicListAdapter<PublishResult> {
	public Context ctx;

	public PublishAdapter(Context ctx, List<PublishResult> mlist) {
		super(ctx, mlist, R.layout.layout_publish_item);
		this.ctx = ctx;
	}

 
	@Override
	protected void setViewHolder(int position, PublishResult bean) {
		TextView tv_publish_name = getViewById(R.id.tv_publish_name);
 
		TextView tv_publish_time = getViewById(R.id.tv_publish_time);
		TextView tv_message_content = getViewById(R.id.tv_message_content);
		CircleImageView iv_publish_head = getViewById(R.id.iv_publish_head);

		ImageView iv_publish_zan = getViewById(R.id.tv_zan);
		TextView iv_publish_comment = getViewById(R.id.tv_comment);

		tv_publish_name.setText(bean.getUnick());
		tv_publish_time.setText(bean.getPublish_date());
		tv_message_content.setText(bean.getPublish_content());
		// Storing the bean on the view lets the listener read this row's current post at click
		// time. Each bind replaces the tag, so a recycled row points at the post it now shows.
		iv_publish_comment.setTag(bean);

		if (TextUtils.isEmpty(bean.getUhead())) {
			iv_publish_head.setImageResource(R.drawable.icon_default_head);
		}else{
		DownLoadManager.getInstance(ctx).getFinalCircleBitmap().display(iv_publish_head, Constant.IMG_PREFIX_URL + bean.getUhead());
		}
		
		iv_publish_zan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		iv_publish_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.getTag() != null) {
					PublishResult bean = (PublishResult) v.getTag();
					Bundle mbulde = new Bundle();
					// The receiving screen gets the post under the "DATA" key. PublishResult must
					// implement Serializable for this call to compile.
					mbulde.putSerializable("DATA", bean);
					startActivity(CommentActivity.class, mbulde);
				}
			}
		});
	}


	/**
	 * Attaches extras only when bundle is non-null, starts the screen, then applies the push-left
	 * transition. ctx must be an Activity, or the cast fails.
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
