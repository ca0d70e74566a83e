/*
 * Mutable holder for one location fix: each setter overwrites one field, so a fix is complete only
 * after all of them have been called for it.
 */
package com.welvoro.insthub.android.model;

/**
 * Last location fix from the location client (bd09ll coordinates).
 */
public class LocationData {

    /**
     * Human-readable address text of the fix.
     */
    private String address;
    /**
     * Latitude and longitude in the same coordinate system; both stay 0 until set.
     */
    private double lat;
    private double lon;
    // 精度 (metres)
    private float radius;
    private float direction;
    private String cityCode;
    // city name without the trailing 市
    private String city;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
