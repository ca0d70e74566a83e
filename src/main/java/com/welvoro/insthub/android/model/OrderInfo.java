/*
 * Holds the details of a recharge request: user id, float amount, name, payment channel and
 * description. The amount, description and name have the same types as StApiInterface.recharge's
 * amount, desc and name arguments, and the channel matches createPay's channel. All fields are
 * private and reached only through plain accessors.
 */
package com.welvoro.insthub.android.model;

import java.io.Serializable;

public class OrderInfo implements Serializable {

    // userId
    private String recharge_uid;

    // 充值金额
    private float recharge_amount;

    private String recharge_name;

    // 支付渠道
    private String recharge_channel;

    // 充值描述
    private String recharge_des;

    public String getRecharge_uid() {
        return recharge_uid;
    }

    public void setRecharge_uid(String recharge_uid) {
        this.recharge_uid = recharge_uid;
    }

    /**
     * A float, like recharge's amount argument, so toString renders 50f as 50.0.
     */
    public float getRecharge_amount() {
        return recharge_amount;
    }

    public void setRecharge_amount(float recharge_amount) {
        this.recharge_amount = recharge_amount;
    }

    public String getRecharge_name() {
        return recharge_name;
    }

    public void setRecharge_name(String recharge_name) {
        this.recharge_name = recharge_name;
    }

    public String getRecharge_channel() {
        return recharge_channel;
    }

    public void setRecharge_channel(String recharge_channel) {
        this.recharge_channel = recharge_channel;
    }

    public String getRecharge_des() {
        return recharge_des;
    }

    public void setRecharge_des(String recharge_des) {
        this.recharge_des = recharge_des;
    }

}
