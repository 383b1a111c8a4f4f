/*
 * Holds one bought ticket or coupon: ids, name and number, status codes, prices, times and the
 * area where it may be used. Status and flags are plain ints and times are plain Strings, so
 * nothing here validates a code or parses a date; readers compare the ints and parse the text
 * themselves.
 */
package com.syberel.common.facade.model;

/**
 * A bought ticket or coupon of the user (Coupons/list items, Coupons/GetModel). cardStatus: 0
 * unused, 1 used, 2 reviewed; isExpire 1 = expired; times are ISO text.
 */
public class MyCouponDetail {

	private int id;
	private int cardid;
	private String cardname;
	private String cardno;
	/**
	 * Values outside 0 to 2 are kept as received; no constants or enum map them to names.
	 */
	private int cardStatus;
	private int cleanid;
	private String createTime;
	private int createuserid;
	private String expireTime;
	/**
	 * isBindRed is an int flag like isExpire, and no constants are defined for its values.
	 */
	private int isBindRed;
	private int isExpire;
	/**
	 * originalPrice and salesPrice are doubles, so a value like 0.1 is held only approximately;
	 * format them for display rather than printing them raw.
	 */
	private double originalPrice;
	private String password;
	private double salesPrice;
	private String useArea;
	/**
	 * usedTime is text like createTime and expireTime, and it stays null when never set.
	 */
	private String usedTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCardid() {
		return cardid;
	}

	public void setCardid(int cardid) {
		this.cardid = cardid;
	}

	public String getCardname() {
		return cardname;
	}

	public void setCardname(String cardname) {
		this.cardname = cardname;
	}

	public String getCardno() {
		return cardno;
	}

	public void setCardno(String cardno) {
		this.cardno = cardno;
	}

	public int getCardStatus() {
		return cardStatus;
	}

	public void setCardStatus(int cardStatus) {
		this.cardStatus = cardStatus;
	}

	public int getCleanid() {
		return cleanid;
	}

	public void setCleanid(int cleanid) {
		this.cleanid = cleanid;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getCreateuserid() {
		return createuserid;
	}

	public void setCreateuserid(int createuserid) {
		this.createuserid = createuserid;
	}

	public String getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}

	public int getIsBindRed() {
		return isBindRed;
	}

	public void setIsBindRed(int isBindRed) {
		this.isBindRed = isBindRed;
	}

	public int getIsExpire() {
		return isExpire;
	}

	public void setIsExpire(int isExpire) {
		this.isExpire = isExpire;
	}

	public double getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(double originalPrice) {
		this.originalPrice = originalPrice;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public double getSalesPrice() {
		return salesPrice;
	}

	public void setSalesPrice(double salesPrice) {
		this.salesPrice = salesPrice;
	}

	public String getUseArea() {
		return useArea;
	}

	public void setUseArea(String useArea) {
		this.useArea = useArea;
	}

	public String getUsedTime() {
		return usedTime;
	}

	public void setUsedTime(String usedTime) {
		this.usedTime = usedTime;
	}
}
