/*
 * Carries the four strings of an owner's password change (phone, new password, old password and
 * code) as one JSON body, with each getter name fixing its key.
 */
package com.syberel.common.facade.model;

import java.io.Serializable;

/**
 * Request body (Jackson writes it from the public getters) of POST Users/BossChangePwd.
 */
public class BossChangePwdRequest implements Serializable {

	/**
	 * A fixed serialization id, so the JVM does not compute one from the fields.
	 */
	private static final long serialVersionUID = 1L;

	private String telPhone;
	private String newPwd;
	private String oldPwd;
	private String code;

	public String getTelPhone() {
		return telPhone;
	}

	public void setTelPhone(String telPhone) {
		this.telPhone = telPhone;
	}

	public String getNewPwd() {
		return newPwd;
	}

	public void setNewPwd(String newPwd) {
		this.newPwd = newPwd;
	}

	public String getOldPwd() {
		return oldPwd;
	}

	public void setOldPwd(String oldPwd) {
		this.oldPwd = oldPwd;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
