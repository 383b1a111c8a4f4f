/*
 * Names the columns of the banner table and gives QUERY_PROJECTION, the column list used when
 * querying it.
 */
package com.syberel.common.facade.content.colum;

import android.provider.BaseColumns;

public class BannerColumn implements BaseColumns {

	public final static String BANNER_ID = "banner_id";
	
	public final static String BANNER_IMG = "banner_img";
	
	public final static String BANNER_NAME = "banner_name";
	
	public final static String UPDATE_TIME = "update_time";
	
	/**
	 * _ID comes from BaseColumns, so a cursor built from this array has _id at index 0 and
	 * update_time at index 4.
	 */
	public final static String[] QUERY_PROJECTION = new String[]{
		_ID,BANNER_ID,BANNER_IMG,BANNER_NAME,UPDATE_TIME	
	};
}
