/*
 * Collects fixed strings as constants in nested classes of one holder class: server return codes,
 * request method names, origin flags for screens, and the field keys for catalog, product, user,
 * banner, wish, order, news and review records. Most values are String literals. Only ReturnCode
 * holds state. MESSAGEMAP ties each listed return code to an int taken from R.string and is filled
 * by a static block when ReturnCode is initialized. MESSAGEMAPSTRING gives a text for a code,
 * falling back to the code itself when neither map knows it, and consults MESSAGEMAP each time its
 * get is called.
 */
package com.syberel.common.constants;

import com.syberel.dx_lib.R;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The class is final and has no instance fields, so all of its content is reached statically
 * through the nested classes. Implementing Serializable here does not carry over to those nested
 * classes, which are separate classes with their own supertypes.
 */
public final class ServerConstant implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized forms of this class compatible when its members
     * change; without it Java derives an id from the class structure, and any edit could alter
     * that id.
     */
    private static final long serialVersionUID = 3302713794130562565L;

    /** 跳转来源页面标识 */
    public class ActionConstant
    {
        /**
         * ActionConstant is an inner class, not a static one, so its static fields must stay
         * compile-time constants; on language levels that bar other static members from inner
         * classes, adding a mutable static here would not compile. The origin flags "2", "0" and
         * "1" are Strings, so compare them with equals, because a value read back from elsewhere
         * need not be the same instance as the literal.
         */
        public static final String FORM_BUYNOW_ACTIVITY = "2";

        /**
         * Each of the three flags has a distinct value, so a single equals check tells the origins
         * apart.
         */
        public static final String FORM_MYCART_ACTIVITY = "0";

        public static final String FORM_ORDERDETAIL_ACTIVITY = "1";
    }

    /**
     * Both values are compile-time constants, so any class that uses them copies the string into
     * itself when it is compiled; changing them here takes effect only after those classes are
     * rebuilt as well.
     */
    public class Parameter
    {
        /** 调用API时需要的参数 认证账号 */
        public static final String PARAMETER_DEV_AUTHENTICATE_ACCOUNT = "YOUR_API_ACCOUNT";

        /** 调用接口时需要用到的认证密码 */
        public static final String PARAMETER_DEV_AUTHENTICATE_PASSWORD = "YOUR_API_PASSWORD";
    }

    /**
     * Catelog is also an inner class, so the same constant-only rule holds here. Its id key is
     * "Id", while Product and ProductReviews use "ID" and Order uses "id". String keys compare
     * case-sensitively, so these are four different keys.
     */
    public class Catelog
    {
        public static final String CONSTANT_ICON = "Icon";

        /**
         * The key is "NewHeadline", spelled exactly as written here, including its casing.
         */
        public static final String CONSTANT_NEWHEADLINE = "NewHeadline";

        public static final String CONSTANT_ID = "Id";

        public static final String CONSTANT_MODEL = "Model";

        /**
         * The key is spelled "Childs" as written, and a lookup must use this exact spelling to
         * match.
         */
        public static final String CONSTANT_CHILDS = "Childs";

        /** 点亮时的图标 */
        public static final String CONSTANT_ICONLIGHT = "IconLight";
    }

    /**
     * Codes are kept as Strings. Parsing one to a number would drop the leading zero of "010003",
     * giving 10003, and would fail outright on the "0X" codes. Reading only the String constants
     * does not initialize ReturnCode, because they are inlined compile-time constants. The first
     * use of MESSAGEMAP or MESSAGEMAPSTRING triggers initialization, and that runs the static
     * block below.
     */
    public static class ReturnCode
    {
        /**
         * 网络未连接
         */
        public static final String CLIENT_NET_UN_AVAILABLE = "0X100201";
        /**
         * 修改token失败
         */
        public static final String MODIFY_TOKEN_FAILED = "100104";
        /**
         * 获取短信验证码失败
         */
        public static final String GET_SMS_CODE_FAILED = "100105";
        /**
         * 发送短信验证码失败
         */
        public static final String SMS_SEND_ERROR = "100113";
        /**
         * 验证码错误
         */
        public static final String SMS_CODE_INVALIDED = "100107";
        /**
         * 电话号码不存在
         */
        public static final String TELEPHONE_NOT_EXIST = "100114";
        /**
         * 手机号码不能为空
         */
        public static final String TELEPHONE_NOT_EMPTY = "100112";
        /**
         * 修改密码失败
         */
        public static final String MODIFY_PWD_FAILED = "100111";
        /**
         * 电话号码或密码错误
         */
        public static final String INVALEDED_PHONE_OR_PWD = "100110";
        /**
         * 连接超时
         */
        public static final String VALIDATOR_CONNECT_TIMEOUT = "0X20002";
        /**
         * 验证参数错误
         */
        public static final String VALIDATOR_UNKONW_ERROR = "0X100901";
        /**
         * 返回状态内部错误
         */
        public static final String STATUS_INTENAL_ERROR = "0X00FF";
        /**
         * 服务器异常
         */
        public static final String VALIDATOR_SERVER_ERROR = "010003";
        /**
         * 服务器异常
         */
        public static final String NEWSDMS_ERROR_012001 = "012001";
        /**
         * 服务器异常
         */
        public static final String NEWSDMS_ERROR_012002 = "012002";
        /**
         * 服务器异常
         */
        public static final String NEWSDMS_ERROR_012003 = "012003";
        /**
         * 服务器异常
         */
        public static final String NEWSDMS_ERROR_013001 = "013001";
        /**
         * 服务器异常
         */
        public static final String NEWSDMS_ERROR_013003 = "013003";
        /**
         * 手机号码不合法
         */
        public static final String TELEPHONE_ERROR = "100102";
        /**
         * 手机号码被封禁
         */
        public static final String TELEPHONE_FORBIDDENED = "100103";
        /**
         * 验证码失效
         */
        public static final String SMS_CODE_ISEXPIRED = "100115";
        /**
         * 查询洗车店信息为空
         */
        public static final String QUERY_WASHHOUSE_EMPTY = "102102";
        /**
         * 查询洗车卡信息为空
         */
        public static final String QUERY_CARTICKET_EMPTY = "103102";
        /**
         * 查询我的洗车卡信息为空
         */
        public static final String QUERY_MY_CARTICKET_EMPTY = "104102";
        /**
         * 洗车卡密码错误
         */
        public static final String CARTICKET_PWD_ERROR = "104103";
        /**
         * 洗车店不存在
         */
        public static final String WASHHOUSE_NOT_EXIST = "104104";
        /**
         * 洗车卡额面小于洗车店价格,请至少选择相应一种套餐
         */
        public static final String CARTICKET_VALUE_LESS_THAN_WASHHOUSE_PRICE = "104105";
        /**
         * 洗车卡不在有效期内
         */
        public static final String CARTICKET_NOT_USE_IN = "104106";
        /**
         * 使用洗车卡失败
         */
        public static final String USE_FAILED = "104107";
        /**
         * 洗车卡已被使用
         */
        public static final String CARTICKET_USED = "104108";
        /**
         * 赠送洗车卡失败
         */
        public static final String GIFT_FAILED = "104109";
        /**
         * 该洗车卡已经过期
         */
        public static final String CARTICKET_ISEXPIRED = "104110";
        /**
         * ID必须为0
         */
        public static final String ID_NOT_ZERO = "105102";
        /**
         * 洗车卡信息不存在
         */
        public static final String CARTICKET_NOT_EXIST = "105103";
        /**
         * 洗车卡已禁用
         */
        public static final String CARTICKET_UNDERCARRIAGE = "105104";
        /**
         * 与洗车店信息不一致
         */
        public static final String CARTICKET_NOT_USE_REDENVELOPE = "105105";
        /**
         * 必须选择某一种卡
         */
        public static final String CARTICKET_MUST_INPUT_CARDNO = "105106";
        /**
         * 卡库存不足
         */
        public static final String LOW_STOCKS = "105107";
        /**
         * 洗车卡购买数量超过限制
         */
        public static final String BUY_COUNT_LIMIT_EXCEEDED = "105108";
        /**
         * 洗车卡该时间内订单超过限制
         */
        public static final String BUY_COUNT_LIMIT_EXCEEDED_IN_TIME = "105109";
        /**
         * 该洗车卡一次性购买数量超过限制
         */
        public static final String BUY_LIMIT_EXCEEDED_IN_CARD = "105110";
        /**
         * 该洗车卡已被冻结
         */
        public static final String CARD_FROZENED = "105111";
        /**
         * 洗车卡不符合卡营销规则
         */
        public static final String NOT_SATISFIED_CARD_RULE = "105112";
        /**
         * 创建订单失败
         */
        public static final String CREATE_ORDER_FAILED = "105113";
        /**
         * 只能用你亲手领取的红包来购买
         */
        public static final String SOME_REDENVELOPE_NOT_YOURS = "105114";
        /**
         * 只能用状态为正常的红包来购买
         */
        public static final String SOME_REDENVELOPE_FROZEN = "105115";
        /**
         * 只能用为使用过的红包来购买
         */
        public static final String SOME_REDENVELOPE_USED = "105116";
        /**
         * 只能用在有效期内的红包来购买
         */
        public static final String SOME_REDENVELOPE_ISEXPIRED = "105117";
        /**
         * 合作商洗车卡不能购买
         */
        public static final String COOPERATE_CARTICKET_NOT_BUY = "105118";
        /**
         * 使用红包失败
         */
        public static final String APPLY_REDENVELOPE_FAILED = "106102";
        /**
         * 领取红包失败,未知错误
         */
        public static final String GET_REDENVELOPE_FAILED = "106103";
        /**
         * 该订单未领取过洗车红包
         */
        public static final String NOT_WASHCAR = "106104";
        /**
         * 红包已领完
         */
        public static final String REDENVELOPE_OVER = "106105";
        /**
         * 红包还没开放
         */
        public static final String REDENVELOPE_NOT_OPEN = "106106";
        /**
         * 该用户已领取过此红包
         */
        public static final String APPLYED_REDENVELOPE = "106107";
        /**
         * 系统繁忙，请重试
         */
        public static final String GET_REDENVELOPE_ERROR = "106108";
        /**
         * 输入的洗车码不满足红包的领取条件
         */
        public static final String REDENVELOPE_NOT_APPLY_RULES = "106109";
        /**
         * 领取的红包不存在
         */
        public static final String REDENVELOPE_NOT_EXIST = "106110";
        /**
         * 提交失败
         */
        public static final String SUBMIT_INFO_FAILED = "107102";
        /**
         * 提交失败
         */
        public static final String ADD_FAILED = "108102";
        /**
         * 请从粉笔盒APP中获取洗车密码
         */
        public static final String CARTICKET_PWD_NOT_EMPTY = "108103";
        /**
         * 洗车密码无效
         */
        public static final String CARTICKET_PWD_INVALIDED = "108104";
        /**
         * 洗车密码未使用
         */
        public static final String CARTICKET_PWD_NOT_USE = "108105";
        /**
         * 洗车密码已评论
         */
        public static final String CARTICKET_PWD_REVIEWED = "108106";
        /**
         * 未知异常
         */
        public static final String UNHANDLED_EXCEPTION = "100101";
        /**
         * 禁止登陆
         */
        public static final String USER_FORBIDDENED = "100106";
        /**
         * TOKEN失效
         */
        public static final String TOKEN_INVALIDED = "100108";
        /**
         * 上传头像失败
         */
        public static final String UPLOAD_PHOTO_FAILED = "100109";

        /**
         * final fixes only the reference, so any caller can still add or replace entries, and
         * MESSAGEMAPSTRING sees such changes on its next get. A missing code gives null from get,
         * and assigning that result to an int throws NullPointerException during unboxing, so
         * check containsKey before unboxing.
         */
        public static final HashMap<String, Integer> MESSAGEMAP = new HashMap<String, Integer>();
        /**
         * Texts shown in place of MESSAGEMAP's resource. A code that neither map holds is its own
         * text, so the callers, which read this map first, show it instead of unboxing null.
         */
        public static final HashMap<String, String> MESSAGEMAPSTRING = new HashMap<String, String>() {
            // Only get is overridden. containsKey, size and iteration still see just the stored
            // entries, so containsKey("999999") returns false even though get("999999") returns
            // "999999".
            @Override
            public String get(Object code) {
                // super.get returns null both for a code with no entry and for a code stored with
                // a null text, so the two cases are treated alike.
                String text = super.get(code);
                // With nothing stored here, get("100101") returns null because MESSAGEMAP holds
                // "100101", and the caller then uses that code's resource. get("0X00FF"), the
                // value of STATUS_INTENAL_ERROR, finds no entry in either map and returns "0X00FF"
                // itself. A text stored here is returned even when MESSAGEMAP also holds the code,
                // so a stored text takes precedence over the resource.
                return text == null && !MESSAGEMAP.containsKey(code) ? (String) code : text;
            }
        };

        /**
         * The static block runs once, while ReturnCode is being initialized. Keys are written as
         * literals that repeat the constants' values, so changing a constant above does not move
         * its entry here. Every key in this block is distinct, so the 67 puts leave 67 entries and
         * no later put overwrites an earlier one.
         */
        static
        {
            // The "0X" keys use an upper-case X, and HashMap matches String keys exactly, so a
            // lookup of "0x100201" finds no entry.
            MESSAGEMAP.put("0X100201", R.string.client_net_un_available);
            MESSAGEMAP.put("0X100901", R.string.validator_unkonw_error);
            // Codes "010003", "012003", "013001" and "013003" all map to
            // server_abnormalty_encountered. The text a user sees therefore cannot tell these four
            // codes apart; only the code itself can.
            MESSAGEMAP.put("010003", R.string.server_abnormalty_encountered);
            // "012001" maps to status_intenal_error. STATUS_INTENAL_ERROR's own code, "0X00FF", is
            // not put in this block, so it reaches MESSAGEMAPSTRING's fallback and shows as the
            // bare code.
            MESSAGEMAP.put("012001", R.string.status_intenal_error);
            // The resource name banner_error_010002 does not match its key "012002"; lookups go
            // only by the key, so this entry is what "012002" resolves to.
            MESSAGEMAP.put("012002", R.string.banner_error_010002);
            MESSAGEMAP.put("012003", R.string.server_abnormalty_encountered);
            MESSAGEMAP.put("013001", R.string.server_abnormalty_encountered);
            MESSAGEMAP.put("013003", R.string.server_abnormalty_encountered);
            // "0X20002" is the value of VALIDATOR_CONNECT_TIMEOUT. It has fewer digits than the
            // other "0X" codes and must be matched exactly as written.
            MESSAGEMAP.put("0X20002", R.string.validator_connect_timeout);
            // Codes "100101" through "100115" each get their own resource id, one per put, with no
            // gaps in the range.
            MESSAGEMAP.put("100101", R.string.unhandled_exception);
            MESSAGEMAP.put("100102", R.string.telephone_error);
            MESSAGEMAP.put("100103", R.string.telephone_forbiddened);
            MESSAGEMAP.put("100104", R.string.modify_token_failed);
            MESSAGEMAP.put("100105", R.string.get_sms_code_failed);
            MESSAGEMAP.put("100106", R.string.user_forbiddened);
            MESSAGEMAP.put("100107", R.string.sms_code_invalided);
            MESSAGEMAP.put("100108", R.string.token_invalided);
            MESSAGEMAP.put("100109", R.string.upload_photo_failed);
            MESSAGEMAP.put("100110", R.string.invaleded_phone_or_pwd);
            MESSAGEMAP.put("100111", R.string.modify_pwd_failed);
            MESSAGEMAP.put("100112", R.string.telephone_not_empty);
            MESSAGEMAP.put("100113", R.string.sms_send_error);
            MESSAGEMAP.put("100114", R.string.telephone_not_exist);
            MESSAGEMAP.put("100115", R.string.sms_code_isexpired);
            // The three "...102" codes for the 102, 103 and 104 groups each map to a different
            // empty-result text.
            MESSAGEMAP.put("102102", R.string.query_washhouse_empty);
            MESSAGEMAP.put("103102", R.string.query_carticket_empty);
            MESSAGEMAP.put("104102", R.string.query_my_carticket_empty);
            MESSAGEMAP.put("104103", R.string.carticket_pwd_error);
            MESSAGEMAP.put("104104", R.string.washhouse_not_exist);
            MESSAGEMAP.put("104105", R.string.carticket_value_less_than_washhouse_price);
            MESSAGEMAP.put("104106", R.string.carticket_not_use_in);
            MESSAGEMAP.put("104107", R.string.use_failed);
            MESSAGEMAP.put("104108", R.string.carticket_used);
            MESSAGEMAP.put("104109", R.string.gift_failed);
            MESSAGEMAP.put("104110", R.string.carticket_isexpired);
            // Codes "105102" through "105118" form one contiguous run, each with its own id. A new
            // code in this group needs both a constant above and a put here.
            MESSAGEMAP.put("105102", R.string.id_not_zero);
            MESSAGEMAP.put("105103", R.string.carticket_not_exist);
            MESSAGEMAP.put("105104", R.string.carticket_undercarriage);
            MESSAGEMAP.put("105105", R.string.carticket_not_use_redenvelope);
            MESSAGEMAP.put("105106", R.string.carticket_must_input_cardno);
            MESSAGEMAP.put("105107", R.string.low_stocks);
            MESSAGEMAP.put("105108", R.string.buy_count_limit_exceeded);
            MESSAGEMAP.put("105109", R.string.buy_count_limit_exceeded_in_time);
            MESSAGEMAP.put("105110", R.string.buy_limit_exceeded_in_card);
            MESSAGEMAP.put("105111", R.string.card_frozened);
            MESSAGEMAP.put("105112", R.string.not_satisfied_card_rule);
            MESSAGEMAP.put("105113", R.string.create_order_failed);
            MESSAGEMAP.put("105114", R.string.some_redenvelope_not_yours);
            MESSAGEMAP.put("105115", R.string.some_redenvelope_frozen);
            MESSAGEMAP.put("105116", R.string.some_redenvelope_used);
            MESSAGEMAP.put("105117", R.string.some_redenvelope_isexpired);
            MESSAGEMAP.put("105118", R.string.cooperate_carticket_not_buy);
            // "106103" and "106108" relate to the same operation but map to different ids,
            // get_redenvelope_failed and get_redenvelope_error, so the user sees two distinct
            // texts.
            MESSAGEMAP.put("106102", R.string.apply_redenvelope_failed);
            MESSAGEMAP.put("106103", R.string.get_redenvelope_failed);
            MESSAGEMAP.put("106104", R.string.not_washcar);
            MESSAGEMAP.put("106105", R.string.redenvelope_over);
            MESSAGEMAP.put("106106", R.string.redenvelope_not_open);
            MESSAGEMAP.put("106107", R.string.applyed_redenvelope);
            MESSAGEMAP.put("106108", R.string.get_redenvelope_error);
            MESSAGEMAP.put("106109", R.string.redenvelope_not_apply_rules);
            MESSAGEMAP.put("106110", R.string.redenvelope_not_exist);
            // "107102" and "108102" carry the same description on their constants, yet they map to
            // different ids, submit_info_failed and add_failed.
            MESSAGEMAP.put("107102", R.string.submit_info_failed);
            MESSAGEMAP.put("108102", R.string.add_failed);
            MESSAGEMAP.put("108103", R.string.carticket_pwd_not_empty);
            MESSAGEMAP.put("108104", R.string.carticket_pwd_invalided);
            MESSAGEMAP.put("108105", R.string.carticket_pwd_not_use);
            // A code returned by the server without a put in this block gets no resource, and
            // MESSAGEMAPSTRING then shows the raw code string.
            MESSAGEMAP.put("108106", R.string.carticket_pwd_reviewed);
        }
    }


    /**
     * 请求的方法名常量类
     *
     */
    public static class RequestMethodNameConstant
    {
        /** 获取所有城市列表 */
        public static final String METHOD_GETALLCITYLIST = "GetAllCityList";

        /** 获取产品列表 */
        public static final String METHOD_GETPRODUCTLISTBYCITY = "GetProductListByCity";

        /** 获取产品详细信息 */
        public static final String METHOD_GETPRODUCTDETAIL = "GetProductDetail";

        /** 获取广告 */
        public static final String METHOD_GETADVERTISEMENT = "GetAdvertisement";

        /** 获取广ban */
        public static final String METHOD_GETONBANNER = "GetOnBanner";

        /** 加入产品评论 */
        public static final String METHOD_ADDREVIEW = "AddReview";

        /** 获得产品评论信息 */
        public static final String METHOD_GETREVIEWHOTLABELLIST = "GetReviewHotLabelList";

        /** 获得产品评论列表 */
        public static final String METHOD_GETREVIEWLIST = "GetReviewList";

        /** BOSS登陆 */
        public static final String METHOD_BOSSLOGIN = "BossLogin";

        /** BOSS电话登陆 */
        public static final String METHOD_BOSSLOGINWITHPHONE = "BossLoginWithPhone";

        /** BOSS修改密码 */
        public static final String METHOD_BOSSCHANGEPWD = "BossChangePwd";

        /** BOSS用户登陆 */
        public static final String METHOD_LOGIN = "Login";

        /** BOSS用户电话登陆 */
        public static final String METHOD_LOGINWITHPHONE = "LoginWithPhone";

        /** BOSS插入头像 */
        public static final String METHOD_INSERTPICTURE = "InsertPicture";

        /** 获得洗车页面信息 */
        public static final String METHOD_GETVEHICLECLEANINGINFO = "GetVehicleCleaningInfo";

        /** 获得洗车商铺列表 */
        public static final String METHOD_GETLISTPAGE = "GetListPage";

        /** 获得单条洗车信息(包含推荐洗车卡) */
        public static final String METHOD_GETMODEL = "GetModel";

        /** 获得单条洗车信息,有洗车卡列表 */
        public static final String METHOD_GETVEHICLECLEANINGANDPRODUCTLIST = "GetVehicleCleaningAndProductList";

        /** 所有的AddProblemFeedback方法 */
        public static final String METHOD_ADDPROBLEMFEEDBACK = "AddProblemFeedback";

        /** 所有的ReportErrors方法 */
        public static final String METHOD_REPORTERRORS = "ReportErrors";

        /** 使用 */
        public static final String METHOD_USE = "use";

        /** 赠送 */
        public static final String METHOD_GIFT = "Gift";

        /** 将未找到商户洗车状态至初始化方法 */
        public static final String METHOD_ADDUNFINDVEHICLECLEANING = "AddUnFindVehicleCleaning";


        /**
         * 创建订单
         * */
        public static final String METHOD_CREATE = "create";

        /**
         * 获取洗车卡列表
         * */
        public static final String METHOD_COUPONS_LIST = "list";

        /**
         * 完成支付
         * */
        public static final String METHOD_FINISH = "finish";

        /**
         * 使用红包
         * **/
        public static final String METHOD_APPLYREDPACKET = "applyRedPacket";

        /**
         * 完成银联订单
         * */
        public static final String METHOD_FINISHUNIONPAYORDER = "finishUnionPayOrder";

        /** 创建银联订单 */
        public static final String METHOD_CREATEUNIONPAY = "createUnionPay";

        /**
         * 通过粉笔盒密码激活红包
         * */
        public static final String METHOD_GETREDPACKETBYCOUPONPWD = "GetRedPacketByCouponPwd";

        /**
         * 根据用户Id获得洗车卡获得红包日志
         * */
        public static final String METHOD_GETREDPACKETLOGSLISTBYUSERID = "getRedPacketLogsListByUserId";

        /**
         * 用于验证密码是否被领取使用过
         * */
        public static final String METHOD_GETUSEDCOUPONBYCLEANID = "getUsedCouponByCleanId";

        /**
         * 用于验证当前设备在当日有没有领取洗车卡
         * */
        public static final String METHOD_GETUSEDCOUPONDAYBYCLEANID = "getUsedCouponDayByCleanId";
    }

    /**
     * Product mixes two int constants with String keys. The int constants compare by value, while
     * the keys compare with equals and are case-sensitive.
     */
    public static class Product
    {
        public static final int PRODUCT_COUNT_BEGIN = 0;

        public static final int PRODUCT_COUNT_END = 10;

        /**
         * The key is "ShortHeadLine", the same value as Wish.CONSTANT_SHORTHEADLINE, so both
         * constants read the same field.
         */
        public static final String CONSTANT_SHORT_HEAD_LINE1 = "ShortHeadLine";

        /** W值 */
        public static final String CONSTANT_SKU = "Sku";

        public static final String CONSTANT_LISTPRICE = "ListPrice";

        public static final String CONSTANT_PRICE = "Price";

        public static final String CONSTANT_NUM = "Num";

        public static final String CONSTANT_RELATEFREESHIPPING = "RelateFreeShipping";

        public static final String CONSTANT_INTRODUCTION = "Introduction";

        /**
         * The key is the short "Spec", not the longer word in the constant's name; lookups use
         * "Spec".
         */
        public static final String CONSTANT_SPECIFICATIONS = "Spec";

        public static final String CONSTANT_PHOTOSCOUNT = "PhotosCount";

        public static final String CONSTANT_REVIEW_COUNT = "ReviewCount";

        public static final String CONSTANT_PRODUCT_RATING = "ProductRating";

        /** 小图值 */
        public static final String CONSTANT_SLIDE_SHOW_PICTURE_URLS = "SmallPictureURL";

        /** 大图值 */
        public static final String CONSTANT_SLIDE_SHOW_PICTURE_THUMB_URLS = "BigPictureURL";

        /** 轮放图片 */
        public static final String CONSTANT_MEDIUM_PICTURE_URLS = "MediumPictureURL";

        /**
         * This constant has the same value as CONSTANT_MEDIUM_PICTURE_URLS, so both address one
         * key. Editing one of them leaves the other unchanged, and the two would then point at
         * different fields.
         */
        public static final String CONSTANT_MEDIUMPICTUREURL = "MediumPictureURL";

        public static final String CONSTANT_WEBURL = "WebUrl";

        public static final String CONSTANT_FREESHIPPING = "FreeShipping";

        public static final String CONSTANT_LANGUAGE = "Language";

        public static final String CONSTANT_RELEASEDATE = "ReleaseDate";

        /**
         * The key is "ID" in all capitals and would not match a record that spells it "Id" or
         * "id".
         */
        public static final String CONSTANT_ID = "ID";

        /**
         * "EntityID" is the same key as User.CONSTANT_ENTITYID and NewsCorner.CONSTANT_ENTITYID.
         */
        public static final String CONSTANT_ENTITYID = "EntityID";

        public static final String CONSTANT_CURRENCYCODE = "CurrencyCode";

        /** 产品id参数 */
        public static final String METHOD_PARAMETER_ID = "id";

        /** 产品类别id参数 */
        public static final String METHOD_PARAMETER_CATELOGID = "catalogId";
    }

    /**
     * User mixes lower camel case keys such as "userId" and "nickName" with capitalised ones such
     * as "ExpireTime" and "Type". Each key must be written exactly as given here.
     */
    public static class User
    {

        public static final String CONSTANT_ENTITYID = "EntityID";

        public static final String CONSTANT_USERID = "userId";

        public static final String CONSTANT_HEADIMAGEURL = "headImageUrl";

        public static final String CONSTANT_SCHOOLNAME = "schoolName";

        public static final String CONSTANT_SCHOOLID = "schoolId";

        public static final String CONSTANT_NICKNAME = "nickName";

        public static final String CONSTANT_EXPIRETIME = "ExpireTime";

        public static final String CONSTANT_TYPE = "Type";

        /** 启用缓存 */
        public static final String CONSTANT_ENABLECACHE = "EnableMemCache";

        /** 启用日志 */
        public static final String CONSTANT_ENABLE_LOG = "enableLog";

        /** 启用预加载 */
        public static final String CONSTANT_ENABLE_PRE_LOAD = "enablePreLoad";

        /** 启用DB缓存 */
        public static final String CONSTANT_ENABLE_LOCAL_DB_CACHE = "enableLocalDBCache";

        /** 预加载百分比 */
        public static final String CONSTANT_PRE_LOAD_RATE = "preLoadRate";

        /** 列表缓存 */
        public static final String CONSTANT_CACHECONFIGLIST = "CacheConfigList";

        /**
         * "Enable" and "EnableDatabase" are separate keys; a record can set one without the other.
         */
        public static final String CONSTANT_ENABLE = "Enable";

        /** 支持DB缓存 */
        public static final String CONSTANT_ENABLE_DATA_BASE = "EnableDatabase";
    }

    /**
     * CB holds three keys whose values all start with "CB" ("CBImg", "CBName", "CBId"), and each
     * is matched exactly.
     */
    public static class CB
    {
        public static final String CONSTANT_CBIMG = "CBImg";

        public static final String CONSTANT_CBNAME = "CBName";

        public static final String CONSTANT_CBID = "CBId";
    }

    /**
     * The Banner keys follow the same pattern, each value starting with "Banner".
     */
    public static class Banner
    {
        public static final String CONSTANT_BANNERID = "BannerID";

        public static final String CONSTANT_BANNERIMG = "BannerImg";

        public static final String CONSTANT_BANNERNAME = "BannerName";
    }

    /**
     * These fields are static but not final, so they are not compile-time constants. Reading one
     * initializes Wish, none can serve as a switch case label, and an assignment anywhere changes
     * the key for every later reader.
     */
    public static class Wish
    {
        public static String CONSTANT_FREESHIPPING = "FreeShipping";

        public static String CONSTANT_WEBURL = "WebUrl";

        public static String CONSTANT_WISHLISTCOUNT = "WishlistCount";

        public static String CONSTANT_SHORTHEADLINE = "ShortHeadLine";

        public static String CONSTANT_PRODUCTINFO = "ProductInfo";

        public static String CONSTANT_REVIEWCOUNT = "ReviewCount";

        public static String CONSTANT_PRODUCTRATING = "ProductRating";

        /**
         * The key is "SlideShowPictureThumbURL", which differs from
         * Product.CONSTANT_SLIDE_SHOW_PICTURE_THUMB_URLS, whose value is "BigPictureURL".
         */
        public static String CONSTANT_SLIDESHOWPICTURETHUMBURL = "SlideShowPictureThumbURL";

        public static String CONSTANT_LISTPRICE = "ListPrice";

        public static String CONSTANT_PRICE = "Price";

        public static String CONSTANT_SKU = "Sku";

        /**
         * "UserName" differs in case from ProductReviews.CONSTANT_USERNAME, which is "Username",
         * so the two keys do not match each other.
         */
        public static String CONSTANT_USERNAME = "UserName";
    }

    /**
     * Order mostly holds String keys, and they mix casings: "shippingPrice" and "subTotal" start
     * in lower case, while "StatusType" and "GrandTotal" start in capitals.
     */
    public static class Order
    {

        /**
         * This is the only int value among Order's public members, so it is compared by value
         * rather than with equals.
         */
        public final static int ORDER_STATUS_UNKNOWN = 100000; // 未知

        public final static String SHIPPINGPRICE = "shippingPrice";

        public final static String STATUSTYPE = "StatusType";

        public final static String UNITPRICE = "UnitPrice";

        public final static String RAWACTION = "RawAction";

        public final static String SHIPMENTSTRACKINGMODELS = "shipmentsTrackingModels";

        public final static String GRANDTOTAL = "GrandTotal";

        public final static String UNITCOST = "UnitCost";

        public final static String SUBTOTAL = "subTotal";

        public final static String LOCKSTATUS = "LockStatus";

        public final static String SHIPPINGMETHOD = "ShippingMethod";

        public final static String LIGHT = "Light";

        public final static String AMOUNT = "Amount";

        public final static String SMILEIMAGEURL = "SmileImageUrl";

        public final static String TIMESTAMP = "Timestamp";

        public final static String STATE = "State";

        public final static String CHANGEBY = "ChangeBy";

        public final static String LASTUPDATETIME = "LastUpdateTime";

        public final static String TRANSACTIONS = "Transactions";

        public final static String ORDERSTATUS = "OrderStatus";

        public final static String LINES = "Lines";

        public final static String PHONENUMBER = "PhoneNumber";

        public final static String CURRENCYTYPE = "CurrencyType";

        public final static String TRANSACTIONID = "TransactionID";

        public final static String COUNTRY = "Country";

        public final static String TRANSACTIONRESULT = "TransactionResult";

        public final static String CUSTOMERID = "CustomerID";

        public final static String SHIPPINGADDRESS = "ShippingAddress";

        public final static String SITEID = "SiteID";

        public final static String PAYMENTGROSS = "paymentGross";

        public final static String RECORDCOUNT = "RecordCount";

        public final static String CHANGEON = "ChangeOn";

        public final static String LASTNAME = "LastName";

        public final static String ORDERDATE = "OrderDate";

        public final static String FIRSTNAME = "FirstName";

        public final static String ACTUALACTION = "ActualAction";

        /**
         * The order id key is "id" in lower case, unlike Product.CONSTANT_ID, which is "ID".
         */
        public final static String ID = "id";

        public final static String STREET1 = "Street1";

        public final static String STATUSCODE = "StatusCode";

        public final static String GIFTQTY = "GiftQty";

        public final static String NOTES = "Notes";

        public final static String STATUSTRACKINGMODELS = "statusTrackingModels";

        public final static String CITY = "City";

        public final static String NAME = "Name";

        public final static String POSTALCODE = "PostalCode";

        public final static String CURRENCYCODE = "CurrencyCode";

        public final static String PAYMENTSTATUS = "PaymentStatus";

        public final static String PAGECOUNT = "PageCount";

        public final static String ORDERSTATUSSTRINGFORMAT = "OrderStatusStringFormat";

        public final static String PRODUCTITEMMODELS = "productItemModels";

        public final static String RESPONSERESULT = "ResponseResult";

        public final static String STREET2 = "Street2";

        public final static String SHIPPINGMODEL = "shippingModel";

        /**
         * "Sku" is the same value as Product.CONSTANT_SKU and Wish.CONSTANT_SKU, but it differs
         * from ProductReviews.CONSTANT_SKU, which is "SKU".
         */
        public final static String SKU = "Sku";

        public final static String ORDERNUMBER = "OrderNumber";

        public final static String ORDEREDQTY = "OrderedQty";

        public final static String SALESCHANNELTYPE = "SalesChannelType";

        public final static String PAYMENTTRACKINGMODELS = "paymentTrackingModels";

        private static HashMap<Integer, Integer> orderResMapping;
    }

    /**
     * NewsCorner's "State" and "EntityID" have the same values as Order.STATE and
     * Product.CONSTANT_ENTITYID, so those keys are interchangeable.
     */
    public static class NewsCorner
    {
        public static final String CONSTANT_SMALLIMG = "SmallImg";

        public static final String CONSTANT_NEWTITLE = "NewTitle";

        public static final String CONSTANT_CREATEDATE = "CreateDate";

        public static final String CONSTANT_EDITDATE = "EditDate";

        public static final String CONSTANT_STATE = "State";

        public static final String CONSTANT_ENTITYID = "EntityID";

        public static final String CONSTANT_NEWCONTENT = "NewContent";

        public static final String CONSTANT_NEWID = "NewID";

        public static final String CONSTANT_BIGIMG = "BigImg";

    }

    /**
     * ProductReviews is an inner class, so its fields must stay compile-time constants. Its SKU
     * key is "SKU" in capitals, which does not match the "Sku" key used by Product, Wish and
     * Order.
     */
    public class ProductReviews
    {
        public static final String CONSTANT_ID = "ID";

        public static final String CONSTANT_CICID = "CICID";

        public static final String CONSTANT_SKU = "SKU";

        public static final String CONSTANT_PARENTID = "ParentID";

        public static final String CONSTANT_TIMESTAMP = "Timestamp";

        public static final String CONSTANT_SUBJECT = "Subject";

        public static final String CONSTANT_COMMENTS = "Comments";

        public static final String CONSTANT_SKUTITLE = "SKUTitle";

        public static final String CONSTANT_SKUURL = "SKUUrl";

        public static final String CONSTANT_USERNAME = "Username";

        public static final String CONSTANT_HELPFULS = "Helpfuls";

        public static final String CONSTANT_POINTSREWARDED = "PointsRewarded";

        public static final String CONSTANT_VERIFIEDOWNER = "VerifiedOwner";

        public static final String CONSTANT_OWNERSHIPSTATUS = "OwnershipStatus";

        /**
         * The five rating keys, OverallRating, ValueRating, PriceRating, BuildQualityRating and
         * EaseOfUseRating, are each separate fields.
         */
        public static final String CONSTANT_OVERALLRATING = "OverallRating";

        public static final String CONSTANT_VALUERATING = "ValueRating";

        public static final String CONSTANT_PRICERATING = "PriceRating";

        public static final String CONSTANT_BUILDQUALITYRATING = "BuildQualityRating";

        public static final String CONSTANT_EASEOFUSERATING = "EaseOfUseRating";

        public static final String CONSTANT_TECHLEVEL = "TechLevel";

        public static final String CONSTANT_THUMBURL = "ThumbURL";

        public static final String CONSTANT_BOTTOMLINE = "Bottomline";

        public static final String CONSTANT_OTHERTHOUGHTS = "OtherThoughts";

        public static final String CONSTANT_PICTUREURL = "PictureURL";

        /**
         * "Height" and "Width" are separate keys and are read independently of each other.
         */
        public static final String CONSTANT_HEIGHT = "Height";

        public static final String CONSTANT_WIDTH = "Width";

        public static final String CONSTANT_CAPTION = "Caption";

        public static final String CONSTANT_PROS = "Pros";

        public static final String CONSTANT_CONS = "Cons";
    }
}
