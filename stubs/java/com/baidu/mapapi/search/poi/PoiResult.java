// Stand-in for the Baidu search SDK's PoiResult: one page of places.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class PoiResult {

    private final List<PoiInfo> mPois;
    private final int mPageNum;

    PoiResult(List<PoiInfo> pois, int pageNum) {
        mPois = pois;
        mPageNum = pageNum;
    }

    /** The places on this page, or null when none was found. */
    public List<PoiInfo> getAllPoi() {
        return mPois;
    }

    public int getCurrentPageNum() {
        return mPageNum;
    }

    /** The number of places on this page. */
    public int getCurrentPageCapacity() {
        return mPois == null ? 0 : mPois.size();
    }
}
