/*
 * Pairs a city name with its banner list. dataList is null until set and is returned as stored, so
 * changes made through the getter change this object.
 */
package com.syberel.common.facade.model;

import java.util.List;

/**
 * Data of OnBanners/GetOnBanner: the city and its banners.
 */
public class GetOnBannerModel {

	private String city;
	private List<BannerAdvertisementModel> dataList;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public List<BannerAdvertisementModel> getDataList() {
		return dataList;
	}

	public void setDataList(List<BannerAdvertisementModel> dataList) {
		this.dataList = dataList;
	}
}
