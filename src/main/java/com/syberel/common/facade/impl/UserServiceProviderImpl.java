/*
 * Wraps one remote HTTP service for a car-wash app behind the UserServiceProvider interface: each
 * public method turns its arguments into either a request model sent as a body (POST aliases) or a
 * query string (GET aliases), calls the service and maps the JSON reply onto a model class. Two
 * static tables, mapUrl and mapMethod, give each alias its address and HTTP verb, so every alias
 * must appear in both. Before each call one of the two setup methods rebuilds the shared
 * restTemplate and requestEntity fields, so setup must always run first. Replies go through
 * returnResult, and network or HTTP failures become DxException codes. Timing and traffic figures
 * are passed to MyTrafficStat.
 */
package com.syberel.common.facade.impl;

import com.syberel.common.constants.Constant;
import com.syberel.common.facade.UserServiceProvider;
import com.syberel.common.facade.exception.DxException;
import com.syberel.common.facade.model.ApplyRedPacketModel;
import com.syberel.common.facade.model.BossChangePwdRequest;
import com.syberel.common.facade.model.BossLoginRequest;
import com.syberel.common.facade.model.BossLoginResp;
import com.syberel.common.facade.model.CreateOrder;
import com.syberel.common.facade.model.CreateOrderRequest;
import com.syberel.common.facade.model.DayRecordDetailModel;
import com.syberel.common.facade.model.DayRecordModel;
import com.syberel.common.facade.model.DriverInfo;
import com.syberel.common.facade.model.FeedbackRequest;
import com.syberel.common.facade.model.MonthRecordModel;
import com.syberel.common.facade.model.MyCouponDetail;
import com.syberel.common.facade.model.RedPacketModel;
import com.syberel.common.facade.model.TotalRecordModel;
import com.syberel.common.facade.model.UploadImgRequest;
import com.syberel.common.facade.model.UserLoginRequest;
import com.syberel.common.facade.model.UserModel;
import com.syberel.common.util.JsonUtil;
import com.syberel.common.util.Logger;
import com.syberel.common.util.MyTrafficStat;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.http.HttpAuthentication;
import org.springframework.http.HttpBasicAuthentication;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.HttpServerErrorException;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestTemplate;

/**
 * 洗车业内部业务逻辑类
 * 
 */
public class UserServiceProviderImpl implements UserServiceProvider {

	/**
	 * Entity sent with the next exchange; rebuilt by a setup method on every call, holding a model
	 * body for POST aliases or only headers for GET aliases.
	 */
	HttpEntity<Object> requestEntity;
	/**
	 * Client used by the next exchange; replaced with a fresh instance on every call, so
	 * converters and timeouts never carry over from an earlier call.
	 */
	RestTemplate restTemplate;
	HttpHeaders requestHeaders;
	/**
	 * Basic authentication header from the latest setup call; it is passed to DriverInfo to build
	 * the request headers.
	 */
	HttpAuthentication authHeader;
	/**
	 * Alias to full address. Each public method looks up its alias here, and GET methods append a
	 * query string to the value they get back.
	 */
	private static Map<String, String> mapUrl = new HashMap<String, String>();
	/**
	 * 接口方法别名与接口地址
	 */
	static {
		// A key added here also needs an entry in mapMethod; without one, exchange receives a null
		// method for that alias.
		mapUrl.put("Login", "http://api.service.example/api/Users/Login");
		mapUrl.put("list", "http://api.service.example/api/Coupons/list");
		mapUrl.put("getRedPacketLogsListByUserId", "http://api.service.example/api/RedPackets/getRedPacketLogsListByUserId");
		mapUrl.put("LoginWithPhone", "http://api.service.example/api/Users/LoginWithPhone");
		mapUrl.put("GetModel", "http://api.service.example/api/Coupons/GetModel");
		mapUrl.put("create", "http://api.service.example/api/Orders/create");
		mapUrl.put("createUnionPay", "http://api.service.example/api/Orders/createUnionPay");
		mapUrl.put("applyRedPacket", "http://api.service.example/api/RedPackets/applyRedPacket");
		mapUrl.put("BossLogin", "http://api.service.example/api/Users/BossLogin");
		mapUrl.put("getUsedCouponByCleanId", "http://api.service.example/api/Coupons/getUsedCouponByCleanId");
		mapUrl.put("BossChangePwd", "http://api.service.example/api/Users/BossChangePwd");
		mapUrl.put("BossLoginWithPhone", "http://api.service.example/api/Users/BossLoginWithPhone");
		mapUrl.put("getUsedCouponDayByCleanId", "http://api.service.example/api/Coupons/getUsedCouponDayByCleanId");
		mapUrl.put("InsertPicture", "http://api.service.example/api/Users/InsertPicture");
		mapUrl.put("finish", "http://api.service.example/api/Orders/finish");
		mapUrl.put("finishUnionPayOrder", "http://api.service.example/api/Orders/finishUnionPayOrder");
		mapUrl.put("AddProblemFeedback", "http://api.service.example/api/ProblemFeedbacks/AddProblemFeedback");
		mapUrl.put("GetRedPacketByCouponPwd", "http://api.service.example/api/RedPackets/GetRedPacketByCouponPwd");
	}
	/**
	 * 接口方法别名与请求方式
	 */
	private static Map<String, HttpMethod> mapMethod = new HashMap<String, HttpMethod>();
	static {
		// POST aliases go through postOrPutWebInterface with a model body; GET aliases are called
		// directly with their arguments in the query string.
		mapMethod.put("Login", HttpMethod.POST);
		mapMethod.put("list", HttpMethod.GET);
		mapMethod.put("getRedPacketLogsListByUserId", HttpMethod.GET);
		mapMethod.put("LoginWithPhone", HttpMethod.GET);
		mapMethod.put("GetModel", HttpMethod.GET);
		mapMethod.put("create", HttpMethod.POST);
		mapMethod.put("createUnionPay", HttpMethod.POST);
		mapMethod.put("applyRedPacket", HttpMethod.GET);
		mapMethod.put("BossLogin", HttpMethod.POST);
		mapMethod.put("getUsedCouponByCleanId", HttpMethod.GET);
		mapMethod.put("BossChangePwd", HttpMethod.POST);
		mapMethod.put("BossLoginWithPhone", HttpMethod.GET);
		mapMethod.put("getUsedCouponDayByCleanId", HttpMethod.GET);
		mapMethod.put("InsertPicture", HttpMethod.POST);
		mapMethod.put("finish", HttpMethod.GET);
		mapMethod.put("finishUnionPayOrder", HttpMethod.GET);
		mapMethod.put("AddProblemFeedback", HttpMethod.POST);
		mapMethod.put("GetRedPacketByCouponPwd", HttpMethod.GET);
	}
	
	/**
	 * Start and end times in milliseconds of the latest exchange, handed to
	 * MyTrafficStat.getNetSpeed; nowTime is only set when the exchange returns without an
	 * exception.
	 */
	private long oldTime;
	private long nowTime;
	/**
	 * Alias of the GET call in progress, written by each GET method before its exchange and reused
	 * for the lookups and the timing report.
	 */
	private String methodName;
	
	/**
	 * 接口返回值统一接收解析（是否接口有异常）
	 * 
	 * @param result
	 *            接口返回数据
	 * @return 解析结果
	 * @throws DxException
	 *             接口返回
	 */
	private JSONObject returnResult(String result) throws DxException {
		// Gives every reply one check: the body must be JSON with a "status" member equal to "0",
		// otherwise a DxException is thrown.
		JSONObject json = null;
		try {
			// A body that is not a JSON object, an empty string included, ends here as DxException
			// "0X100901".
			json = new JSONObject(result);
		} catch (JSONException e) {
			throw new DxException("0X100901");
		}
		// The null default separates an absent status from a present one; org.json turns a numeric
		// 0 into "0", so both {"status":0} and {"status":"0"} pass.
		String status = json.optString("status", null);
		if (null == status) {
			throw new DxException("0X100901");
		} else if (!"0".equals(status)) {
			// Any other status is thrown with its own text as the code, for example {"status":"3"}
			// throws DxException("3").
			throw new DxException(json.optString("status"));
		}
		return json;
	}

	/**
     *  Create，Update接口数据交互统一接口
     *  
     *  @param methodName     接口别名
     * @param object      接口请求对象,这个参数必须在model包里创建对象进行传递。详细参考现有接口
     * @return            接口响应数据
     * @throws DxException 自定义异常类
     *             
     */
	private JSONObject postOrPutWebInterface(String methodName, Object object) throws DxException {
		// Must run before the exchange: it replaces restTemplate and requestEntity with ones
		// carrying this call's body.
		postOrPutAuthenticationAndsetHeadAndmessage(object);
		JSONObject json = null;
		try {
			oldTime = System.currentTimeMillis();
			// Uses the methodName parameter, not the field, for both the address and the verb.
			ResponseEntity<String> response = restTemplate.exchange(mapUrl.get(methodName), mapMethod.get(methodName), requestEntity, String.class);
			nowTime = System.currentTimeMillis();
			MyTrafficStat.getNetSpeed(methodName, oldTime, nowTime);
			String result = response.getBody();
			// A missing body is thrown here inside the try; the catch clauses below only match
			// Spring exceptions, so this DxException reaches the caller unchanged.
			if (result == null) {
				throw new DxException("0X100901");
			}
			// Status is checked before logging, so only accepted replies are logged below.
			json = returnResult(result);
			Logger.d("===", "=" + result.toString());
			return json;
		} catch (HttpClientErrorException e1) {
			throw new DxException("0X100901");
		} catch (ResourceAccessException e2) {
			Logger.e(e2.getMessage(), e2);
			if (e2.getCause() instanceof SocketTimeoutException) {
				throw new DxException("0X20002");
			}
			throw new DxException("0X100201");
		} catch (HttpServerErrorException ex3) {
			throw new DxException("0X100901");
		}
	}
	
	/**
	 * Create，Update接口初始化封装对象与参数（带认证和对象Model）
	 * @param object
	 */
	void postOrPutAuthenticationAndsetHeadAndmessage(Object object){
		    	 // The same fixed Basic credentials are used for every POST call.
		    	 authHeader = new HttpBasicAuthentication("USERNAME_PLACEHOLDER","PASSWORD_PLACEHOLDER");
		    	 // Wraps the model as the body, with headers built by DriverInfo.postinfo from the
		    	 // auth header.
		    	 requestEntity = new HttpEntity<Object>(object,new DriverInfo().postinfo(authHeader,""));
		    	 restTemplate = new RestTemplate();
				  // RestTemplate starts with its default converters; the String and Jackson
				  // converters are appended to that list.
				  List<HttpMessageConverter<?>> messageConverters = restTemplate.getMessageConverters();
			        // Guards against a null list so the additions below always have a target.
			        if (null == messageConverters) {
			            messageConverters = new ArrayList<HttpMessageConverter<?>>();
			        }
			        messageConverters.add(new StringHttpMessageConverter());
			        messageConverters.add(new MappingJacksonHttpMessageConverter());
			        restTemplate.setMessageConverters(messageConverters);
			        HttpComponentsClientHttpRequestFactory httpRequestFactory = new HttpComponentsClientHttpRequestFactory();
			        // Read timeout reuses the connect constant, so a slow reply fails with a
			        // SocketTimeoutException after the same interval.
			        httpRequestFactory.setConnectTimeout(Constant.CONNECTTIMEOUT);
			        httpRequestFactory.setReadTimeout(Constant.CONNECTTIMEOUT);
			        restTemplate.setRequestFactory(httpRequestFactory);
	}
	
	
	/**
	 * Read，Delete接口初始化封装对象与参数（带认证）
	 */
	void getOrDeleteAuthenticationAndsetHeadAndmessage(){
		    	 authHeader = new HttpBasicAuthentication("USERNAME_PLACEHOLDER","PASSWORD_PLACEHOLDER");
		    	 // GET entity carries headers only; the arguments travel in the query string.
		    	 requestEntity = new HttpEntity<Object>(new DriverInfo().info(authHeader,""));
		    	 restTemplate = new RestTemplate();
				  List<HttpMessageConverter<?>> messageConverters = restTemplate.getMessageConverters();
			        if (null == messageConverters) {
			            messageConverters = new ArrayList<HttpMessageConverter<?>>();
			        }
			        // Only a String converter is appended, since GET replies are read as raw text
			        // and parsed with org.json.
			        messageConverters.add(new StringHttpMessageConverter());
			        restTemplate.setMessageConverters(messageConverters);
			        HttpComponentsClientHttpRequestFactory httpRequestFactory = new HttpComponentsClientHttpRequestFactory();
			        httpRequestFactory.setConnectTimeout(Constant.CONNECTTIMEOUT);
			        httpRequestFactory.setReadTimeout(Constant.CONNECTTIMEOUT);
			        restTemplate.setRequestFactory(httpRequestFactory);
   }
     
     
   /**
    * 洗车人员登录
    *
    * @param telphone       手机号码
    * @param code           验证码
    * @param token          推送标识
    * @param Are            区域
    * @return UserModel     用户
    */
   @Override
   public UserModel login(String telphone, String code, String token, String Are) throws DxException {
	   // Request model serialised as the POST body; its fields mirror the method arguments one to
	   // one.
	   UserLoginRequest messages = new UserLoginRequest(); 
	   messages.setTelphone(telphone);
	   messages.setCode(code);
	   messages.setToken(token);
	   messages.setAre(Are);
		Logger.i("login", "star");
		// Any failure, including a non-zero status, leaves as a DxException before the data is
		// read.
		JSONObject result = postOrPutWebInterface("Login",messages);
		Logger.i("login", "end");
		MyTrafficStat.getRxbytes("Login");
		// The "data" member must be a JSON object; if it is missing, optJSONObject returns null
		// and the toString call throws NullPointerException.
		JSONObject jsons = result.optJSONObject("data");
		return JsonUtil.convertJsonToObject(jsons.toString(), UserModel.class);
   }

   /**
    * 获取我的券列表
    *
    * @param  userId        userId
    * @param  type          类型
    * @param  pageIndex     第几页
    * @param  pageSize      每页条数
    * @return list          优惠券列表
    */
   @Override
   public List<MyCouponDetail> getMyCouponList(int userId, int type, int pageIndex, int pageSize) throws DxException {
   	
   	// Rebuilds client and entity for a GET call; skipping it would reuse whatever the previous
   	// call left behind.
   	getOrDeleteAuthenticationAndsetHeadAndmessage();
   	
		Logger.i("getMyCouponList", "start");
		// Stored in the shared field so the lookups and timing below use the same alias.
		methodName = "list";
		ResponseEntity<String> response = null;
		try {
			oldTime = System.currentTimeMillis();
			// Arguments are concatenated into the query, for example userId 5, type 1, pageIndex
			// 1, pageSize 10 gives "...?userId=5&type=1&pageIndex=1&pageSize=10".
			response = restTemplate.exchange(mapUrl.get(methodName)+"?userId="+userId+"&type="+type+"&pageIndex="+pageIndex+"&pageSize="+pageSize,mapMethod.get(methodName),requestEntity,String.class);
		} catch (HttpClientErrorException e1) {
			throw new DxException("0X100901");
		} catch (ResourceAccessException e2) {
			Logger.e(e2.getMessage(), e2);
			if (e2.getCause() instanceof SocketTimeoutException) {
				throw new DxException("0X20002");
			}
			throw new DxException("0X100201");
		} catch (HttpServerErrorException ex3) {
			throw new DxException("0X100901");
		}
		// Reached only after a successful exchange, so failed calls are never timed.
		nowTime = System.currentTimeMillis();
		MyTrafficStat.getNetSpeed(methodName, oldTime, nowTime);
		Logger.i("getMyCouponList", "end");
		
		// No null check on the body here, unlike the POST path; an empty reply throws
		// NullPointerException instead of a DxException.
		String result = response.getBody().toString();
		
		JSONObject json = returnResult(result);
		// optString returns the "data" value as text, so a JSON array arrives as its string form,
		// and an absent one as "".
		String jsons = json.optString("data", "");
		
		// The array text is mapped element by element onto MyCouponDetail.
		List<MyCouponDetail> myCouponModel = JsonUtil.convertJsonToList(jsons, MyCouponDetail.class);
		
		return myCouponModel;
   }
   
   /**
    * 获取我的红包券列表
    *
    * @param  userId        userId
    * @param  pageIndex     第几页
    * @param  pageSize      每页条数
    * @param  status        状态
    * @return RedPacketModel 红包券数据
    */
   @Override
   public RedPacketModel getRedPacketLogsListByUserId(int userId, int pageIndex, int pageSize, int status) throws DxException {
   	
   	getOrDeleteAuthenticationAndsetHeadAndmessage();
   	
		Logger.i("getRedPacketLogsListByUserId", "start");
		methodName = "getRedPacketLogsListByUserId";
		ResponseEntity<String> response = null;
		try {
			oldTime = System.currentTimeMillis();
			// Parameter names and order follow the service's query contract; status is sent last.
			response = restTemplate.exchange(mapUrl.get(methodName)+"?userId="+userId+"&pageIndex="+pageIndex+"&pageSize="+pageSize+"&status="+status,mapMethod.get(methodName),requestEntity,String.class);
		} catch (HttpClientErrorException e1) {
			throw new DxException("0X100901");
		} catch (ResourceAccessException e2) {
			Logger.e(e2.getMessage(), e2);
			if (e2.getCause() instanceof SocketTimeoutException) {
				throw new DxException("0X20002");
			}
			throw new DxException("0X100201");
		} catch (HttpServerErrorException ex3) {
			throw new DxException("0X100901");
		}
		nowTime = System.currentTimeMillis();
		MyTrafficStat.getNetSpeed(methodName, oldTime, nowTime);
		Logger.i("getRedPacketLogsListByUserId", "end");
		
		String result = response.getBody().toString();
		
		JSONObject json = returnResult(result);
		String jsons = json.optString("data", "");
		
		// Unlike the coupon list, "data" is read as one object holding the red packet records.
		RedPacketModel redPacketModel = JsonUtil.convertJsonToObject(jsons, RedPacketModel.class);
		
		return redPacketModel;
   }

   /**
    * 洗车人员手机免登陆
    *
    * @param  telphone       手机号码
    * @return state          状态
    */
   @Override
   public String loginWithPhone(String telphone) throws DxException {
   	getOrDeleteAuthenticationAndsetHeadAndmessage();
   	Logger.i("loginWithPhone", "start");
		methodName = "LoginWithPhone";
		ResponseEntity<String> response = null;
		try {
			oldTime = System.currentTimeMillis();
			// The phone number is appended as given, with no validation on the client side.
			response = restTemplate.exchange(mapUrl.get(methodName)+"?telphone="+telphone,mapMethod.get(methodName),requestEntity,String.class);
		} catch (HttpClientErrorException e1) {
			throw new DxException("0X100901");
		} catch (ResourceAccessException e2) {
			Logger.e(e2.getMessage(), e2);
			if (e2.getCause() instanceof SocketTimeoutException) {
				throw new DxException("0X20002");
			}
			throw new DxException("0X100201");
		} catch (HttpServerErrorException ex3) {
			throw new DxException("0X100901");
		}
		nowTime = System.currentTimeMillis();
		MyTrafficStat.getNetSpeed(methodName, oldTime, nowTime);
		Logger.i("loginWithPhone", "end");
		String result = response.getBody().toString();
		JSONObject json = returnResult(result);
		// Returns the raw "data" text, or "" when the reply has none.
		return json.optString("data", "");
	}
   
   /**
    * 根据优惠券Id获取到优惠券
    *
    * @param  Id        couponId
    * @return MyCouponDetail          优惠券
    */
   @Override
   public MyCouponDetail getModel(int Id) throws DxException {
   	getOrDeleteAuthenticationAndsetHeadAndmessage();
   	Logger.i("getModel", "start");
		methodName = "GetModel";
		ResponseEntity<String> response = null;
		try {
			oldTime = System.currentTimeMillis();
			// Single id parameter; the reply's "data" object becomes one MyCouponDetail.
			response = restTemplate.exchange(mapUrl.get(methodName)+"?Id="+Id,mapMethod.get(methodName),requestEntity,String.class);
		} catch (HttpClientErrorException e1) {
			throw new DxException("0X100901");
		} catch (ResourceAccessException e2) {
			Logger.e(e2.getMessage(), e2);
			if (e2.getCause() instanceof SocketTimeoutException) {
				throw new DxException("0X20002");
			}
			throw new DxException("0X100201");
		} catch (HttpServerErrorException ex3) {
			throw new DxException("0X100901");
		}
		nowTime = System.currentTimeMillis();
		MyTrafficStat.getNetSpeed(methodName, oldTime, nowTime);
		Logger.i("getModel", "end");
		
		
		String result = response.getBody().toString();
		JSONObject json = returnResult(result);
		String jsons = json.optString("data", "");
		
		MyCouponDetail myCouponDetail = JsonUtil.convertJsonToObject(jsons, MyCouponDetail.class);
		
		return myCouponDetail;
	}

   /**
    * 生成预支付CreateOrder
    *
    * @param RedlogIDs     红包号
    * @param Userid        用户id
    * @param ProductId     商品ID
	* @param Count         数量
    * @param cardNo        车辆号码
    * @param area          区域
    * @return CreateOrder  数据
    */
   @Override
   public CreateOrder createOrder(List<Integer> RedlogIDs, int Userid, int ProductId, int Count, String cardNo,String area) throws DxException {
	   // Model for the POST body; the red packet id list is passed through as given and may be
	   // empty.
	   CreateOrderRequest messages = new CreateOrderRequest(); 
	   messages.setRedlogIDs(RedlogIDs);
	   messages.setUserid(Userid);
	   messages.setProductId(ProductId);
	   messages.setCount(Count);
	   messages.setCardNo(cardNo);
	   messages.setArea(area);
		Logger.i("createOrder", "start");
		// Non-zero status or transport failure ends here as a DxException.
		JSONObject result = postOrPutWebInterface("create",messages);
		Logger.i("createOrder", "end");
		MyTrafficStat.getRxbytes("create");
		
		// As in login, a missing "data" object leads to a NullPointerException on toString.
		JSONObject jsons = result.optJSONObject("data");
		return JsonUtil.convertJsonToObject(jsons.toString(), CreateOrder.class);
   }
   
   /**
    * Same flow as createOrder under the createUnionPay alias, with the payment method added to the
    * request model.
    */
   @Override
   public CreateOrder createUnionPay(List<Integer> RedlogIDs, int Userid, int ProductId, int Count, String cardNo,String area,String PayMethod) throws DxException {
	   CreateOrderRequest messages = new CreateOrderRequest(); 
	   messages.setRedlogIDs(RedlogIDs);
	   messages.setUserid(Userid);
	   messages.setProductId(ProductId);
	   messages.setCount(Count);
	   messages.setCardNo(cardNo);
	   messages.setArea(area);
	   // The only field not shared with createOrder.
	   messages.setPayMethod(PayMethod);
		Logger.i("createUnionPay", "start");
		JSONObject result = postOrPutWebInterface("createUnionPay",messages);
		Logger.i("createUnionPay", "end");
		MyTrafficStat.getRxbytes("createUnionPay");
		JSONObject jsons = result.optJSONObject("data");
		return JsonUtil.convertJsonToObject(jsons.toString(), CreateOrder.class);
   }
   
   
   /**
    * 领取红包券
    *
    * @param cleanid     清洗工id
    * @param userid      用户Id
	* @param Type        类型
    * @param couponPassword 券面码
    * @return ApplyRedPacketModel 红包数据模型
    */
   @Override
   public ApplyRedPacketModel applyRedPacket(int cleanid, int userid, int Type, String couponPassword) throws DxException {
	   getOrDeleteAuthenticationAndsetHeadAndmessage();
		Logger.i("applyRedPacket", "start");
		methodName = "applyRedPacket";
		ResponseEntity<String> response = null;
		try {
			oldTime = System.currentTimeMillis();
			// All four values go in the query, including couponPassword as plain text.
			response = restTemplate.exchange(mapUrl.get(methodName)+"?cleanid="+cleanid+"&userid="+userid+"&Type="+Type+"&couponPassword="+couponPassword,mapMethod.get(methodName),requestEntity,String.class);
		} catch (HttpClientErrorException e1) {
			throw new DxException("0X100901");
		} catch (ResourceAccessException e2) {
			Logger.e(e2.getMessage(), e2);
			if (e2.getCause() instanceof SocketTimeoutException) {
				throw new DxException("0X20002");
			}
			throw new DxException("0X100201");
		} catch (HttpServerErrorException ex3) {
			throw new DxException("0X100901");
		}
		nowTime = System.currentTimeMillis();
		MyTrafficStat.getNetSpeed(methodName, oldTime, nowTime);
		Logger.i("applyRedPacket", "end");
		
		
		String result = response.getBody().toString();
		JSONObject json = returnResult(result);
		String jsons = json.optString("data", "");
		
		ApplyRedPacketModel applyRedPacketModel = JsonUtil.convertJsonToObject(jsons, ApplyRedPacketModel.class);
		
		return applyRedPacketModel;
	}

   /**
    * 车主登录
    *
    * @param  telphone      手机号码
    * @param  userpwd       密码
    * @return BossLoginResp 用户
    */
   @Override
   public BossLoginResp bossLogin(String telphone, String userpwd) throws DxException {
	   // Password travels in the POST body model, not in the address.
	   BossLoginRequest messages = new BossLoginRequest(); 
	   messages.setTelphone(telphone);
	   messages.setUserpwd(userpwd);
		Logger.i("bossLogin", "start");
		JSONObject result = postOrPutWebInterface("BossLogin",messages);
		Logger.i("bossLogin", "end");
		MyTrafficStat.getRxbytes("BossLogin");
   		// "data" must be an object for the BossLoginResp mapping.
   		JSONObject jsons = result.optJSONObject("data");
 	
   		return JsonUtil.convertJsonToObject(jsons.toString(), BossLoginResp.class);
   }

   
   
   /**
    * 获取用户优惠券使用记录
    *
    * @param  mId               车主Id
    * @return TotalRecordModel  数据
    */
   @Override
   public TotalRecordModel getUsedCouponByCleanId(int mId) throws DxException {
	   	getOrDeleteAuthenticationAndsetHeadAndmessage();
	   	Logger.i("getUsedCouponByCleanId", "start");
		methodName = "getUsedCouponByCleanId";
		ResponseEntity<String> response = null;
		try {
			oldTime = System.currentTimeMillis();
			// Only the mId parameter; the reply's "data" object maps onto TotalRecordModel.
			response = restTemplate.exchange(mapUrl.get(methodName)+"?mId="+mId,mapMethod.get(methodName),requestEntity,String.class);
		} catch (HttpClientErrorException e1) {
			throw new DxException("0X100901");
		} catch (ResourceAccessException e2) {
			Logger.e(e2.getMessage(), e2);
			if (e2.getCause() instanceof SocketTimeoutException) {
				throw new DxException("0X20002");
			}
			throw new DxException("0X100201");
		} catch (HttpServerErrorException ex3) {
			throw new DxException("0X100901");
		}
		nowTime = System.currentTimeMillis();
		MyTrafficStat.getNetSpeed(methodName, oldTime, nowTime);
		Logger.i("getUsedCouponByCleanId", "end");
		
		
		String result = response.getBody().toString();
		JSONObject json = returnResult(result);
		String jsons = json.optString("data", "");
		return JsonUtil.convertJsonToObject(jsons, TotalRecordModel.class);
	}

   /**
    * 获取某月的使用优惠券记录
    *
    * @param  mId             车主Id
    * @param  date            日期
    * @return MonthRecordModel
    */
   @Override
   public MonthRecordModel getUsedCouponMonthByCleanId(int mId, String date) throws DxException {
	   	getOrDeleteAuthenticationAndsetHeadAndmessage();
	   	Logger.i("getUsedCouponMonthByCleanId", "start");
		// Uses the getUsedCouponByCleanId alias, so this call goes to the same address and timing
		// entry, with date as an extra parameter.
		methodName = "getUsedCouponByCleanId";
		ResponseEntity<String> response = null;
		try {
			oldTime = System.currentTimeMillis();
			response = restTemplate.exchange(mapUrl.get(methodName)+"?mId="+mId+"&date="+date,mapMethod.get(methodName),requestEntity,String.class);
		} catch (HttpClientErrorException e1) {
			throw new DxException("0X100901");
		} catch (ResourceAccessException e2) {
			Logger.e(e2.getMessage(), e2);
			if (e2.getCause() instanceof SocketTimeoutException) {
				throw new DxException("0X20002");
			}
			throw new DxException("0X100201");
		} catch (HttpServerErrorException ex3) {
			throw new DxException("0X100901");
		}
		nowTime = System.currentTimeMillis();
		MyTrafficStat.getNetSpeed(methodName, oldTime, nowTime);
		Logger.i("getUsedCouponMonthByCleanId", "end");
		
		
		String result = response.getBody().toString();
		JSONObject json = returnResult(result);
		String jsons = json.optString("data", "");
		
		// The first mapping fills the fixed fields; the per-day entries are rebuilt by hand below
		// because they are keyed objects.
		MonthRecordModel monthRecordModel = JsonUtil.convertJsonToObject(jsons, MonthRecordModel.class);
		
		JSONObject jsonData = null;
		// Parses the same "data" text again; when "data" was absent it is "", which fails here as
		// "0X100901".
		try {
			jsonData = new JSONObject(jsons);
		} catch (JSONException e) {
			throw new DxException("0X100901");
		}
		// The member name is spelled "ereryDay" in the reply and must stay that way to match.
		JSONObject ereryDay = jsonData.optJSONObject("ereryDay");
		if (ereryDay == null) {
			throw new DxException("0X100901");
		}
		
		Map<String, DayRecordModel> map = new HashMap<>();
		Iterator<String> keys = ereryDay.keys();
		// Each key becomes one map entry, for example {"1":{"isSettlement":1,"serverCount":4}}
		// gives key "1" with isSettlement 1 and serverCount 4.
		while(keys.hasNext()) {
			String key = keys.next();
			Logger.i("getUsedCouponMonthByCleanId", key);
			DayRecordModel dayRecordModel = new DayRecordModel();
			// Missing counters default to 0; a key whose value is not an object makes
			// optJSONObject return null and ends in NullPointerException.
			dayRecordModel.setIsSettlement(ereryDay.optJSONObject(key).optInt("isSettlement", 0));
			dayRecordModel.setServerCount(ereryDay.optJSONObject(key).optInt("serverCount", 0));
			map.put(key, dayRecordModel);
		}
		
		// The hand-built map replaces the day map on the model before it is returned.
		monthRecordModel.getEreryDay().setMap(map);

		return monthRecordModel;
	}
   
   /**
    * 车主修改密码
    *
    * @param  TelPhone       手机号码
    * @param  NewPwd         新密码
    * @param  OldPwd         旧密码
    * @param  Code           验证码
    * @return 是否成功
    */
   @Override
   public boolean bossChangePwd(String TelPhone, String NewPwd, String OldPwd, String Code) throws DxException {
	   BossChangePwdRequest messages = new BossChangePwdRequest(); 
	   messages.setTelPhone(TelPhone);
	   messages.setNewPwd(NewPwd);
	   messages.setOldPwd(OldPwd);
	   messages.setCode(Code);
		Logger.i("bossChangePwd", "start");
		JSONObject result = postOrPutWebInterface("BossChangePwd",messages);
		Logger.i("bossChangePwd", "end");
		MyTrafficStat.getRxbytes("BossChangePwd");
		// postOrPutWebInterface already threw for any status other than "0", so when it returns
		// this comparison is true.
		return result.optInt("status") == 0;
   }

   /**
    * 车主手机免登陆
    *
    * @param  telphone      手机号码
    */
   @Override
   public String bossLoginWithPhone(String telphone) throws DxException {
   	getOrDeleteAuthenticationAndsetHeadAndmessage();
   	Logger.i("bossLoginWithPhone", "start");
		methodName = "BossLoginWithPhone";
		ResponseEntity<String> response = null;
		try {
			oldTime = System.currentTimeMillis();
			// Mirrors loginWithPhone under the owner alias and returns the "data" text, or "".
			response = restTemplate.exchange(mapUrl.get(methodName)+"?telphone="+telphone,mapMethod.get(methodName),requestEntity,String.class);
		} catch (HttpClientErrorException e1) {
			throw new DxException("0X100901");
		} catch (ResourceAccessException e2) {
			Logger.e(e2.getMessage(), e2);
			if (e2.getCause() instanceof SocketTimeoutException) {
				throw new DxException("0X20002");
			}
			throw new DxException("0X100201");
		} catch (HttpServerErrorException ex3) {
			throw new DxException("0X100901");
		}
		nowTime = System.currentTimeMillis();
		MyTrafficStat.getNetSpeed(methodName, oldTime, nowTime);
		Logger.i("bossLoginWithPhone", "end");
		String result = response.getBody().toString();
		JSONObject json = returnResult(result);
		return json.optString("data", "");
	}
   
   /**
    * 获取某天的详细记录
    *
    * @param  mId        车主Id
    * @param  date       日期
    */
   @Override
   public DayRecordDetailModel getUsedCouponDayByCleanId(int mId, String date) throws DxException {
	   	getOrDeleteAuthenticationAndsetHeadAndmessage();
	   	Logger.i("getUsedCouponDayByCleanId", "start");
		methodName = "getUsedCouponDayByCleanId";
		ResponseEntity<String> response = null;
		try {
			oldTime = System.currentTimeMillis();
			// Same query as the month call, but under its own alias and address, mapping onto
			// DayRecordDetailModel.
			response = restTemplate.exchange(mapUrl.get(methodName)+"?mId="+mId+"&date="+date,mapMethod.get(methodName),requestEntity,String.class);
		} catch (HttpClientErrorException e1) {
			throw new DxException("0X100901");
		} catch (ResourceAccessException e2) {
			Logger.e(e2.getMessage(), e2);
			if (e2.getCause() instanceof SocketTimeoutException) {
				throw new DxException("0X20002");
			}
			throw new DxException("0X100201");
		} catch (HttpServerErrorException ex3) {
			throw new DxException("0X100901");
		}
		nowTime = System.currentTimeMillis();
		MyTrafficStat.getNetSpeed(methodName, oldTime, nowTime);
		Logger.i("getUsedCouponDayByCleanId", "end");
		
		
		String result = response.getBody().toString();
		JSONObject json = returnResult(result);
		String jsons = json.optString("data", "");
		return JsonUtil.convertJsonToObject(jsons, DayRecordDetailModel.class);
	}

   /**
    * 上传用户图片
    *
    * @param  userId       用户Id
    * @param  mimeType     文件类型
    * @param  pictureBinary    二进制图片数据
    * @return 图片地址
    */
   @Override
   public String insertPicture(int userId, String mimeType, byte[] pictureBinary) throws DxException {
	   // The image bytes go in the POST body model together with the user id and MIME type.
	   UploadImgRequest messages = new UploadImgRequest(); 
	   messages.setUserId(userId);
	   messages.setMimeType(mimeType);
	   messages.setPictureBinary(pictureBinary);
		Logger.i("insertPicture", "start");
		JSONObject result = postOrPutWebInterface("InsertPicture",messages);
		Logger.i("insertPicture", "end");
		MyTrafficStat.getRxbytes("InsertPicture");
		
		// Returns the "data" text, or "" when the reply lacks it.
		return result.optString("data", "");
	}

   /**
    * 完成订单操作
    *
    * @param  ordernumber        订单编号
    * @param  cardNo             车牌号码
    * @return 是否成功
    */
   @Override
   public boolean finishOrder(String ordernumber, String cardNo) throws DxException {
	   getOrDeleteAuthenticationAndsetHeadAndmessage();
		Logger.i("finishOrder", "start");
		methodName = "finish";
		ResponseEntity<String> response = null;
		try {
			oldTime = System.currentTimeMillis();
			// Order number and plate number go in the query; no status check by returnResult is
			// applied to this reply.
			response = restTemplate.exchange(mapUrl.get(methodName)+"?ordernumber="+ordernumber+"&cardNo="+cardNo,mapMethod.get(methodName),requestEntity,String.class);
		} catch (HttpClientErrorException e1) {
			throw new DxException("0X100901");
		} catch (ResourceAccessException e2) {
			Logger.e(e2.getMessage(), e2);
			if (e2.getCause() instanceof SocketTimeoutException) {
				throw new DxException("0X20002");
			}
			throw new DxException("0X100201");
		} catch (HttpServerErrorException ex3) {
			throw new DxException("0X100901");
		}
		nowTime = System.currentTimeMillis();
		MyTrafficStat.getNetSpeed(methodName, oldTime, nowTime);
		Logger.i("finishOrder", "end");
		
		String result = response.getBody().toString();
		// The boolean result rests only on JsonUtil.isSuccess reading the raw body.
		return JsonUtil.isSuccess(result);
	}

   /**
    * 完成银联订单操作
    *
    * @param  ordernumber        订单编号
    * @param  cardNo             车牌号码
    * @return 是否成功
    */
   @Override
   public boolean finishUnionPayOrder(String ordernumber, String cardNo) throws DxException {
	   getOrDeleteAuthenticationAndsetHeadAndmessage();
		Logger.i("finishUnionPayOrder", "start");
		methodName = "finishUnionPayOrder";
		ResponseEntity<String> response = null;
		try {
			oldTime = System.currentTimeMillis();
			// Same flow as finishOrder under the finishUnionPayOrder alias.
			response = restTemplate.exchange(mapUrl.get(methodName)+"?ordernumber="+ordernumber+"&cardNo="+cardNo,mapMethod.get(methodName),requestEntity,String.class);
		} catch (HttpClientErrorException e1) {
			throw new DxException("0X100901");
		} catch (ResourceAccessException e2) {
			Logger.e(e2.getMessage(), e2);
			if (e2.getCause() instanceof SocketTimeoutException) {
				throw new DxException("0X20002");
			}
			throw new DxException("0X100201");
		} catch (HttpServerErrorException ex3) {
			throw new DxException("0X100901");
		}
		nowTime = System.currentTimeMillis();
		MyTrafficStat.getNetSpeed(methodName, oldTime, nowTime);
		Logger.i("finishUnionPayOrder", "end");
		String result = response.getBody().toString();
		// Again no returnResult check; JsonUtil.isSuccess decides the result.
		return JsonUtil.isSuccess(result);
	}  
   
   /**
    * 增加意见反馈
    *
    * @param  userTel        手机号码
    * @param  content        内容
    * @return 是否成功
    */
   @Override
   public boolean addProblemFeedback(String userTel, String content) throws DxException {
	   FeedbackRequest messages = new FeedbackRequest(); 
	   messages.setUserTel(userTel);
	   messages.setContent(content);
		Logger.i("addProblemFeedback", "start");
		// The status has already been checked by returnResult when this returns.
		JSONObject result = postOrPutWebInterface("AddProblemFeedback", messages);
		Logger.i("addProblemFeedback", "end");
		MyTrafficStat.getRxbytes("AddProblemFeedback");
		// Serialises the checked reply back to text for JsonUtil.isSuccess.
		return JsonUtil.isSuccess(result.toString());
	}
   
   /**
    * 根据券面码获取优惠券信息
    *
    * @param  couponPassword      券面码
    */
   @Override
   public ApplyRedPacketModel getRedPacketByCouponPwd(String couponPassword) throws DxException {
	   getOrDeleteAuthenticationAndsetHeadAndmessage();
	   Logger.i("getRedPacketByCouponPwd", "start");
	   methodName = "GetRedPacketByCouponPwd";
	   ResponseEntity<String> response = null;
	   try {
		   oldTime = System.currentTimeMillis();
		   // The coupon code is the only query value.
		   response = restTemplate.exchange(mapUrl.get(methodName)+"?couponPassword="+couponPassword,mapMethod.get(methodName),requestEntity,String.class);
	   } catch (HttpClientErrorException e1) {
		   throw new DxException("0X100901");
	   } catch (ResourceAccessException e2) {
		   Logger.e(e2.getMessage(), e2);
		   if (e2.getCause() instanceof SocketTimeoutException) {
			   throw new DxException("0X20002");
		   }
		   throw new DxException("0X100201");
	   } catch (HttpServerErrorException ex3) {
		   throw new DxException("0X100901");
	   }
	   nowTime = System.currentTimeMillis();
	   MyTrafficStat.getNetSpeed(methodName, oldTime, nowTime);
	   Logger.i("getRedPacketByCouponPwd", "end");
	   
	   
	   String result = response.getBody().toString();
	   JSONObject json = returnResult(result);
	   String jsons = json.optString("data", "");
	   
	   // The reply maps onto ApplyRedPacketModel, the same model used by applyRedPacket.
	   return JsonUtil.convertJsonToObject(jsons, ApplyRedPacketModel.class);
   }
}
