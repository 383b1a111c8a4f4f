/*
 * Holds values shared across the app: service endpoint URLs built by appending a path to BASE_URL,
 * HTML snippets and bundled asset pages for showing web images, input length limits, JSON field
 * names and paging numbers. Nested classes group the HTML and validation values. Every member is
 * static, so callers read it without an instance. Only CONNECTTIMEOUT can be reassigned.
 */
package com.syberel.common.constants;

public final class Constant {
	/** 每个接口地址的基路径 */
	public static final String BASE_URL = "https://svc.backend.example/api/";
	public static final String LOGIN_URL = BASE_URL + "Users/Login";
	public static final String LOGINWITHPHONE_URL = BASE_URL + "Users/LoginWithPhone";
	public static final String BOSSLOGIN_URL = BASE_URL + "Users/BossLogin";
	public static final String BOSSLOGINWITHPHONE_URL = BASE_URL + "Users/BossLoginWithPhone";
	
	public static final String BOSSCHANGEPWD_URL = BASE_URL + "Users/BossChangePwd";
	public static final String GETALLCITYLIST_URL = BASE_URL + "Areas/GetAllCityList";
	public static final String GETADVERTISEMENT_URL = BASE_URL + "OnBanners/GetAdvertisement";
	public static final String GETONBANNER_URL = BASE_URL + "OnBanners/GetOnBanner";
	//商品
	public static final String GETPRODUCTLISTBYCITY_URL = BASE_URL + "Products/GetProductListByCity";
	public static final String GETPRODUCTDETAIL_URL = BASE_URL + "Products/GetProductDetail";
	public static final String GETUSEDCOUPONBYCLEANID_URL = BASE_URL + "Coupons/getUsedCouponByCleanId";
	public static final String GETUSEDCOUPONDAYBYCLEANID_URL = BASE_URL + "Coupons/getUsedCouponDayByCleanId";
	public static final String GIFT_URL = BASE_URL + "Coupons/Gift";
	public static final String USE_URL = BASE_URL + "Coupons/use";
	public static final String COUPONS_LIST_URL = BASE_URL + "Coupons/list";
	public static final String GETMODEL_URL = BASE_URL + "Coupons/GetModel";	
	//领取优惠卷包
	public static final String GETREDPACKETLOGSLISTBYUSERID_URL = BASE_URL + "RedPackets/getRedPacketLogsListByUserId";
	public static final String APPLYREDPACKET_URL = BASE_URL + "RedPackets/applyRedPacket";
	public static final String GETREDPACKETBYCOUPONPWD_URL = BASE_URL + "RedPackets/GetRedPacketByCouponPwd";
	
	public static final String ADDREVIEW_URL = BASE_URL + "Reviews/AddReview";
	public static final String INSERTPICTURE_URL = BASE_URL + "Users/InsertPicture";
	//添加未发现洗车房车辆
	public static final String ADDUNFINDVEHICLECLEANING_URL = BASE_URL + "VehicleCleaningUnFinds/AddUnFindVehicleCleaning";
	public static final String GETVEHICLECLEANINGANDPRODUCTLIST_URL = BASE_URL + "CarwashRooms/GetVehicleCleaningAndProductList";
	//获取评论列表
	public static final String GETREVIEWLIST_URL = BASE_URL + "Reviews/GetReviewList";
	public static final String GETREVIEWHOTLABELLIST_URL = BASE_URL + "Reviews/GetReviewHotLabelList";
	//问题反馈
	public static final String ADDPROBLEMFEEDBACK_URL = BASE_URL + "ProblemFeedbacks/AddProblemFeedback";
	public static final String GETVEHICLECLEANINGINFO_URL = BASE_URL + "CarwashRooms/GetVehicleCleaningInfo";
	/**
	 * Orders have separate create and finish endpoints for the default flow and for the UnionPay
	 * flow below.
	 */
	public static final String CREATE_URL = BASE_URL + "Orders/create";
	public static final String REPORTERRORS_URL = BASE_URL + "ReportErrors/error";
	public static final String FINISH_URL = BASE_URL + "Orders/finish";
	public static final String CREATEUNIONPAY_URL = BASE_URL + "Orders/createUnionPay";
	public static final String FINISHUNIONPAYORDER_URL = BASE_URL + "Orders/finishUnionPayOrder";
	public static final String GETLISTPAGE_URL = BASE_URL + "BusinessActivities/GetListPage";
	// html图片地址占位符
	public static final class Html {
		public static final String WEB_IMAGE_KEY = "{webImageURl}";
		/**
		 * Replacing WEB_IMAGE_KEY in this string with an image URL gives a page that shows that
		 * image at 80 by 80 pixels with zero margins. The placeholder appears once, as the img
		 * src.
		 */
		public static final String WEB_IMAGE_STR = "<html><head><style>.IMG{width:80px;height:80px;margin-left: 0;margin-top:0}</style></head><body class='IMG'> <img width='80' height='80' src='" + Html.WEB_IMAGE_KEY + "'/></body></html>";
		public static final String DEFAULT_486_IMAGE_URL = "file:///android_asset/default_486.html";
		public static final String DEFAULT_420_158_IMAGE_URL = "file:///android_asset/default_486_158.html";
		public static final String DEFAULT_676_357_IMAGE_URL = "file:///android_asset/default_676_357.html";
		public static final String DEFAULT_850_189_IMAGE_URL = "file:///android_asset/default_850_189.html";
		public static final String DEFAULT_280_IMAGE_URL = "file:///android_asset/default_280.html";	
		public static final String DEFAULT_116_IMAGE_URL = "file:///android_asset/default_116.html";	
	}
	/**
	 * Length bounds grouped by field: a username must be 5 to 50 long, a password 6 to 20, and
	 * general text 1 to 50.
	 */
	public static final class Rule {
		public static final int USERNAME_MIN_LENGTH = 5;
		public static final int USERNAME_MAX_LENGTH = 50;
		public static final int FIRORLASNAME_MAX_LEN = 50;
	    public static final int PWD_MIN_LENGTH = 6;
	    public static final int PWD_MAX_LENGTH = 20;			
	    public static final int EMAIL_MIN_LENGTH = 5;		
	    public static final int TEXT_MIN_LENGTH = 1;	   
	    public static final int TEXT_MAX_LENGTH = 50;			
	}
	/**
	 * Unlike the other values this is not final, so code can change it at run time and every later
	 * reader sees the new value.
	 */
	public static int CONNECTTIMEOUT = 50000; // 默认连接超时时间
	/** 美元符号 **/
	public static final String US_DOLLAR = "$";
	/** 逗号 **/
	public static final String COMMA = ",";
	/** json解析status字段 */
	public static final String JSON_STATUS = "status";
	/** json解析msg字段 */
	public static final String JSON_MSG = "msg";
	/** json解析data字段 */
	public static final String JSON_DATA = "data";
	/** 时间参数 */
	public static final long WEEK_MILLIS_TIME = 24 * 60 * 60 * 1000 * 7;//1周	
	public static final int MAIN_BANNER_SIZE = 8;
	
	public static final int LIST_START_SITE = 1;//列表页起始位置
	public static final int LIST_PAGE_COUNT = 10;		
}
