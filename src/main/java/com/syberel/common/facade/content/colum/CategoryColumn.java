/*
 * Names the columns of the category table, where parent_id relates one category to another.
 */
package com.syberel.common.facade.content.colum;

import android.provider.BaseColumns;

public class CategoryColumn implements BaseColumns {

	public final static String CATEGORY_ID = "category_id";
	
	public final static String NAME = "name";
	
	public final static String PARENT_ID = "parent_id";
	
	public final static String UPDATE_TIME = "update_time";
	
	/**
	 * _ID is left out here, so a cursor from this projection has category_id at index 0 and
	 * update_time at index 3.
	 */
	public final static String[] QUERY_PROJECTION = new String[]{
		CATEGORY_ID,NAME,PARENT_ID,UPDATE_TIME	
	};
}
