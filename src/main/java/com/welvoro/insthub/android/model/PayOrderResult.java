/*
 * Holds one recharge order: recharge id, order number, user id, amount, state, description and
 * name. Every field is public and also has a get/set pair over the same field. order_no is a
 * String, the same type createPay sends under its order_no key.
 */
package com.welvoro.insthub.android.model;

import java.io.Serializable;

public class PayOrderResult implements Serializable {

    // 充值订单ID
    public String recharge_id;

    // 支付订单号
    public String order_no;

    // userId
    public String recharge_uid;

    // 充值金额
    public float recharge_amount;

    // 充值状态
    public float recharge_state;

    // 充值描述
    public String recharge_des;

    /**
     * Public like the rest, so the setter is not the only way the value changes.
     */
    public String recharge_name;

    public String getRecharge_id() {
        return recharge_id;
    }

    public void setRecharge_id(String recharge_id) {
        this.recharge_id = recharge_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getRecharge_uid() {
        return recharge_uid;
    }

    public void setRecharge_uid(String recharge_uid) {
        this.recharge_uid = recharge_uid;
    }

    public float getRecharge_amount() {
        return recharge_amount;
    }

    public void setRecharge_amount(float recharge_amount) {
        this.recharge_amount = recharge_amount;
    }

    /**
     * The state is a float, so a whole-number code such as 2 reads back as 2.0 and compares equal
     * to the int 2 under ==.
     */
    public float getRecharge_state() {
        return recharge_state;
    }

    public void setRecharge_state(float recharge_state) {
        this.recharge_state = recharge_state;
    }

    public String getRecharge_des() {
        return recharge_des;
    }

    public void setRecharge_des(String recharge_des) {
        this.recharge_des = recharge_des;
    }

    public String getRecharge_name() {
        return recharge_name;
    }

    public void setRecharge_name(String recharge_name) {
        this.recharge_name = recharge_name;
    }
}
