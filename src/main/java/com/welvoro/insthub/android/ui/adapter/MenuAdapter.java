/*
 * Feeds a list of menu entries to a list view with a plain BaseAdapter and the holder pattern.
 * getView inflates the item layout only when no recycled view is offered, caches the looked-up
 * children in a MenuHolder stored as the view's tag, and then writes each entry's title and icon.
 * setSelectItem records a position and asks the list to redraw.
 */
package com.welvoro.insthub.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvoro.insthub.android.R;
import com.welvoro.insthub.android.model.MenuItem;

import java.util.ArrayList;

public class MenuAdapter extends BaseAdapter { 
    public ArrayList<MenuItem> mMenuList;
    private Context mContext;
    private LayoutInflater mInflater; 
    /**
     * Starts at -1 until setSelectItem is called.
     */
    private int selectPosition = -1;
    public MenuAdapter(Context context, ArrayList<MenuItem> menuList) {
        this.mMenuList = menuList;
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public int getCount() {
        return this.mMenuList.size();
    }

    public Object getItem(int position) {
        return this.mMenuList.get(position);
    }

    /**
     * The position doubles as the id, so an id follows its entry only while the list order stays
     * the same.
     */
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * notifyDataSetChanged makes the attached list call getView again for its visible rows.
     */
    public void setSelectItem(int selectItem) {
        this.selectPosition = selectItem;
        notifyDataSetChanged();
    }

    class MenuHolder {
        ImageView ivMenuItemIcon;
        LinearLayout mMenuItemBg;
        TextView tvMenuItemTitle; 
    }

    public View getView(int position, View convertView, ViewGroup parent) {
    	MenuHolder mMenuHolder;
        if (convertView == null) {
            mMenuHolder = new MenuHolder();
            // Inflating with a null parent means the layout params declared on the XML root are
            // not applied.
            convertView = this.mInflater.inflate(R.layout.layout_menu_item, null); 
            mMenuHolder.ivMenuItemIcon = (ImageView) convertView.findViewById(R.id.menu_item_icon);
            mMenuHolder.tvMenuItemTitle = (TextView) convertView.findViewById(R.id.menu_item_name);
            mMenuHolder.mMenuItemBg = (LinearLayout) convertView.findViewById(R.id.menu_item_layout);
            convertView.setTag(mMenuHolder);

        } else {
            mMenuHolder = (MenuHolder) convertView.getTag();
        } 
        mMenuHolder.tvMenuItemTitle.setText(this.mMenuList.get(position).menuTitle);
        mMenuHolder.ivMenuItemIcon.setImageDrawable(this.mContext.getResources().getDrawable(this.mMenuList.get(position).menuResId));
        return convertView;
    }
}
