/*
 * Holds one booking as a Serializable bean with ids for the booking, device, station and user,
 * plus the device type and the device and station names. Start time, end time and date are kept as
 * raw Strings with no parsing, next to an int state. Every field is private and reached only
 * through its get/set pair, which stores and returns the value unchanged.
 */
package com.welvoro.insthub.android.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding or removing a
 * field changes that id, and bytes serialized before the change then fail to read back with
 * InvalidClassException.
 */
public class BookResult implements Serializable {

    private String book_id;

    private String book_device_id;

    private String book_station_id;

    private String book_start_time;

    private String book_end_time;

    private String book_date;

    /**
     * Until set, this int reads as 0, as does device_etype.
     */
    private int book_state;

    private String book_uid;

    private int device_etype;

    private String device_name;

    private String station_name;


    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getBook_device_id() {
        return book_device_id;
    }

    public void setBook_device_id(String book_device_id) {
        this.book_device_id = book_device_id;
    }

    public String getBook_station_id() {
        return book_station_id;
    }

    public void setBook_station_id(String book_station_id) {
        this.book_station_id = book_station_id;
    }

    public String getBook_start_time() {
        return book_start_time;
    }

    public void setBook_start_time(String book_start_time) {
        this.book_start_time = book_start_time;
    }

    public String getBook_end_time() {
        return book_end_time;
    }

    public void setBook_end_time(String book_end_time) {
        this.book_end_time = book_end_time;
    }

    public String getBook_date() {
        return book_date;
    }

    public void setBook_date(String book_date) {
        this.book_date = book_date;
    }

    public int getBook_state() {
        return book_state;
    }

    public void setBook_state(int book_state) {
        this.book_state = book_state;
    }

    public String getBook_uid() {
        return book_uid;
    }

    public void setBook_uid(String book_uid) {
        this.book_uid = book_uid;
    }

    public int getDevice_etype() {
        return device_etype;
    }

    public void setDevice_etype(int device_etype) {
        this.device_etype = device_etype;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getStation_name() {
        return station_name;
    }

    public void setStation_name(String station_name) {
        this.station_name = station_name;
    }
}
