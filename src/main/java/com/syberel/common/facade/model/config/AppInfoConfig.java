/*
 * Holds a single download address for the app's config section and prints it through toString.
 */
package com.syberel.common.facade.model.config;

import java.io.Serializable;

/**
 * Application info section of Config: where the app can be downloaded.
 */
public class AppInfoConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	private String appDownloadUrl;

	public String getAppDownloadUrl() {
		return appDownloadUrl;
	}

	public void setAppDownloadUrl(String appDownloadUrl) {
		this.appDownloadUrl = appDownloadUrl;
	}

	@Override
	public String toString() {
		// String concatenation prints "appDownloadUrl: null" when the field was never set, instead
		// of throwing.
		return "appDownloadUrl: " + appDownloadUrl;
	}
}
