// Stand-in for the Baidu location SDK's BDLocation: one position fix (see LocationClient).
package com.baidu.location;

public class BDLocation {

    double latitude;
    double longitude;
    float radius;
    float direction;
    String addrStr;
    String city;
    String cityCode;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * LocationClient never sets radius, so this reads 0, unlike SDK fixes.
     */
    public float getRadius() {
        return radius;
    }

    public float getDirection() {
        return direction;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }
}
