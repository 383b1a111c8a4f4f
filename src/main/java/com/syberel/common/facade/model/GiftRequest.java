/*
 * Carries a card id and two phone numbers, phoneNum and receiveNum, as one JSON body. cardid is an
 * int and goes out as 0 when never set.
 */
package com.syberel.common.facade.model;

import java.io.Serializable;

/**
 * Request body (Jackson writes it from the public getters) of POST Coupons/Gift.
 */
public class GiftRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private int cardid;
	private String phoneNum;
	private String receiveNum;

	public int getCardid() {
		return cardid;
	}

	public void setCardid(int cardid) {
		this.cardid = cardid;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getReceiveNum() {
		return receiveNum;
	}

	public void setReceiveNum(String receiveNum) {
		this.receiveNum = receiveNum;
	}
}
