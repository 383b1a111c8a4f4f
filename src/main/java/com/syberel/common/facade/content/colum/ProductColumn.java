/*
 * Names the twenty columns of the product table, covering price, images, rating, reviews and text,
 * and gives QUERY_PROJECTION for reading them back.
 */
package com.syberel.common.facade.content.colum;

import android.provider.BaseColumns;

public class ProductColumn implements BaseColumns {

	public final static String CURRENCY_CODE = "currency_code";
	
	public final static String ENTITY_ID = "entity_id";
	
	public final static String FREE_SHIPPING = "free_shipping";
	
	public final static String INTRODUCTION = "introduction";
	
	public final static String LANGUAGE = "language";
	
	/**
	 * The constant name and its stored value both use the spelling listp_rice, and any SQL or
	 * ContentValues key must match that exact string.
	 */
	public final static String LISTP_RICE = "listp_rice";
	
	public final static String PHOTOS_COUNT = "photos_count";
	
	public final static String PIC_BIG_URL = "pic_big_url";
	
	public final static String PIC_MEDIUM_URL = "pic_medium_url";
	
	public final static String PIC_SMALL_URL = "pic_small_url";
	
	public final static String PRICE = "price";
	
	public final static String PRODUCT_NAME = "product_name";
	
	public final static String PRODUCT_RATING = "product_rating";
	
	public final static String RELATE_FREE_SHIPPING = "relate_free_shipping";
	
	public final static String REVIEW_COUNT = "review_count";
	
	public final static String SKU = "sku";
	
	public final static String SPECIFICATION = "specification";
	
	public final static String TYPE = "type";
	
	public final static String UPDATE_TIME = "update_time";
	
	public final static String WEB_URL = "web_url";
	
	/**
	 * The columns are listed alphabetically, in the same order as they are declared, and _ID is
	 * left out. A cursor therefore has currency_code at index 0, price at 10, sku at 15 and
	 * web_url at 19.
	 */
	public final static String[] QUERY_PROJECTION = new String[]{
		CURRENCY_CODE,ENTITY_ID,FREE_SHIPPING,INTRODUCTION,LANGUAGE,LISTP_RICE,PHOTOS_COUNT,PIC_BIG_URL,PIC_MEDIUM_URL,PIC_SMALL_URL,PRICE,PRODUCT_NAME,PRODUCT_RATING,RELATE_FREE_SHIPPING,REVIEW_COUNT,SKU,SPECIFICATION,TYPE,UPDATE_TIME,WEB_URL
	};
}
