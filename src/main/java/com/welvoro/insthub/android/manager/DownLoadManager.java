/*
 * Holds the app's image-loading setup and starts file downloads, as one shared instance. On
 * creation it builds three FinalBitmap loaders that share one disk cache directory, each capped at
 * 10 MB. Two of them draw through the plain displayer and one through the circle displayer. It
 * also configures the process-wide Universal Image Loader. DownLoadFile hands a URL to the system
 * download service, which saves the file under the public download folder and shows notifications.
 */
package com.welvoro.insthub.android.manager;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.webkit.MimeTypeMap;

import com.welvoro.insthub.android.R;
import com.welvoro.insthub.android.common.CircleFinalDisplayer;
import com.welvoro.insthub.android.common.FinalDisplayer;
import com.welvoro.insthub.android.service.DownloadReceiver;
import com.welvoro.insthub.android.ui.utils.FileUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import net.tsz.afinal.FinalBitmap;

public class DownLoadManager {

	/**
	 * Context from creation time; every loader and the system download service are obtained
	 * through it.
	 */
	public Context mContext;

	private FinalDisplayer displayer;

	private FinalBitmap finalSmallBitmap;

	private FinalBitmap finalLargeBitmap;

	private FinalBitmap finllCircleBitmap;

	private CircleFinalDisplayer circledisplayer; // 圆形图片
	/**
	 * Stays null until initialize or getInstance(Context) creates it.
	 */
	public static DownLoadManager mDownLoadManager;

	private DownloadReceiver mReceiver;

	public static void initialize(Context mContext) {
		if (mDownLoadManager == null) {
			mDownLoadManager = new DownLoadManager(mContext);
		}
	}

	/**
	 * Returns null if neither initialize nor getInstance(Context) has run yet.
	 */
	public static DownLoadManager getInstance() {
		return mDownLoadManager;
	}

	/**
	 * Only the first call's context is used; later calls return the same instance.
	 */
	public static DownLoadManager getInstance(Context context) {
		if (mDownLoadManager == null) {
			mDownLoadManager = new DownLoadManager(context);
		}
		return mDownLoadManager;
	}

	/**
	 * The displayers must exist before the init calls, which hand them to their FinalBitmap
	 * loaders.
	 */
	public DownLoadManager(Context mContext) {
		super();
		this.mContext = mContext;
		displayer = new FinalDisplayer();
		circledisplayer = new CircleFinalDisplayer();
		initSmallFinalBitmap();
		initLargeFinalBitmap();
		initCircleFinalBitmap();
		registerDownloadReceiver();
		initImageLoader();
	}

	/**
	 * The small and large loaders are set up identically: same cache directory, same 10 × 1024 ×
	 * 1024 = 10,485,760-byte disk cache, same displayer.
	 */
	void initSmallFinalBitmap() {
		finalSmallBitmap = FinalBitmap.create(mContext);
		finalSmallBitmap.configDiskCachePath(FileUtils.getImageCacheDir()); // 设置图片缓存路径
		finalSmallBitmap.configDiskCacheSize(10 * 1024 * 1024); // 设置缓存大小
		finalSmallBitmap.configDisplayer(displayer);
	}

	void initLargeFinalBitmap() {
		finalLargeBitmap = FinalBitmap.create(mContext);
		finalLargeBitmap.configDiskCachePath(FileUtils.getImageCacheDir()); // 设置图片缓存路径
		finalLargeBitmap.configDiskCacheSize(10 * 1024 * 1024); // 设置缓存大小
		finalLargeBitmap.configDisplayer(displayer);
	}

	/**
	 * Same setup as the other two loaders except that images are drawn through the circle
	 * displayer.
	 */
	void initCircleFinalBitmap() {
		finllCircleBitmap = FinalBitmap.create(mContext);
		finllCircleBitmap.configDiskCachePath(FileUtils.getImageCacheDir()); // 设置图片缓存路径
		finllCircleBitmap.configDiskCacheSize(10 * 1024 * 1024); // 设置缓存大小
		finllCircleBitmap.configDisplayer(circledisplayer);
	}

	public FinalBitmap getFinalSmallBitmap() {
		return finalSmallBitmap;
	}
	public FinalBitmap getFinalLargeBitmap() {
		return finalLargeBitmap;
	}
	public FinalBitmap getFinalCircleBitmap() {
		return finllCircleBitmap;
	}

	private void registerDownloadReceiver() {

	}

	private void unRegisterDownloadReceiver() {

	}

	/**
	 * Configures the global ImageLoader singleton, so these settings apply to image loading
	 * anywhere in the app, not only through this class.
	 */
	private void initImageLoader() {
		// Default request options: wait 1000 ms before each load, cache in memory and on disk,
		// decode with an integer sample size, and use RGB_565 at 2 bytes per pixel.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(false).delayBeforeLoading(1000)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(false)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new SimpleBitmapDisplayer()).handler(new Handler())
				.build();
		// Three loader threads run at priority NORM_PRIORITY - 2 = 3 and take tasks first in,
		// first out. The second defaultDisplayImageOptions call replaces the createSimple one, so
		// requests default to the options built above.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				mContext).memoryCacheExtraOptions(480, 800) // max width, max
															// height，即保存的每个缓存文件的最大长宽
				.diskCacheExtraOptions(480, 800, null) // Can slow ImageLoader,
														// use it carefully (Better don't use it)设置缓存的详细信息，最好不要设置这个
				.threadPoolSize(3) // 线程池内加载的数量
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCacheSize(2 * 1024 * 1024).memoryCacheSizePercentage(50)
				.diskCache(new UnlimitedDiscCache(FileUtils.getCacheFile())) // 自定义缓存路径
				.diskCacheSize(1000*1024*1024)
				.diskCacheFileCount(1000)
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator()) // 将保存的时候的URI名称用HASHCODE加密
				.memoryCache(new WeakMemoryCache())
				.imageDownloader(new BaseImageDownloader(mContext))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple()) // 默认的图片加载选项
				.writeDebugLogs().defaultDisplayImageOptions(options).build();

		ImageLoader.getInstance().init(config);

	}

	@SuppressLint("NewApi")
	public void DownLoadFile(String url) {

		DownloadManager dManager = (DownloadManager) mContext
				.getSystemService(Context.DOWNLOAD_SERVICE);
		Uri uri = Uri.parse(url);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		// 设置下载文件可用的网络状况
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
				| DownloadManager.Request.NETWORK_WIFI);

		request.setTitle(mContext.getResources().getString(R.string.app_name));
		request.setDescription("正在下载新版本");
		MimeTypeMap mime = MimeTypeMap.getSingleton();
		// The MIME type is guessed from the URL's file extension and is null when the extension is
		// unknown.
		String type = mime.getMimeTypeFromExtension(MimeTypeMap
				.getFileExtensionFromUrl(url));
		request.setMimeType(type);
		// 表示下载进行中和下载完成的通知栏是否显示。默认是自动显示
		request.setShowRunningNotification(true);
		// 下载进行中和下载完成后都显示通知栏
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		// 设置可见和可管理
		request.setVisibleInDownloadsUi(true);
		// The file name is everything after the last slash: for .../files/app-2.apk it is
		// app-2.apk, and a URL ending in / gives an empty name.
		int index = url.lastIndexOf("/");
		String fname = url.substring(index + 1);
		// sdcard的目录下的 download文件夹，必须彻底的的权限<uses-permission
		// android:name="android.permission.WRITE_EXTERNAL_STORAGE"></uses-permission>
		request.setDestinationInExternalPublicDir("/download/", fname);
		dManager.enqueue(request);
	}

	public void dispose() {
		unRegisterDownloadReceiver();
	}
}
