/*
 * Serializable bean with a single flag, read and written through its getter and setter.
 */
package com.syberel.common.facade.model.config;

import java.io.Serializable;

/**
 * Log section of Config: whether monitor logs are written locally.
 */
public class LogConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Java's default makes this false, so monitoring stays off until the setter is called.
	 */
	private boolean enableMonitor;

	public boolean isEnableMonitor() {
		return enableMonitor;
	}

	public void setEnableMonitor(boolean enableMonitor) {
		this.enableMonitor = enableMonitor;
	}

	@Override
	public String toString() {
		return "enableMonitor: " + enableMonitor;
	}
}
