/*
 * Category record parsed from JSON by two factories, one for top-level categories and one for
 * child categories. Both read the same keys, and only the top-level factory stamps
 * cacheUpdateTime.
 */
package com.syberel.common.facade.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 一级分类，二级分类实体
 */
public class CatelogModel implements Serializable{

	private static final long serialVersionUID = 7972608964433196433L;
	// 一级分类ID
	private int browseID;
	// 分类简称
	private String shortName;
	/**
	 * Neither factory fills parentId, id_hl or id, so they keep their defaults unless set through
	 * the setters.
	 */
	private String parentId;
	private int id_hl;
	// 一级分类唯一标识
	private int id;
	public long cacheUpdateTime;
	
    public long getCacheUpdateTime() {
		return cacheUpdateTime;
	}

	public void setCacheUpdateTime(long cacheUpdateTime) {
		this.cacheUpdateTime = cacheUpdateTime;
	}

    public int getBrowseID() {
		return browseID;
	}

	public void setBrowseID(int browseID) {
		this.browseID = browseID;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public int getId_hl() {
		return id_hl;
	}

	public void setId_hl(int id_hl) {
		this.id_hl = id_hl;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

    /**
     * Returns null for null input. "Id" goes into browseID, and optInt turns a missing or
     * non-numeric Id into 0. "NewHeadline" becomes shortName only if it is present and not JSON
     * null, and the current time marks when the entry was cached.
     */
    public static CatelogModel json2TopCategories(JSONObject json) {
        CatelogModel topCategories = null;
        if (json == null) {
            return topCategories;
        } else {
            topCategories = new CatelogModel();
            topCategories.setBrowseID(json.optInt("Id"));
            if (json.optString("NewHeadline") != JSONObject.NULL && !json.isNull("NewHeadline")) {
                topCategories.setShortName(json.optString("NewHeadline"));
            }
            topCategories.setCacheUpdateTime(System.currentTimeMillis());
        }
        return topCategories;

    }

    /**
     * Same mapping as json2TopCategories but without the timestamp, so a child category's
     * cacheUpdateTime stays 0.
     */
    public static CatelogModel json2ChildCategories(JSONObject json) {
        CatelogModel childCategories = null;
        if (json == null) {
            return childCategories;
        } else {
            childCategories = new CatelogModel();
            childCategories.setBrowseID(json.optInt("Id"));
            if (json.optString("NewHeadline") != JSONObject.NULL && !json.isNull("NewHeadline")) {
                childCategories.setShortName(json.optString("NewHeadline"));
            }
        }
        return childCategories;

    }
}
