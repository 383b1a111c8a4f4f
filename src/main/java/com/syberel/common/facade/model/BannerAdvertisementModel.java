/*
 * Pairs an image address with the address it links to; both are plain Strings, null until set, and
 * GetOnBannerModel holds a list of these.
 */
package com.syberel.common.facade.model;

/**
 * An advertisement (OnBanners/GetAdvertisement): image and the page it opens.
 */
public class BannerAdvertisementModel {

	private String imgUrl;
	private String url;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
