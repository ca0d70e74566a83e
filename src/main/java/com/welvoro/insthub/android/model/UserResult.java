package com.welvoro.insthub.android.model;

import java.io.Serializable;

/**
 * Logged-in user; Serializable because it is kept in ACache under "USER".
 */
public class UserResult implements Serializable {

    /**
     * No serialVersionUID is declared, so changing the fields can make the cached copy unreadable,
     * and ACache then returns null. uid has no setter and changes only with a whole new
     * UserResult.
     */
    private String uid;
    // 昵称
    private String unick;
    // 用户电话/用户登录名称
    private String uphone;
    // 用户头像 (relative path, prefixed with the server host)
    private String uhead;
    // 用户邮箱
    private String uemail;
    // 用户身份证号码
    private String uidentity;
    // 用户性别: "-1" unset, "0" secret, "1" male, "2" female
    private String ugender;
    // 用户账户可用金额
    private float utotalamount;

    /**
     * No setter; it is 0 until the object is filled.
     */
    private int publishnum;
    // empty when no charge is running
    private String last_charge_no;
    // 用户密码 (MD5 hex)
    private String upassword;

    public String getUid() {
        return uid;
    }

    public String getUnick() {
        return unick;
    }

    public void setUnick(String unick) {
        this.unick = unick;
    }

    public String getUphone() {
        return uphone;
    }

    public String getUhead() {
        return uhead;
    }

    public void setUhead(String uhead) {
        this.uhead = uhead;
    }

    public String getUemail() {
        return uemail;
    }

    public void setUemail(String uemail) {
        this.uemail = uemail;
    }

    public String getUidentity() {
        return uidentity;
    }

    public void setUidentity(String uidentity) {
        this.uidentity = uidentity;
    }

    public String getUgender() {
        return ugender;
    }

    public void setUgender(String ugender) {
        this.ugender = ugender;
    }

    /**
     * Stored as a float, so amounts such as 0.1 are not exact.
     */
    public float getUtotalamount() {
        return utotalamount;
    }

    public int getPublishnum() {
        return publishnum;
    }

    public String getLast_charge_no() {
        return last_charge_no;
    }

    /**
     * The accessors are named password, while the field is upassword.
     */
    public String getPassword() {
        return upassword;
    }

    public void setPassword(String password) {
        this.upassword = password;
    }
}
