/*
 * A plain holder with no logic. Any field never set keeps its Java default, so id is 0 and the
 * Strings are null for a value that was never filled in.
 */
package com.syberel.common.facade.model;

/**
 * Data of Users/BossLogin: the owner's wash house (its id is what the getUsedCoupon* calls take).
 */
public class BossLoginResp {

	private int id;
	private String nickName;
	private String address;
	private String telphone;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}
}
