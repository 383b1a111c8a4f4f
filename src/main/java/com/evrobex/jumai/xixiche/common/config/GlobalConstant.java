/*
 * Collects preference keys, sort expressions for lists and car-wash coupon status codes, plus
 * helpers that read stored user details through TAPreferenceConfig's preference store. Each helper
 * reads one key defined here and returns a fixed default when that key is absent.
 */
package com.evrobex.jumai.xixiche.common.config;

import android.content.Context;

import com.evrobex.jumai.xixiche.common.util.TAPreferenceConfig;

/**
 * 这里放置key值静态变量
 */
public class GlobalConstant {

	public static final String SELECTED_CITY = "selected_city";// 默认选择城市
	public static final String LOCATION_CITY = "location_city";// 定位后的城市
	public static final String LOCATION_LONGITUDE = "location_longitude";// 定位获取的经度
	public static final String LOCATION_LATITUDE = "location_latitude";// 定位获取的纬度
	public static final String USERNAME = "userName";// 登录后获取用户用户名
	public static final String USERID = "userId";
	public static final String MOBILE_NUMBER = "mobile_number";//用户联系电话
	public static final String CREATEDATE = "createDate";//用户开始使用系统时间
	public static final String PHOTO_URL = "photo";//用户头像地址
	public static final String NORMALCARDCOUNT = "normalCardCount";// 用户洗车券总数
	public static final String COUPONCARDCOUNT = "couponCardCount";// 用户优惠券总数
	
	//已被使用的优惠券
	public static final String SALESPRICE = "salesPrice";// 成交总金额
	/**
	 * Each sort value holds a field name and its ASC or DESC direction in one string, so both
	 * parts travel together.
	 */
	public static final String SALESPRICE_DESC = "salesPrice desc";// 成交总金额
	public static final String SALESCOUNT_DESC = "salesCount desc";// 已售数量由高到低
	public static final String ID_DESC = "ID DESC";// 门店id	由高到低
	
	
	// 洗车门券，折扣门店排序
	public static final String AVGSCOPE_DESC = "AVGScope DESC"; // 评分由高到低
	public static final String AVGSCOPE_ASC = "AVGScope ASC"; // 评分由低到高
	public static final String DISTANCE = "Distance ASC"; // 距离由近及远
	public static final String MPRICE_DESC = "mPrice DESC"; // 均价从高到低
	public static final String MPRICE_ASC = "mPrice ASC"; // 均价从低到高
	
	/**
	 * Returns 0 when nothing is stored under USERID.
	 */
	public static int getUserId(Context context) {
		return TAPreferenceConfig.getPreferenceConfig(context).getInt(
				USERID, 0);
	}
	
	/**
	 * Returns an empty string when nothing is stored under MOBILE_NUMBER.
	 */
	public static String getTelephone(Context context){
		return TAPreferenceConfig.getPreferenceConfig(context).getString(
				MOBILE_NUMBER, "");
	}
	
	public static String getCreateDate(Context context){
		return TAPreferenceConfig.getPreferenceConfig(context).getString(
				CREATEDATE, "");
	}
	
	/**
	 * MyCarTicketAdapter compares each coupon's card status against these: 0 unused, 1 used with a
	 * review button offered, 2 reviewed.
	 */
	public static final int CARDSTATUS_NO_USE = 0;//洗车券-未使用
	public static final int CARDSTATUS_USED = 1;//洗车券-已使用
	public static final int CARDSTATUS_REVIEWED = 2; //洗车券-已点评
	
	
}
