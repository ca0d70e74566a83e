/*
 * Shows the about screen: a header whose left button closes the activity, three tappable text
 * rows, and a version line filled in when the views are bound. The layout comes from
 * bindResourceId, and the base class hooks bind the views and attach the click listeners.
 */
package com.welvoro.insthub.android.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.welvoro.insthub.android.R;
import com.welvoro.insthub.android.ui.basic.BaseActivity;
import com.welvoro.insthub.android.ui.utils.Utils;
import com.welvoro.insthub.android.ui.widget.CommonHeadView;

/**
 * 关于页面
 */
public class AboutActivity extends BaseActivity{

    private TextView tvGov, tvAgree, tvWeibo, tvVersion;
	private CommonHeadView mCommonHeadView;

	@Override
	protected void bindViewById() {
		mCommonHeadView = findViewByIds(R.id.view_top_bar);
    	mCommonHeadView.setLeftImgDrawable(R.drawable.icon_back);
		mCommonHeadView.setTitle(R.string.str_menu_about);

        tvGov = findViewByIds(R.id.tv_gov);
        tvAgree = findViewByIds(R.id.tv_server);
        tvWeibo = findViewByIds(R.id.tv_webo);
		tvVersion = findViewByIds(R.id.tv_version);

        // App name and version name are joined with no separator, so a name "Hub" and a version
        // "2.1" show as "Hub2.1".
        tvVersion.setText(getResources().getString(R.string.app_name)+ Utils.getVersionName(getApplicationContext()));

	}

	@Override
	protected void bindEventListener() {
		// The header's left image button ends this activity, returning to the screen beneath it.
		mCommonHeadView.btLeftImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AboutActivity.this.finish();
			}
		});

        tvGov.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        tvWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


	}

	@Override
	protected void bindData() {

	}

	@Override
	protected int bindResourceId() {
		return R.layout.layout_about;
	}



}
