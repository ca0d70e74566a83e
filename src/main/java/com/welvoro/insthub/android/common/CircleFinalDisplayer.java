/*
 * Shows a bitmap once the afinal library has loaded it. The bitmap first gets rounded corners of
 * radius 5. A CircleImageView then receives it directly, while any other view gets it as a
 * background that fades in from transparent over 300 ms.
 */
package com.welvoro.insthub.android.common;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;

import com.welvoro.insthub.android.lib.CircleImageView;
import com.welvoro.insthub.android.ui.utils.PhotoUtil;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;
import net.tsz.afinal.bitmap.display.Displayer;

public class CircleFinalDisplayer implements Displayer {

	@Override
	public void loadCompletedisplay(View imageView, Bitmap bitmap,
			BitmapDisplayConfig config) {
		// Rounding happens before the drawable is built, so both branches show the rounded bitmap.
		bitmap = PhotoUtil.toRoundCorner(bitmap, 5);
		TransitionDrawable td = new TransitionDrawable(new Drawable[] {
				new ColorDrawable(android.graphics.Color.TRANSPARENT),
				new BitmapDrawable(imageView.getResources(), bitmap) });
		if (imageView instanceof CircleImageView) {
			((CircleImageView) imageView).setImageBitmap(bitmap);
		} else {
			imageView.setBackgroundDrawable(td);
		}
		td.startTransition(300);
	}

	@Override
	public void loadFailDisplay(View imageView, Bitmap bitmap) {

	}

}
