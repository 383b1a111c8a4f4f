/*
 * Holds one account name and password, each read and written by Simple XML as its own child
 * element through the field annotations, and kept Serializable with a fixed version id.
 */
package com.syberel.common.facade.model.config;

import java.io.Serializable;

import org.simpleframework.xml.Element;

/**
 * Service account section of ServerConfig; each field is its own child element for Simple XML.
 */
public class AuthenticateCfg implements Serializable {

	private static final long serialVersionUID = 1L;

	@Element
	private String account;
	@Element
	private String password;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	public String toString() {
		// Only the account is printed, so the password stays out of this text.
		return "account: " + account;
	}
}
