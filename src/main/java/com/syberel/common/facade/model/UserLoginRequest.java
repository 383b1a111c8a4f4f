/*
 * Carries the login fields (phone, code, token and are) as one JSON body. Jackson takes the last
 * key from getAre, so it goes out as are.
 */
package com.syberel.common.facade.model;

import java.io.Serializable;

/**
 * Request body (Jackson writes it from the public getters) of POST Users/Login.
 */
public class UserLoginRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String telphone;
	private String code;
	/**
	 * token stays null when never set and is then sent as JSON null.
	 */
	private String token;
	private String are;

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getAre() {
		return are;
	}

	public void setAre(String are) {
		this.are = are;
	}
}
