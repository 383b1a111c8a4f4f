/*
 * Names the columns of the browsing history table, each row identified by sku, and gives RESULT as
 * their query order.
 */
package com.syberel.common.facade.content.colum;

import android.provider.BaseColumns;

public class BrowsingHistoryColumn implements BaseColumns{
	public final static String SKU = "sku";
	public final static String SHORTHEADLINE1 = "shortHeadLine1";
	public final static String SMALLPICTUREURL = "smallPictureURL";
	public final static String PRICE = "price";
	public final static String OLDPRICE = "oldprice";
	
	/**
	 * Cursor indexes follow this order: _ID is 0, SKU is 1 and OLDPRICE is 5.
	 */
	public final static String[] RESULT = new String[]{
		_ID,SKU,SHORTHEADLINE1,SMALLPICTUREURL,PRICE,OLDPRICE
	};
	
}
