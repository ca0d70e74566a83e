/*
 * Shows Baidu map search results as rows of the POI item layout, copying each PoiInfo's public
 * name and address fields into two text views.
 */
package com.welvoro.insthub.android.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.welvoro.insthub.android.R;

import java.util.List;

public class SearchAdatper extends BasicListAdapter<PoiInfo> {

	public SearchAdatper(Context ctx, List<PoiInfo> mlist) {
		super(ctx, mlist, R.layout.layout_poi_item);
	}


	 
	@Override
	protected void setViewHolder(int position, PoiInfo bean) {
		TextView tv_station = getViewById(R.id.tv_addr_station);
		TextView tv_locat = getViewById(R.id.tv_locat);
		tv_station.setText(bean.name);
		tv_locat.setText(bean.address);
	} 
}
