/*
 * Carries an error code as both the exception message and errMsg, which always hold the same
 * string.
 */
package com.syberel.common.facade.exception;

/**
 * Checked error of every facade call. The message is the error code (a server status or one of
 * the transport codes), which the UI looks up in ServerConstant.ReturnCode.MESSAGEMAP.
 */
public class DxException extends Exception {

	private static final long serialVersionUID = 1L;

	private final String errMsg;

	public DxException(String code) {
		super(code);
		this.errMsg = code;
	}

	public String getErrMsg() {
		return errMsg;
	}
}
