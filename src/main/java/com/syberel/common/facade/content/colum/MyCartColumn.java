/*
 * Names the columns of the cart table, one row per sku with its quantity.
 */
package com.syberel.common.facade.content.colum;

import android.provider.BaseColumns;

public class MyCartColumn implements BaseColumns {

	public final static String SKU = "sku";
	public final static String SHORTHEADLINE1 = "shortHeadLine1";
	public final static String SMALLPICTUREURL = "smallPictureURL";
	public final static String PRICE = "price";
	public final static String LISTPRICE = "listprice";
	public final static String QUANTITY = "quantity";
	public final static String FREESHIPPING = "freeShipping";
	
	
	/**
	 * The order here differs from the declarations: _ID 0, SKU 1, SHORTHEADLINE1 2, PRICE 3,
	 * QUANTITY 4, SMALLPICTUREURL 5, FREESHIPPING 6, LISTPRICE 7.
	 */
	public final static String[] RESULT = new String[]{
		_ID,SKU,SHORTHEADLINE1,PRICE,QUANTITY,SMALLPICTUREURL,FREESHIPPING,LISTPRICE
	};
	
	/**
	 * The private constructor keeps the class from being instantiated, so it serves only as a
	 * holder of constants.
	 */
	private MyCartColumn() {
		
	}
}
