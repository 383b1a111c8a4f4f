/*
 * Maps one open city to a row of the allcity table. The table name is fixed by the annotation, so
 * renaming the class does not change which table it uses.
 */
package com.syberel.common.facade.model;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * An open city (Areas/GetAllCityList), also stored in the local FinalDb table allcity.
 */
@Table(name = "allcity")
public class CityListModel {

	private int id;
	private String areaName;
	private String pinyin;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
}
