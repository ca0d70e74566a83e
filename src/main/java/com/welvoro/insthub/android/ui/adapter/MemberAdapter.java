/*
 * Connects member records to the member item layout through BasicListAdapter. Its setViewHolder
 * writes nothing, so rows show the layout as inflated.
 */
package com.welvoro.insthub.android.ui.adapter;

import android.content.Context;

import com.welvoro.insthub.android.R;
import com.welvoro.insthub.android.model.MemberResult;

import java.util.List;

public class MemberAdapter extends BasicListAdapter<MemberResult> {

	public MemberAdapter(Context ctx, List<MemberResult> mlist) {
		super(ctx, mlist, R.layout.layout_member_item);
	}

 
	@Override
	protected void setViewHolder(int position, MemberResult bean) {
	} 
}
