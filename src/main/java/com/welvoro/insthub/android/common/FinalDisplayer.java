/*
 * Displays a bitmap once loading completes by cross-fading from transparent to the image over 300
 * ms; views that are not an ImageView get the fade as their background instead of as an image
 * source.
 */
package com.welvoro.insthub.android.common;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.ImageView;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;
import net.tsz.afinal.bitmap.display.Displayer;

/**
 * Shows loaded bitmaps as they are, with a fade-in from transparent.
 */
public class FinalDisplayer implements Displayer {

	@Override
	public void loadCompletedisplay(View imageView, Bitmap bitmap,
			BitmapDisplayConfig config) {
		TransitionDrawable td = new TransitionDrawable(new Drawable[] {
				new ColorDrawable(android.graphics.Color.TRANSPARENT),
				new BitmapDrawable(imageView.getResources(), bitmap) });
		// Only an ImageView has an image source, so any other view receives the fading drawable as
		// its background.
		if (imageView instanceof ImageView) {
			((ImageView) imageView).setImageDrawable(td);
		} else {
			imageView.setBackgroundDrawable(td);
		}
		td.startTransition(300);
	}

	@Override
	public void loadFailDisplay(View imageView, Bitmap bitmap) {

	}

}
