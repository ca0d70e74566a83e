/*
 * Describes one device: its ids, user and last working user, name, type, state, QR code, date and
 * station id. It also holds the current charge readings (price, energy, amount and percent) along
 * with a charging type and charging data. Some fields are public and readable without the getters
 * while the rest are private. Each has a get/set pair that copies the value in or out unchanged.
 */
package com.welvoro.insthub.android.model;

import java.io.Serializable;

public class DeviceResult implements Serializable {

    /**
     * Fixed at 1, so a compatible change such as adding a field still deserializes older bytes,
     * with the new field left at its default.
     */
    private static final long serialVersionUID = 1L;

    private String cid;

    private float charge_price;

    private float charge_energy;

    private float charge_amount;

    /**
     * An int, so only whole percentages such as 45 can be stored, not 45.6.
     */
    private int charge_percent;

    /**
     * Public like the other uncommented fields here, so code can read or write it without the
     * getter.
     */
    public int chargingType;

    public String chargingData;

    // 场站ID
    public String station_id;

    /**
     * 终端编号
     */
    private String device_id;

    // 设备用户id
    private String uid;

    // 设备名称
    private String device_name;

    // 设备类型
    private int device_etype;

    // 设备状态
    public int device_state;

    // 设备二维码
    public String device_qcode;

    public String device_date;

    // 最近工作用户
    public String device_workuid;
    

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}
    

    public float getCharge_price() {
		return charge_price;
	}

	public void setCharge_price(float charge_price) {
		this.charge_price = charge_price;
	}

	public float getCharge_energy() {
		return charge_energy;
	}

	public void setCharge_energy(float charge_energy) {
		this.charge_energy = charge_energy;
	}

	public float getCharge_amount() {
		return charge_amount;
	}

	public void setCharge_amount(float charge_amount) {
		this.charge_amount = charge_amount;
	}

	public int getCharge_percent() {
		return charge_percent;
	}

	public void setCharge_percent(int charge_percent) {
		this.charge_percent = charge_percent;
	}

	
    public int getChargingType() {
		return chargingType;
	}

	public void setChargingType(int chargingType) {
		this.chargingType = chargingType;
	}

	public String getChargingData() {
		return chargingData;
	}

	public void setChargingData(String chargingData) {
		this.chargingData = chargingData;
	}
	

	public String getStation_id() {
		return station_id;
	}

	public void setStation_id(String station_id) {
		this.station_id = station_id;
	}
	

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }
    

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
    

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public int getDevice_etype() {
        return device_etype;
    }

    public void setDevice_etype(int device_etype) {
        this.device_etype = device_etype;
    }

    public int getDevice_state() {
        return device_state;
    }

    public void setDevice_state(int device_state) {
        this.device_state = device_state;
    }

    public String getDevice_qcode() {
        return device_qcode;
    }

    public void setDevice_qcode(String device_qcode) {
        this.device_qcode = device_qcode;
    }

    public String getDevice_workuid() {
        return device_workuid;
    }

    public void setDevice_workuid(String device_workuid) {
        this.device_workuid = device_workuid;
    }

    public String getDevice_date() {
        return device_date;
    }

    public void setDevice_date(String device_date) {
        this.device_date = device_date;
    }
    

	/**
	 * Static, so it is called without an instance, and it always returns 1L.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
