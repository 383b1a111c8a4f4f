package com.syberel.common.facade.model;

/**
 * Data of OnBanners/GetOnBanner; no member of it is read.
 */
public class GetOnBannerModel {

}
