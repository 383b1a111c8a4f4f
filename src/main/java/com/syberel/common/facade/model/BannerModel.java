/*
 * Carries a banner's id, image and name, built from a JSON object by json2BannerModel. It also has
 * a public cacheUpdateTime that callers stamp themselves.
 */
package com.syberel.common.facade.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 广告管理model
 */
public class BannerModel implements Serializable {
    private static final long serialVersionUID = -4343511016644922450L;
    private String bannerID;
    private String bannerImg;
    private String bannerName;
    /**
     * Public and never set by json2BannerModel, so a parsed banner reads 0 here until a caller
     * stamps it.
     */
    public long cacheUpdateTime;

    public String getBannerID() {
        return bannerID;
    }
    public void setBannerID(String bannerID) {
        this.bannerID = bannerID;
    }
    public String getBannerImg() {
        return bannerImg;
    }
    public void setBannerImg(String bannerImg) {
        this.bannerImg = bannerImg;
    }
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
    /**
     * Never returns null: a null json gives an empty model. A field is copied only when its key is
     * present and not JSON null. For example, {"BannerID":"7","BannerImg":null} sets bannerID to
     * "7" and leaves bannerImg and bannerName null.
     */
    public static BannerModel json2BannerModel(JSONObject json) {
        BannerModel advertisement = new BannerModel();
        if (json != null) {
        	if (json.optString("BannerID") != JSONObject.NULL && !json.isNull("BannerID")) {
                advertisement.setBannerID(json.optString("BannerID"));
            }
            if (json.optString("BannerImg") != JSONObject.NULL && !json.isNull("BannerImg")) {
            	advertisement.setBannerImg(json.optString("BannerImg"));
            }
            if (json.optString("BannerName") != JSONObject.NULL && !json.isNull("BannerName")) {
            	advertisement.setBannerName(json.optString("BannerName"));
            }
        }
        return advertisement;
    }
	public long getCacheUpdateTime() {
		return cacheUpdateTime;
	}
	public void setCacheUpdateTime(long cacheUpdateTime) {
		this.cacheUpdateTime = cacheUpdateTime;
	}
	public String getBannerName() {
		return bannerName;
	}
	public void setBannerName(String bannerName) {
		this.bannerName = bannerName;
	}
}
