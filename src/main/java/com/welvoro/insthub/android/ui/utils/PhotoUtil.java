package com.welvoro.insthub.android.ui.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.welvoro.insthub.android.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoUtil {

	/**
	 * Returns a copy of the bitmap with corners rounded by the given radius in pixels.
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		// ARGB_8888 keeps an alpha channel, so the cut-off corners stay transparent. The input
		// bitmap is left unchanged.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// The rounded mask is drawn first. With SRC_IN, the bitmap drawn after it shows only where
		// the mask is, so these two draws must stay in this order.
		canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * Writes the bitmap as a PNG into the app's cache dir and returns the file's absolute path.
	 */
	public static String saveToLocalPNG(Bitmap bitmap) {
		// The name comes from the current milliseconds, so two saves in the same millisecond write
		// the same file.
		File file = new File(BaseApplication.getInstance().getCacheDir(), System.currentTimeMillis() + ".png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			// The path is returned even on failure, so the file may be missing or partial.
			e.printStackTrace();
		}
		return file.getAbsolutePath();
	}
}
