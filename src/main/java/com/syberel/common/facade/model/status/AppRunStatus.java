/*
 * Maps a stored int to a run status and back: valueOf returns a constant's int, and
 * getRunTypeByStatus turns an int into a constant.
 */
package com.syberel.common.facade.model.status;

/**
 * How the app was started, stored by StartupConfig under "AppRunType" as the int of valueOf().
 */
public enum AppRunStatus {
	FIRST_INSTALL(0);

	private final int status;

	private AppRunStatus(int status) {
		this.status = status;
	}

	public int valueOf() {
		return status;
	}

	/**
	 * An unknown value gives FIRST_INSTALL.
	 */
	public static AppRunStatus getRunTypeByStatus(int status) {
		// Linear search over the constants; with one constant, any other int, e.g. 7, falls
		// through to the default.
		for (AppRunStatus s : values()) {
			if (s.status == status)
				return s;
		}
		return FIRST_INSTALL;
	}
}
