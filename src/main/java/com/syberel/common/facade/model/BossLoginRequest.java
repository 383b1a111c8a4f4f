/*
 * Carries the owner's phone and password for login. Jackson takes the keys from getTelphone and
 * getUserpwd, so changing that spelling changes the keys that are sent.
 */
package com.syberel.common.facade.model;

import java.io.Serializable;

/**
 * Request body (Jackson writes it from the public getters) of POST Users/BossLogin.
 */
public class BossLoginRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String telphone;
	private String userpwd;

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public String getUserpwd() {
		return userpwd;
	}

	public void setUserpwd(String userpwd) {
		this.userpwd = userpwd;
	}
}
