// Stand-in for the Baidu search SDK's PoiSearch: searches a place list file instead of the Baidu
// service. The file is the system property insthub.places (default stubs/places.tsv, relative to the
// working directory); each line is name, address, city, latitude, longitude separated by tabs, and
// lines starting with # are comments. A place matches when its name contains the keyword and its
// city contains the option's city. The result is delivered on the main looper.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener mListener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    public void searchInCity(PoiCitySearchOption option) {
        final PoiResult result = new PoiResult(find(option), option.pageNum);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetPoiResult(result);
                }
            }
        });
    }

    public void destroy() {
        mListener = null;
    }

    /** The places of the option's page, or null when there are none (or the file can't be read). */
    private static List<PoiInfo> find(PoiCitySearchOption option) {
        List<String> lines;
        try {
            lines = Files.readAllLines(Paths.get(System.getProperty("insthub.places", "stubs/places.tsv")),
                    StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
        List<PoiInfo> page = new ArrayList<PoiInfo>();
        int skip = (option.pageNum - 1) * option.pageCapacity;
        for (String line : lines) {
            String[] fields = line.split("\t");
            if (line.startsWith("#") || fields.length < 5 || !fields[0].contains(option.keyword)
                    || !fields[2].contains(option.city)) {
                continue;
            }
            if (skip-- > 0) {
                continue;
            }
            if (page.size() == option.pageCapacity) {
                break;
            }
            PoiInfo poi = new PoiInfo();
            poi.name = fields[0];
            poi.address = fields[1];
            poi.location = new LatLng(Double.parseDouble(fields[3]), Double.parseDouble(fields[4]));
            page.add(poi);
        }
        return page.isEmpty() ? null : page;
    }
}
