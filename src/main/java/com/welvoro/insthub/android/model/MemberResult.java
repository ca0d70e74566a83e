/*
 * Carries one user's profile, account details and balances. Every field is public with a matching
 * get/set pair over the same field. Only ugender and utype are ints; all the others, coordinates
 * and amounts included, are Strings.
 */
package com.welvoro.insthub.android.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so any added or removed field changes the derived id and stops
 * older serialized bytes from reading back.
 */
public class MemberResult implements  Serializable {

    public String uid;
    // 昵称
    public String unick;
    // 用户性别
    public int ugender;
    // 用户密码
    public String upassword;
    // 用户电话/用户登录名称
    public String uphone;
    // 用户邮箱
    public String uemail;
    // 用户注册接入类型
    public String platform;
    // 用户类型
    public int utype;
    // 用户头像
    public String uhead;

    // 用户定位坐标
    public String ulon;

    /**
     * Both coordinates are text, while getStationsList takes doubles. Converting them with
     * Double.parseDouble throws NullPointerException on null and NumberFormatException on text
     * such as "abc".
     */
    public String ulat;
    // 用户地址信息
    public String uaddress;

    // 用户公司名称
    public String ucompany;

    // 用户身份证号码
    public String uidentity;

    // 用户注册时间
    public String register_date;

    // 短信验证码
    public String scode;

    // 短信验证码请求时间
    public String sdate;
    
    // 用户账户冻结金额
    public String ufreezeamount;
    
    // 用户账户可用金额
    public String utotalamount;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUnick() {
        return unick;
    }

    public void setUnick(String unick) {
        this.unick = unick;
    }

    /**
     * Returns an int, whereas StApiInterface.updateGender sends gender as a String, so a value of
     * 1 must become "1", for example through String.valueOf.
     */
    public int getUgender() {
        return ugender;
    }

    public void setUgender(int ugender) {
        this.ugender = ugender;
    }

    public String getUpassword() {
        return upassword;
    }

    public void setUpassword(String upassword) {
        this.upassword = upassword;
    }

    public String getUphone() {
        return uphone;
    }

    public void setUphone(String uphone) {
        this.uphone = uphone;
    }

    public String getUemail() {
        return uemail;
    }

    public void setUemail(String uemail) {
        this.uemail = uemail;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public int getUtype() {
        return utype;
    }

    public void setUtype(int utype) {
        this.utype = utype;
    }

    public String getUhead() {
        return uhead;
    }

    public void setUhead(String uhead) {
        this.uhead = uhead;
    }

    public String getUlon() {
        return ulon;
    }

    public void setUlon(String ulon) {
        this.ulon = ulon;
    }

    public String getUlat() {
        return ulat;
    }

    public void setUlat(String ulat) {
        this.ulat = ulat;
    }

    public String getUaddress() {
        return uaddress;
    }

    public void setUaddress(String uaddress) {
        this.uaddress = uaddress;
    }

    public String getUcompany() {
        return ucompany;
    }

    public void setUcompany(String ucompany) {
        this.ucompany = ucompany;
    }

    public String getUidentity() {
        return uidentity;
    }

    public void setUidentity(String uidentity) {
        this.uidentity = uidentity;
    }

    public String getRegister_date() {
        return register_date;
    }

    public void setRegister_date(String register_date) {
        this.register_date = register_date;
    }

    public String getScode() {
        return scode;
    }

    public void setScode(String scode) {
        this.scode = scode;
    }

    public String getSdate() {
        return sdate;
    }

    public void setSdate(String sdate) {
        this.sdate = sdate;
    }

	public String getUfreezeamount() {
		return ufreezeamount;
	}

	public void setUfreezeamount(String ufreezeamount) {
		this.ufreezeamount = ufreezeamount;
	}

	/**
	 * Both balances are Strings, so arithmetic needs a parse first. For example, new
	 * BigDecimal("12.50") keeps both decimals exactly.
	 */
	public String getUtotalamount() {
		return utotalamount;
	}

	public void setUtotalamount(String utotalamount) {
		this.utotalamount = utotalamount;
	}
    
}
