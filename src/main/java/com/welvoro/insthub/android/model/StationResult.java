/*
 * Describes one station returned by the server, adding identity, location, address, amount and
 * charger-count fields to the BaseResult base. getDistance measures from the device's current
 * location to the station on every call. It reads the current coordinates from the LocationManager
 * singleton and the station's own coordinates, and hands both as LatLng points to the Baidu
 * DistanceUtil.
 */
package com.welvoro.insthub.android.model;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.welvoro.insthub.android.manager.LocationManager;

/**
 * Gson fills the fields by name, private ones too, so renaming a field changes which response key
 * it matches.
 */
public class StationResult extends BaseResult {

	private String factor_id;
	private String factor_name;
	private String station_id;
    private String station_name;
    private double station_lon;
    private double station_lat;
    private String station_addr;
    /**
     * staton_phone and station_phone, declared further down, are separate fields with separate
     * accessors, so a value set through one is not seen through the other.
     */
    private String staton_phone;
    private String city;
    private String city_code;
    private String country;
    private String country_code;
    private String station_head;
	private String staton_qcode;
	/**
	 * station_amount and freeze_amount are plain floats with no currency or unit attached in this
	 * class.
	 */
	private float station_amount;
	private float freeze_amount;
	/*慢充个数*/
	private int slownum;
	/*快充个数*/
	private int fastnum;
    /**
     * The public distance field changes only when getDistance runs, so reading it directly gives
     * the last computed value, or 0.0 if getDistance has never been called.
     */
    public double distance;
    private String station_phone;
    
    public double getDistance() {
        // The distance is recomputed on each call rather than cached. LatLng takes latitude first,
        // so the current point is built as (getLat, getLon) and the station as (station_lat,
        // station_lon); swapping either order would measure between the wrong points.
        // getLocationData is fetched once for each coordinate.
        distance = DistanceUtil.getDistance(new LatLng
                (LocationManager.getInstance().getLocationData().getLat(),
                        LocationManager.getInstance().getLocationData().getLon()),
                new LatLng(getStation_lat(), getStation_lon()));
        return distance;
    }

	public String getStation_phone() {
		return station_phone;
	}

	public void setStation_phone(String station_phone) {
		this.station_phone = station_phone;
	}

	public String getFactor_id() {
		return factor_id;
	}

	public void setFactor_id(String factor_id) {
		this.factor_id = factor_id;
	}

	public String getFactor_name() {
		return factor_name;
	}

	public void setFactor_name(String factor_name) {
		this.factor_name = factor_name;
	}

	public String getStation_id() {
		return station_id;
	}

	public void setStation_id(String station_id) {
		this.station_id = station_id;
	}

	public String getStation_name() {
		return station_name;
	}

	public void setStation_name(String station_name) {
		this.station_name = station_name;
	}

	public double getStation_lon() {
		return station_lon;
	}

	public void setStation_lon(double station_lon) {
		this.station_lon = station_lon;
	}

	public double getStation_lat() {
		return station_lat;
	}

	public void setStation_lat(double station_lat) {
		this.station_lat = station_lat;
	}

	public String getStation_addr() {
		return station_addr;
	}

	public void setStation_addr(String station_addr) {
		this.station_addr = station_addr;
	}

	public String getStaton_phone() {
		return staton_phone;
	}

	public void setStaton_phone(String staton_phone) {
		this.staton_phone = staton_phone;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCity_code() {
		return city_code;
	}

	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCountry_code() {
		return country_code;
	}

	public void setCountry_code(String country_code) {
		this.country_code = country_code;
	}

	public String getStation_head() {
		return station_head;
	}

	public void setStation_head(String station_head) {
		this.station_head = station_head;
	}

	public String getStaton_qcode() {
		return staton_qcode;
	}

	public void setStaton_qcode(String staton_qcode) {
		this.staton_qcode = staton_qcode;
	}

	public float getStation_amount() {
		return station_amount;
	}

	public void setStation_amount(float station_amount) {
		this.station_amount = station_amount;
	}

	public float getFreeze_amount() {
		return freeze_amount;
	}

	public void setFreeze_amount(float freeze_amount) {
		this.freeze_amount = freeze_amount;
	}

	public int getSlownum() {
		return slownum;
	}

	public void setSlownum(int slownum) {
		this.slownum = slownum;
	}

	public int getFastnum() {
		return fastnum;
	}

	public void setFastnum(int fastnum) {
		this.fastnum = fastnum;
	}
}
