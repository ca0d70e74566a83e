/*
 * Loads the city list once per process into the static structures in Cache. The constructor starts
 * a worker thread that copies the bundled city database from assets into the app's files directory
 * if it is not there yet. The thread then opens it and groups every city under its first-letter
 * section. Once the sections are sorted, it records where each section starts in a flat list.
 * getInstance creates the single instance lazily, and dispose closes the database helper opened by
 * that thread.
 */
package com.welvoro.insthub.android.manager;

import android.content.Context;

import com.welvoro.insthub.android.cache.Cache;
import com.welvoro.insthub.android.dao.LocalDistrictDBHelper;
import com.welvoro.insthub.android.model.City;
import com.insthub.common.debug.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 城市列表管理类
 * 
 * @ClassName: CityManager
 * 
 */
public class CityManager {

	private Context ctx;
	/**
	 * Matches strings whose first character is in a-z, A-Z or a comma; any other first character
	 * puts the city under the # section.
	 */
	private static final String FORMAT = "^[a-z,A-Z].*$";
	private LocalDistrictDBHelper sCityDBHelper;

	public CityManager(Context mContext) {
		super();
		ctx = mContext;
		initCitys();
	}

	public static CityManager mCityManager;

	public static void initialize(Context context) {
		if (mCityManager == null) {
			mCityManager = new CityManager(context);
		}
	}

	/**
	 * Only the first call's context is used; later calls return the existing instance and ignore
	 * the argument.
	 */
	public static CityManager getInstance(Context context) {
		if (mCityManager == null) {
			mCityManager = new CityManager(context);
		}
		return mCityManager;
	}

	/**
	 * sCityDBHelper is assigned on the worker thread, so it stays null until that thread has run
	 * initCityDB.
	 */
	public void dispose() {
		sCityDBHelper.close();
	}

	private LocalDistrictDBHelper initCityDB() {
		// The database is opened from a real file path, so the copy bundled in assets is written
		// here once, on the first run.
		String path = ctx.getFilesDir() + File.separator + LocalDistrictDBHelper.CITY_DB_NAME;
		File db = new File(path);
		if (!db.exists()) {
			// 判断文件是否存在，不存在则写入
			L.i("city.db not exist");
			try {
				InputStream is = ctx.getAssets().open(LocalDistrictDBHelper.CITY_DB_NAME);
				FileOutputStream fos = new FileOutputStream(db);
				int len = -1;
				byte[] buffer = new byte[1024];
				// Copies in 1024-byte chunks until read returns -1 at the end of the asset.
				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
					fos.flush();
				}
				fos.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
				// Any I/O failure while copying ends the whole process.
				System.exit(0);
			}
		}
		// 打开数据库
		return new LocalDistrictDBHelper(ctx, path);
	}

	private void initCitys() {

		// Copying and querying run off the calling thread; the Cache fields fill in later, and
		// nothing signals when they are ready.
		new Thread() {
			@Override
			public void run() {
				super.run();
				sCityDBHelper = initCityDB();
				prepareCityList();
			}
		}.start();
	}

	/**
	 * 初始化 城市列表信息
	 */

	private boolean prepareCityList() {
		L.i("初始化 城市列表信息");
		// Replaces the cached city list; the section list, map, indexer and positions below are
		// only added to.
		Cache.mCityDataCache = sCityDBHelper.getAllCity();

		for (City city : Cache.mCityDataCache) {
			// 归入各自首字母类
			String firstName = city.getFirstPY();

			// Each city joins the list for its exact first-letter string, so "a" and "A" become
			// separate sections.
			if (firstName.matches(FORMAT)) {
				// 如果含有
				if (Cache.mSections.contains(firstName)) {
					Cache.mMap.get(firstName).add(city);
				} else {
					Cache.mSections.add(firstName);
					ArrayList<City> list = new ArrayList<City>();
					list.add(city);
					Cache.mMap.put(firstName, list);
				}

			} else {
				// 数字及其他
				if (Cache.mSections.contains("#")) {
					Cache.mMap.get("#").add(city);
				} else {
					Cache.mSections.add("#");
					ArrayList<City> list = new ArrayList<City>();
					list.add(city);
					Cache.mMap.put("#", list);
				}
			}
		}

		// String order puts # (code 35) before uppercase letters (65 to 90), and uppercase before
		// lowercase.
		Collections.sort(Cache.mSections);
		int position = 0;
		// Positions are running totals of section sizes: sections A (3 cities), B (2) and C (4)
		// give indexer A→0, B→3, C→5 and positions [0, 3, 5].
		for (int i = 0; i < Cache.mSections.size(); i++) {
			Cache.mIndexer.put(Cache.mSections.get(i), position); // 存入map中，key为首字母字符串，value为首字母在listview中位置
			Cache.mPositions.add(position); // 首字母在listview中位置，存入list中
			position += Cache.mMap.get(Cache.mSections.get(i)).size(); // 计算下一个首字母在listview的位置
		}

		return true;
	}

}
