package com.welvoro.insthub.android.ui.utils;

import com.welvoro.insthub.android.BaseApplication;

import java.io.File;

public class FileUtils {

	/**
	 * Disk cache path of the FinalBitmap loaders.
	 */
	public static String getImageCacheDir() {
		return getCacheDir("image").getAbsolutePath();
	}

	/**
	 * Disk cache dir of the Universal Image Loader.
	 */
	public static File getCacheFile() {
		return getCacheDir("imageloader");
	}

	/**
	 * Sub-directory of the app's cache dir, created if missing.
	 */
	private static File getCacheDir(String name) {
		File dir = new File(BaseApplication.getInstance().getCacheDir(), name);
		// The result of mkdirs is ignored: it is also false when the directory already exists, and
		// the path is returned either way.
		dir.mkdirs();
		return dir;
	}
}
