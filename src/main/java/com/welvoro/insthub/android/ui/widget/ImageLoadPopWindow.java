/*
 * Shows a full-screen bottom sheet offering camera, album or cancel, and tells a callback the
 * choice only after the panel has slid out. Each button stores a choice code in clickItem and
 * starts the out animation on the inner panel. When that animation ends, a posted task dismisses
 * the window, calls the callback for codes 1 and 2, then clears the code. The constructor builds
 * the views and listeners once, and show slides the panel in.
 */
package com.welvoro.insthub.android.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.welvoro.insthub.android.R;

public class ImageLoadPopWindow extends IAbstractPopupWindow {
	private Button btCameraButton;
	private Button btCancelButton;
	private Button btAlbumButton;
	private LinearLayout ll_popup;
	private PopupWindow mpopupWindow;
	private IPopupPhotoCallBack mIPopupWindowCallBack;
	private Animation inAnimation, outAnimation;
	/**
	 * Pending choice: 1 camera, 2 album, 0 nothing; it is read and reset to 0 when the out
	 * animation ends.
	 */
	private int clickItem;

	public ImageLoadPopWindow(Context mContext) {
		super(mContext);
		initView();
		setEventListener();
	}

	private void initView() {
		view = View.inflate(mContext, R.layout.dialog_load_image, null);
		btCameraButton = (Button) view.findViewById(R.id.bt_camera);
		btCancelButton = (Button) view.findViewById(R.id.bt_cancel);
		btAlbumButton = (Button) view.findViewById(R.id.bt_album);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		outAnimation = AnimationUtils.loadAnimation(mContext,
				R.anim.push_bottom_out);
		inAnimation = AnimationUtils.loadAnimation(mContext,
				R.anim.push_bottom_in);
		if (mpopupWindow == null) {
			mpopupWindow = new PopupWindow(mContext);
			// MATCH_PARENT in both directions makes the window cover the whole screen, so this
			// backdrop dims everything behind the panel.
			mpopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			mpopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			mpopupWindow.setBackgroundDrawable(dw);
			mpopupWindow.update();
			mpopupWindow.setFocusable(true);
			mpopupWindow.setOutsideTouchable(true);
		}
		mpopupWindow.setContentView(view);
	}

	private void setEventListener() {
		
		outAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Posting defers the dismissal and callback until the animation's own end callback
				// has returned, instead of tearing the window down inside it.
				new Handler().post(new Runnable() {
					
					@Override
					public void run() {
						mpopupWindow.dismiss();
						switch (clickItem) {
						case 1:
							if (mIPopupWindowCallBack != null) {
								mIPopupWindowCallBack.onClickCameraButton();
							}
							break;
						case 2:
							if (mIPopupWindowCallBack != null) {
								mIPopupWindowCallBack.onClickAlbumButton();
							}
							break;

						default:
							break;
						}
						// Clearing here means a later backdrop tap, which does not set clickItem,
						// cannot replay the previous choice.
						clickItem = 0;
					}
				});
			}
		});
		btCameraButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickItem = 1;
				ll_popup.startAnimation(outAnimation);
			}
		});
		btAlbumButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickItem = 2;
				ll_popup.startAnimation(outAnimation);
			}
		});
		btCancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Code 0 reaches the default branch, so cancel only closes the sheet.
				clickItem = 0;
				ll_popup.startAnimation(outAnimation);
			}
		});
		// Taps on the dimmed root view also slide the panel out; clickItem is still 0 here, so no
		// callback fires.
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ll_popup.startAnimation(outAnimation);
			}
		});
		
	}

	/**
	 * If no callback is set, the null checks in the end handler drop camera and album choices
	 * silently.
	 */
	public void setEventCallBack(IPopupPhotoCallBack mIPopupWindowCallBack) {
		this.mIPopupWindowCallBack = mIPopupWindowCallBack;
	}

	@Override
	public void show(View anchor) {
		super.show(anchor);
		// The panel slides in while the window is placed at the bottom of the anchor's window with
		// no offset.
		ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in));
		mpopupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
		mpopupWindow.update();
	}

	/**
	 * Closes at once with no out animation and no callback, even if a choice was pending.
	 */
	public void dismiss() {
		if (mpopupWindow.isShowing())
			mpopupWindow.dismiss();
	}
}
