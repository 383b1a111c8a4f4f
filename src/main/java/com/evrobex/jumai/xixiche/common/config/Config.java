/*
 * Holds app-wide constants: activity request codes, paging values, intent extra keys, web page
 * addresses, payment and WeChat settings, and ticket type values.
 */
package com.evrobex.jumai.xixiche.common.config;

public class Config {
	//============== activity请求码	===========
	
	public static final int PAGESIZE = 20;
	/**
	 * The request codes here (17 to 23 and 32) are all distinct, so a returning result can be told
	 * apart by its code; MyCarTicketAdapter uses 17 for reviews and 18 for coupon details.
	 */
	public static final int REQUEST_REVIEWS_CODE = 17;
	public static final int REQUEST_DETALS_REVIEWS_CODE = 18;

	/**
	 * Request codes for login and logout screens, grouped apart.
	 */
	public static final class LoginConstant {
		public static final int LOGIN_ACCOUNT_REQUESTCODE = 19;
		public static final int REQUEST_LOGOUT_CODE = 20;
	}

	public static final class CityConstant {
		public static final int REQUESTCODE_WASHHOUSEFRAGMENT = 21;
		public static final int REQUEST_WASHHOUSEUNDERPRICEFRAGMENT = 22;
		public static final int REQUEST_CARTICKETFRAGMENT = 23;
	}

	public static final int PAGESTART = 0;
	public static final int REQUEST_GIFT_CODE = 32;


	public static final String ACTION_CARD_CHANGE = "action_card_change";
	/**
	 * 账号设置，引导页判断状态
	 */
	public static final String ISFIRSTIN = "isFirstIn";
	/**
	 * 发送短信验证码倒计时时间
	 */
	public static final long SMS_CODE_TIME = 60 * 1000;

	/**
	 * Intent extra keys; MyCarTicketAdapter puts the coupon id under ORDERID and the wash id under
	 * VCID.
	 */
	public static final String ORDERID = "orderid";
	public static final String VCID = "vcid";
	public static final String PRODUCTID = "productId";
	public static final String COMEFROM = "comefrom";

	public static final String ABOUTUS = "http://web.sample-shop.example/useraboutus.htm";
	public static final String COUPON = "http://web.sample-shop.example/xichequan.htm";
	public static final String SERVICE = "http://web.sample-shop.example/service.htm";
	public static final String REDPACKET = "http://web.sample-shop.example/hongbao.htm";
	public static final String CARTICKET = "http://web.sample-shop.example/tehuiquan.htm";
	public static final String CZFL = "http://web.sample-shop.example/czfl.htm";
	/**
	 * 支付回调地址
	 */
	public static final String NOTIFY_URL = "http://pay.sample-shop.example/notify_url.aspx";
	/**
	 * 微信平台
	 */
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";

	/**
	 * 我的优惠券
	 */
	public static final int TYPE_COUPON = 0;
	/**
	 * 我的洗车券
	 */
	public static final int TYPE_CARTICKET = 1;

	/**
	 * Third type value after TYPE_COUPON 0 and TYPE_CARTICKET 1.
	 */
	public static final int TYPE_ALL_TICKET = 2;



}
