/*
 * Holds one charging order: its number, station and device ids and names, device type, price,
 * total, energy, state, date, booking id, energy type and data, and user id. Every field is public
 * and also has a get/set pair over the same field, so writing the field directly and calling the
 * setter have the same effect.
 */
package com.welvoro.insthub.android.model;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID, any change to the field set alters the derived id and
 * breaks reading previously serialized instances.
 */
public class ChargeResult implements Serializable {
    public String order_no;
    public String order_station_id;
    public String order_device_id;
    public int order_device_type;
    /**
     * Price and total are floats with about seven significant digits, so 123456.78f is stored as
     * 123456.78125 and large amounts cannot hold exact cents.
     */
    public float order_price;
    public float order_total;
    public int order_state;
    public String order_date;
    public String book_id;
    public int energy_type;
    /**
     * A float here, whereas StApiInterface.createChargeOrder sends energy_data as a String, so
     * text such as "30" corresponds to 30.0.
     */
    public float energy_data;

    public String uid;

    public float order_energy;

    public String order_station_name;

    public String order_device_name;


    public int getEnergy_type() {
        return energy_type;
    }

    public void setEnergy_type(int energy_type) {
        this.energy_type = energy_type;
    }

    public float getEnergy_data() {
        return energy_data;
    }

    public void setEnergy_data(float energy_data) {
        this.energy_data = energy_data;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getOrder_station_id() {
        return order_station_id;
    }

    public void setOrder_station_id(String order_station_id) {
        this.order_station_id = order_station_id;
    }

    public String getOrder_device_id() {
        return order_device_id;
    }

    public void setOrder_device_id(String order_device_id) {
        this.order_device_id = order_device_id;
    }

    public int getOrder_device_type() {
        return order_device_type;
    }

    public void setOrder_device_type(int order_device_type) {
        this.order_device_type = order_device_type;
    }

    public float getOrder_price() {
        return order_price;
    }

    public void setOrder_price(float order_price) {
        this.order_price = order_price;
    }

    public float getOrder_total() {
        return order_total;
    }

    public void setOrder_total(float order_total) {
        this.order_total = order_total;
    }

    public int getOrder_state() {
        return order_state;
    }

    public void setOrder_state(int order_state) {
        this.order_state = order_state;
    }

    public String getOrder_date() {
        return order_date;
    }

    public void setOrder_date(String order_date) {
        this.order_date = order_date;
    }

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public float getOrder_energy() {
        return order_energy;
    }

    public void setOrder_energy(float order_energy) {
        this.order_energy = order_energy;
    }

    public String getOrder_station_name() {
        return order_station_name;
    }

    public void setOrder_station_name(String order_station_name) {
        this.order_station_name = order_station_name;
    }

    public String getOrder_device_name() {
        return order_device_name;
    }

    public void setOrder_device_name(String order_device_name) {
        this.order_device_name = order_device_name;
    }
}
