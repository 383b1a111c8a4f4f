/*
 * Carries a name, phone number, address and user id to the server as one JSON object, with one key
 * per getter.
 */
package com.syberel.common.facade.model;

import java.io.Serializable;

/**
 * Request body (Jackson writes it from the public getters) of POST
 * VehicleCleaningUnFinds/AddUnFindVehicleCleaning.
 */
public class AddUnFindVehicleCleaningReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String tel;
	private String address;
	/**
	 * An int, so it is sent as 0 when never set, while the three String fields stay null until
	 * set.
	 */
	private int userId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}
