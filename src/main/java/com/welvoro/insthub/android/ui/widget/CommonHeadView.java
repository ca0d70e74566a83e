/*
 * A reusable top bar that, on construction, inflates the common top-bar layout, keeps references
 * to its status strip, left and right button and image, title and subtitle, and adds that layout
 * to itself at full width. Callers then customize it through setters. The setters for buttons,
 * images and subtitle also make their target visible, so those parts appear once they are
 * configured, while the title setters change only the text. The widgets are public fields, so
 * callers can attach click listeners to them directly.
 */
package com.welvoro.insthub.android.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvoro.insthub.android.R;

public class CommonHeadView extends LinearLayout {

	public Button btLeftButton,btRightButton;
	public ImageView btLeftImg,btRightImage;

	public TextView tvTitle;

	private boolean isAcceptMessageSize = false;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	private View mView;
	private String strBackTitle;
	private String strActionTitle;
	private View mStateBar;
	private TextView tvSubTitle;

	public CommonHeadView(Context context) {
		super(context);
		initView();
	}

	public CommonHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * Both constructors call this first, so every cached field is set before any setter can run.
	 * Inflating with a null root drops the layout root's own size attributes, which is why
	 * explicit full-width, wrap-content params are given to addView.
	 */
	public void initView() {
		mView = LayoutInflater.from(getContext()).inflate(
				R.layout.layout_common_topbar, null);
		mStateBar = mView.findViewById(R.id.state_bar);
		btLeftImg = (ImageView) mView.findViewById(R.id.iv_common_left_img);
		btLeftButton = (Button) mView.findViewById(R.id.iv_common_left_button);

		tvTitle = (TextView) mView.findViewById(R.id.tv_common_title);
		tvSubTitle = (TextView) mView.findViewById(R.id.tv_common_sub_title);
		
		btRightButton = (Button) mView.findViewById(R.id.iv_common_right_button);
		btRightImage = (ImageView) mView.findViewById(R.id.iv_common_right_img);

		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(mView, lp);
	}

	public void hideStateBar() {
		mStateBar.setVisibility(View.GONE);
	}

	public void setLeftButtonTitle(String title) {
		btLeftButton.setVisibility(View.VISIBLE);
		btLeftButton.setText(title);
	}
	
	public void setLeftImgDrawable(int drawable) {
		btLeftImg.setVisibility(View.VISIBLE);
		btLeftImg.setImageResource(drawable);
	}

	public void setRightButtonTitle(String text) {
		btRightButton.setVisibility(View.VISIBLE);
		btRightButton.setText(text);
	}
	/**
	 * The int is taken as a string resource id, not a number to print; the same holds for
	 * setTitle(int).
	 */
	public void setRightButtonTitle(int text) {
		btRightButton.setVisibility(View.VISIBLE);
		btRightButton.setText(text);
	}
	public void setRightButtonDrawable(int drawable) {
		btRightImage.setVisibility(View.VISIBLE);
		btRightImage.setImageResource(drawable);
	}

	public void setTitle(int title) {
		tvTitle.setText(title);
	}
	public void setTitle(String title) {
		tvTitle.setText(title);
	}

	public void setSubTitle(String subTitle) {
		tvSubTitle.setText(subTitle);
		tvSubTitle.setVisibility(View.VISIBLE);
	}
}
