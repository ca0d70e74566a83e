/*
 * Reads rows from a local SQLite district database and turns each into a City that carries pinyin
 * forms of its name. The constructor opens the named database, and the list methods scan rows with
 * area_type 0. getCity finds one row by a LIKE match on the city column and retries with a
 * shortened name if nothing is found. Every query uses the one open handle, so close must come
 * last.
 */
package com.welvoro.insthub.android.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.welvoro.insthub.android.model.City;
import com.welvoro.insthub.android.ui.utils.ToPinYin;

import java.util.ArrayList;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 类LocalDistrictDBHelper的作用：加载city.db数据库<br>
 */
public class LocalDistrictDBHelper {

	public static final String CITY_DB_NAME = "city.db";
	private static final String CITY_TABLE_NAME = "tb_district";
	private SQLiteDatabase db;

	public LocalDistrictDBHelper(Context contxt, String dbname) {
		// openOrCreateDatabase creates an empty file when dbname does not exist, and queries on it
		// then fail because tb_district is missing.
		db = contxt.openOrCreateDatabase(dbname, Context.MODE_PRIVATE, null);
	}

	/**
	 * 获取数据库中所有的城市数据
	 * 
	 * @return City 的ArrayList结构
	 */
	public ArrayList<City> getAllCity() {
		ArrayList<City> list = new ArrayList<City>();

		Cursor c = db.rawQuery(
				"SELECT * from tb_district where area_type = '0'", null);

		while (c.moveToNext()) {
			String areaId = c.getString(c.getColumnIndex("area_id"));
			String areaName = c.getString(c.getColumnIndex("area_name"));
			int areaType = c.getInt(c.getColumnIndex("area_type"));
			// If conversion throws, any field not yet set keeps "". For example, a failure in
			// getFirstSpell keeps allPY but leaves both initials fields empty.
			String allPY = "";
			String firstPY = "";
			String allFirstPY = "";
			try {
				allPY = ToPinYin.getPinYin(areaName);
				allFirstPY = ToPinYin.getFirstSpell(areaName);
				firstPY = allFirstPY.substring(0, 1);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}

			City item = new City(areaId, areaName, areaType, firstPY, allPY,
					allFirstPY);
			list.add(item);
		}
		c.close();
		return list;
	}

	/**
	 * 获取数据库中所有的地址数据
	 * 
	 * @return City 的ArrayList结构
	 */
	public ArrayList<City> getAllCountry() {
		// Uses the same filter as getAllCity, with area_type compared unquoted, and builds each
		// City the same way.
		ArrayList<City> list = new ArrayList<City>();

		Cursor c = db
				.rawQuery(
						"SELECT * from " + CITY_TABLE_NAME + " where area_type=0", null);

		while (c.moveToNext()) {
			String areaId = c.getString(c.getColumnIndex("area_id"));
			String areaName = c.getString(c.getColumnIndex("area_name"));
			int areaType = c.getInt(c.getColumnIndex("area_type"));
			String allPY = "";
			String firstPY = "";
			String allFirstPY = "";
			try {
				allPY = ToPinYin.getPinYin(areaName);
				allFirstPY = ToPinYin.getFirstSpell(areaName);
				firstPY = allFirstPY.substring(0, 1);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}

			City item = new City(areaId, areaName, areaType, firstPY, allPY,
					allFirstPY);
			list.add(item);
		}
		c.close();
		return list;
	}

	public City getCity(String city) {
		City item = null;
		// Null or empty input returns null without running a query.
		if (TextUtils.isEmpty(city)) {
			item = null;
		} else {
			item = getCityInfo(city);
			if (item == null) {
				item = getCityInfo(parseName(city));
			}
		}

		return item;
	}

	/**
	 * Cuts the name at the first 市, or at the first 县 when there is no 市, and keeps the part
	 * before it, so "南京市" becomes "南京". A name with neither is returned unchanged.
	 */
	private String parseName(String city) {
		String[] subStr;
		if (city.contains("市")) {
			subStr = city.split("市");
			city = subStr[0];
		} else if (city.contains("县")) {
			subStr = city.split("县");
			city = subStr[0];
		}
		return city;
	}

	private City getCityInfo(String city) {
		City item = null;
		// The name is bound as a parameter, but any % or _ inside it still acts as a LIKE
		// wildcard.
		Cursor c = db.rawQuery("SELECT * from tb_district where city like ?", new String[]{"%" + city + "%"});
		// Only the first matching row is used; with no match the method returns null.
		if (c.moveToFirst()) {
			String areaId = c.getString(c.getColumnIndex("area_id"));
			String areaName = c.getString(c.getColumnIndex("area_name"));
			int areaType = c.getInt(c.getColumnIndex("area_type"));
			String allPY = "";
			String firstPY = "";
			String allFirstPY = "";
			try {
				allPY = ToPinYin.getPinYin(areaName);
				allFirstPY = ToPinYin.getFirstSpell(areaName);
				firstPY = allFirstPY.substring(0, 1);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}

			item = new City(areaId, areaName, areaType, firstPY, allPY,
					allFirstPY);
		}
		c.close();
		return item;
	}

	/**
	 * 关闭数据库
	 */
	public void close() {
		db.close();
	}

}
