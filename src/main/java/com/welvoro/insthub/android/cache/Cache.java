/*
 * Holds city lists and lookup tables in static fields shared by the whole process. Each getter
 * returns the field itself, not a copy, so a change one caller makes is seen by every other
 * caller.
 */
package com.welvoro.insthub.android.cache;

import com.welvoro.insthub.android.model.City;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Cache {
	public static ArrayList<City> mCityDataCache = new ArrayList<City>();
	public static ArrayList<String> mSections = new ArrayList<String>();
	public static Map<String, ArrayList<City>> mMap = new HashMap<String, ArrayList<City>>();
	public static ArrayList<Integer> mPositions = new ArrayList<Integer>();
	public static Map<String, Integer> mIndexer = new HashMap<String, Integer>();

	public static ArrayList<City> getCityDataCache() {
		return mCityDataCache;
	}

	public static ArrayList<String> getSections() {
		return mSections;
	}

	public static Map<String, ArrayList<City>> getMap() {
		return mMap;
	}

	public static ArrayList<Integer> getPositions() {
		return mPositions;
	}

	public static Map<String, Integer> getIndexer() {
		return mIndexer;
	}

}
