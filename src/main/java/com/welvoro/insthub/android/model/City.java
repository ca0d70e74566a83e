/*
 * Holds either a district row, filled through the six-argument constructor, or a searched place,
 * filled through the setters of city, lat and lon; the two groups are set independently of each
 * other.
 */
package com.welvoro.insthub.android.model;

import java.io.Serializable;

/**
 * A city (district row with its pinyin) or a searched place with its coordinates.
 */
public class City implements Serializable {

    private String areaId;
    private String areaName;
    private int areaType;
    // 首字母
    private String firstPY;
    // 全拼
    private String allPY;
    // 各字首字母
    private String allFirstPY;

    /**
     * Set only through the setters, which the six-argument constructor leaves untouched, so a
     * district row keeps a null city and 0 coordinates.
     */
    private String city;
    private double lat;
    private double lon;

    /**
     * No-argument form, used for the searched-place case.
     */
    public City() {
    }

    public City(String areaId, String areaName, int areaType, String firstPY, String allPY, String allFirstPY) {
        this.areaId = areaId;
        this.areaName = areaName;
        this.areaType = areaType;
        this.firstPY = firstPY;
        this.allPY = allPY;
        this.allFirstPY = allFirstPY;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getFirstPY() {
        return firstPY;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
