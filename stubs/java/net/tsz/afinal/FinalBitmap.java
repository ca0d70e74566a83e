package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;
import net.tsz.afinal.bitmap.display.Displayer;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for afinal's FinalBitmap image loader: display() downloads and decodes the URL on a
 * small thread pool and hands the bitmap to the configured Displayer on the main thread, or calls
 * its fail method (no load-fail bitmap is configured, so with null). It keeps no cache, so the
 * disk cache settings are not used.
 */
public class FinalBitmap {

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
	private static final Handler HANDLER = new Handler(Looper.getMainLooper());
	/** The last URL asked for each view (main thread only), so a reused list row shows only its own image. */
	private static final Map<View, String> REQUESTS = new WeakHashMap<View, String>();
	private final BitmapDisplayConfig mConfig = new BitmapDisplayConfig();
	private Displayer mDisplayer;

	public static FinalBitmap create(Context context) {
		// Each call makes a new instance, where afinal's create returns one shared instance.
		return new FinalBitmap();
	}

	public void configDiskCachePath(String path) {
	}

	public void configDiskCacheSize(int size) {
	}

	public void configDisplayer(Displayer displayer) {
		mDisplayer = displayer;
	}

	public void display(final View view, final String url) {
		REQUESTS.put(view, url);
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				HANDLER.post(new Runnable() {
					@Override
					public void run() {
						if (!url.equals(REQUESTS.get(view))) {
							return;
						}
						REQUESTS.remove(view);
						if (bitmap != null) {
							mDisplayer.loadCompletedisplay(view, bitmap, mConfig);
						} else {
							mDisplayer.loadFailDisplay(view, null);
						}
					}
				});
			}
		});
	}

	private static Bitmap load(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				InputStream in = conn.getInputStream();
				try {
					return BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
