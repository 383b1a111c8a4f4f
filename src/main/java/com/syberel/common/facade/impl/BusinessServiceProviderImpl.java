/*
 * Acts as a blocking HTTP client for a remote REST service: each public method sends one request,
 * checks the JSON envelope in the reply and turns its "data" member into model objects. Read-only
 * operations call getOrDeleteAuthenticationAndsetHeadAndmessage and then run exchange themselves.
 * The three submitting operations pass a request model to postOrPutWebInterface, which does setup,
 * exchange and the envelope check in one step. Both paths look up the URL and HTTP method by the
 * same key in two static maps. The instance fields are overwritten on every call, so setup must
 * run before each exchange. Every transport failure, HTTP error, non-zero status or malformed JSON
 * surfaces as a DxException carrying a string code.
 */
package com.syberel.common.facade.impl;

import com.alibaba.fastjson.JSON;
import com.syberel.common.constants.Constant;
import com.syberel.common.facade.BusinessServiceProvider;
import com.syberel.common.facade.exception.DxException;
import com.syberel.common.facade.model.AddReviewRequest;
import com.syberel.common.facade.model.AddUnFindVehicleCleaningReq;
import com.syberel.common.facade.model.BannerAdvertisementModel;
import com.syberel.common.facade.model.BusinessActivitiesModel;
import com.syberel.common.facade.model.CityListModel;
import com.syberel.common.facade.model.DriverInfo;
import com.syberel.common.facade.model.GetOnBannerModel;
import com.syberel.common.facade.model.ReportErrorsRequest;
import com.syberel.common.facade.model.ReviewsModel;
import com.syberel.common.facade.model.VehicleCleaningAndProductList;
import com.syberel.common.facade.model.VehicleCleaningInfo;
import com.syberel.common.util.JsonUtil;
import com.syberel.common.util.Logger;
import com.syberel.common.util.MyTrafficStat;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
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

public class BusinessServiceProviderImpl implements BusinessServiceProvider {
	/**
	 * Maps an operation key to its endpoint URL. Read-only callers append their query string to
	 * this URL, while POST callers use it unchanged.
	 */
	private static Map<String, String> mapUrl=new HashMap<>();
	/**
	 * Holds the HttpMethod for each operation, under the same keys as mapUrl. Both maps are read
	 * together on every exchange, so each key in one map needs an entry in the other.
	 */
	private static Map<String, HttpMethod> mapMethod;
	
	

	static {
		// These keys also serve as the labels passed to MyTrafficStat, so renaming a key changes
		// both the lookup and the traffic label.
		mapUrl.put("GetVehicleCleaningAndProductList", "http://api.service.example/api/CarwashRooms/GetVehicleCleaningAndProductList");
		mapUrl.put("GetVehicleCleaningInfo", "http://api.service.example/api/CarwashRooms/GetVehicleCleaningInfo");
		mapUrl.put("GetReviewList", "http://api.service.example/api/Reviews/GetReviewList");
		mapUrl.put("AddReview", "http://api.service.example/api/Reviews/AddReview");
		mapUrl.put("ReportErrors", "http://api.service.example/api/ReportErrors/error");
		mapUrl.put("GetAllCityList", "http://api.service.example/api/Areas/GetAllCityList");
		mapUrl.put("AddUnFindVehicleCleaning", "http://api.service.example/api/VehicleCleaningUnFinds/AddUnFindVehicleCleaning");
		mapUrl.put("GetOnBanner", "http://api.service.example/api/OnBanners/GetOnBanner");
		mapUrl.put("GetReviewHotLabelList", "http://api.service.example/api/Reviews/GetReviewHotLabelList");
		mapUrl.put("GetAdvertisement", "http://api.service.example/api/OnBanners/GetAdvertisement");
		mapUrl.put("GetListPage", "http://api.service.example/api/BusinessActivities/GetListPage");

		//method
		mapMethod=new HashMap<>();
		// Only AddReview, ReportErrors and AddUnFindVehicleCleaning are POST, and only those three
		// are sent through postOrPutWebInterface with a body.
		mapMethod.put("GetVehicleCleaningAndProductList", HttpMethod.GET);
		mapMethod.put("GetVehicleCleaningInfo", HttpMethod.GET);
		mapMethod.put("GetReviewList", HttpMethod.GET);
		mapMethod.put("AddReview", HttpMethod.POST);
		mapMethod.put("ReportErrors", HttpMethod.POST);
		mapMethod.put("GetAllCityList", HttpMethod.GET);
		mapMethod.put("AddUnFindVehicleCleaning", HttpMethod.POST);
		mapMethod.put("GetOnBanner", HttpMethod.GET);
		mapMethod.put("GetReviewHotLabelList", HttpMethod.GET);
		mapMethod.put("GetAdvertisement", HttpMethod.GET);
		mapMethod.put("GetListPage", HttpMethod.GET);
	}


	/**
	 * Rebuilt by one of the two setup methods before every request. It carries the DriverInfo
	 * headers and, for POST, the request model as its body.
	 */
	HttpEntity<Object> requestEntity;
	HttpHeaders requestHeaders;
	/**
	 * Replaced with a new instance on each setup, so converters and timeouts are configured again
	 * for every call.
	 */
	RestTemplate restTemplate;
	HttpAuthentication authHeader;
	/**
	 * Set by each read-only method before the exchange and used both as the map key and as the
	 * traffic label. postOrPutWebInterface uses its own parameter of the same name instead.
	 */
	private String methodName;// 接口方法名
	/**
	 * Together with nowTime, this brackets the exchange. The pair is handed to
	 * MyTrafficStat.getNetSpeed only when the request did not throw.
	 */
	private long oldTime;// 请求数据之前的时间
	private long nowTime;// 请求数据之后的时间

	/**
	 * Parses the reply and accepts it only when "status" reads as "0". optString turns a numeric 0
	 * into "0", so {"status":0} passes as well. {"status":"3"} throws DxException("3"), which
	 * forwards the server's own status as the error code. A missing status or unparsable text
	 * throws the generic code instead.
	 */
	private JSONObject returnResult(String result) throws DxException {
		JSONObject json;
		try {
			json = new JSONObject(result);
		} catch (JSONException e) {
			throw new DxException("0X100901");
		}
		// The null default separates an absent key from an empty status. An empty status is not
		// "0", so it is rejected by the next check with an empty code.
		String status = json.optString("status", null);
		if (null == status) {
			throw new DxException("0X100901");
		}
		if (!"0".equals(status)) {
			throw new DxException(json.optString("status"));
		}
		return json;
	}
	/**
	 * Runs a POST call end to end: setup, timed exchange, null-body check, envelope check and
	 * logging. It returns the whole envelope, so callers pick out "data" or check success
	 * themselves.
	 */
	private JSONObject postOrPutWebInterface( String methodName, Object object) throws DxException {
		ResponseEntity<String> response;
		// Must run before the exchange, because exchange reads requestEntity and restTemplate,
		// which this call replaces.
		postOrPutAuthenticationAndsetHeadAndmessage( object);
		try {
			oldTime = System.currentTimeMillis();
			// The object given to setup becomes the request body. The Jackson converter added in
			// setup writes it as JSON, and the reply is read back as a String.
			response = restTemplate.exchange(mapUrl.get(methodName), mapMethod.get(methodName), requestEntity, String.class);
			nowTime = System.currentTimeMillis();
			// Runs only on the success path, so failed requests leave no speed record.
			MyTrafficStat.getNetSpeed(methodName, oldTime, nowTime);
			String result = response.getBody();
			// A reply with no body is treated the same as unparsable JSON.
			if (null == result) {
				throw new DxException("0X100901");
			}
			JSONObject json = returnResult(result);
			// Runs after returnResult, so replies with a non-zero status throw before they are
			// logged here.
			Logger.d("===", "=" + result.toString());
			return json;
		} catch (HttpClientErrorException e) {
			throw new DxException("0X100901");
		} catch (ResourceAccessException e) {
			Logger.e(e.getMessage(), e);
			// ResourceAccessException wraps I/O failures. A socket timeout gets its own code, and
			// any other I/O cause gets the second code.
			if (e.getCause() instanceof SocketTimeoutException) {
				throw new DxException("0X20002");
			}
			throw new DxException("0X100201");
		} catch (HttpServerErrorException e) {
			throw new DxException("0X100901");
		}
	}

	/**先获取权限,headers和DriverInfo
	 * @param message
	 */
	void postOrPutAuthenticationAndsetHeadAndmessage( Object message) {
		authHeader = new HttpBasicAuthentication("USERNAME_PLACEHOLDER", "PASSWORD_PLACEHOLDER");
		requestEntity = new HttpEntity<Object>(message,new DriverInfo().postinfo(authHeader, ""));

		// Because the template is new, the converters appended below start from the template's own
		// defaults each time rather than piling up across calls.
		restTemplate = new RestTemplate();
		List<HttpMessageConverter<?>> messageConverters = restTemplate.getMessageConverters();
		// Guards against a null converter list so that the additions below always have a list to
		// go into.
		if (messageConverters == null) {
			messageConverters = new ArrayList<HttpMessageConverter<?>>();
		}
		// The String converter reads the reply as raw text. The Jackson converter lets the request
		// model be written as a JSON body.
		messageConverters.add(new StringHttpMessageConverter());
		messageConverters.add(new MappingJacksonHttpMessageConverter());
		restTemplate.setMessageConverters(messageConverters);
		// The connect and read timeouts both use Constant.CONNECTTIMEOUT, so a slow server is cut
		// off after the same limit as a slow connect.
		HttpComponentsClientHttpRequestFactory httpRequestFactory = new HttpComponentsClientHttpRequestFactory();
		httpRequestFactory.setConnectTimeout(Constant.CONNECTTIMEOUT);
		httpRequestFactory.setReadTimeout(Constant.CONNECTTIMEOUT);
		restTemplate.setRequestFactory(httpRequestFactory);
	}
	
	/**
	 * Setup for the read-only calls. No message is passed in, so the entity is built only from
	 * DriverInfo.info's result. Only the String converter is added, since these replies are read
	 * as text and nothing is written.
	 */
	void getOrDeleteAuthenticationAndsetHeadAndmessage() {
		authHeader = new HttpBasicAuthentication("USERNAME_PLACEHOLDER", "PASSWORD_PLACEHOLDER");
		requestEntity = new HttpEntity<Object>(new DriverInfo().info(authHeader, ""));
		restTemplate = new RestTemplate();
		List<HttpMessageConverter<?>> messageConverters = restTemplate.getMessageConverters();
		if (messageConverters == null) {
			messageConverters = new ArrayList<HttpMessageConverter<?>>();
		}
		messageConverters.add(new StringHttpMessageConverter());
		restTemplate.setMessageConverters(messageConverters);
		HttpComponentsClientHttpRequestFactory httpRequestFactory = new HttpComponentsClientHttpRequestFactory();
		httpRequestFactory.setConnectTimeout(Constant.CONNECTTIMEOUT);
		httpRequestFactory.setReadTimeout(Constant.CONNECTTIMEOUT);
		restTemplate.setRequestFactory(httpRequestFactory);
	}

	/**
	 * 获取洗车房列表
	 */

	@Override
	public VehicleCleaningAndProductList getVehicleCleaningAndProductList(double lat, double lon, String city,
			double price, String searchkey, String Sorttype, int range, int pageIndex, int pageSize)
			throws DxException {
		// Setup comes first, because the exchange below needs the fresh requestEntity and
		// restTemplate.
		getOrDeleteAuthenticationAndsetHeadAndmessage();
		Logger.i("getVehicleCleaningList", "star");
		ResponseEntity<String> response;
		methodName="GetVehicleCleaningAndProductList";
		try {
			oldTime = System.currentTimeMillis();

			// Uses URI template variables, which RestTemplate fills in order and URL-encodes. The
			// varargs must therefore follow the placeholder order exactly. For example, lat=31.2
			// with searchkey "a b" expands to "lat=31.2" and an encoded "a%20b".
			response = restTemplate.exchange(mapUrl.get(methodName)+"?lat={lat}&lon={lon}&city={city}&price={price}&searchkey={searchkey}&Sorttype={Sorttype}"
					+"&range={range}&pageIndex={pageIndex}&pageSize={pageSize}", mapMethod.get(methodName), requestEntity, String.class,
					lat, lon, city, price, searchkey, Sorttype, range, pageIndex, pageSize);

		} catch (HttpClientErrorException e) {
			throw new DxException("0X100901");
		} catch (ResourceAccessException e) {
			Logger.e(e.getMessage(), e);
			if (e.getCause() instanceof SocketTimeoutException) {
				throw new DxException("0X20002");
			}
			throw new DxException("0X100201");
		} catch (HttpServerErrorException e) {
			throw new DxException("0X100901");
		}
		// Reached only when no exception was thrown, so timing and the "end" log mark completed
		// requests only.
		nowTime = System.currentTimeMillis();
		MyTrafficStat.getNetSpeed(methodName, oldTime, nowTime);
		Logger.i("getVehicleCleaningList", "end");
		// 判断API请求结果是否正确，如果不正确，则抛出相关错误编码
		String result = response.getBody().toString();
		JSONObject json = returnResult(result);
		// Data is taken as text and parsed again below. A missing data member gives "", which
		// makes new JSONObject throw, and that becomes the generic code.
		String jsons = json.optString("data", ""); 
		List<VehicleCleaningAndProductList.VehicleCleaning> vehicleCleaninglist = new ArrayList<VehicleCleaningAndProductList.VehicleCleaning>();
		//解析list
		try {
			JSONObject job = new JSONObject(jsons);
			// listVC is required. If it is missing or not an array, getJSONArray throws
			// JSONException, which is mapped to DxException.
			JSONArray listVC = job.getJSONArray("listVC");
			for (int i = 0; i < listVC.length(); i++) {
				VehicleCleaningAndProductList.VehicleCleaning vehicleCleaning = new VehicleCleaningAndProductList.VehicleCleaning();
				// Each element is re-parsed with fastjson, whose getIntValue and getDoubleValue
				// give 0 for absent keys and whose getString gives null. A shop without "ran"
				// therefore ends up with ran 0.0 rather than an error.
				com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(listVC.get(i).toString());
				vehicleCleaning.setId(jsonObject.getIntValue("id"));
				vehicleCleaning.setUserId(jsonObject.getIntValue("userId"));
				vehicleCleaning.setNickName(jsonObject.getString("nickName"));
				vehicleCleaning.setPhoto(jsonObject.getString("photo"));
				vehicleCleaning.setProvince(jsonObject.getIntValue("province"));
				vehicleCleaning.setProvinceName(jsonObject.getString("provinceName"));
				vehicleCleaning.setCity(jsonObject.getIntValue("city"));
				vehicleCleaning.setCityName(jsonObject.getString("cityName"));
				vehicleCleaning.setArea(jsonObject.getIntValue("area"));
				vehicleCleaning.setAreaName(jsonObject.getString("areaName"));
				vehicleCleaning.setTown(jsonObject.getIntValue("town"));
				vehicleCleaning.setTownName(jsonObject.getString("townName"));
				vehicleCleaning.setAddress(jsonObject.getString("address"));
				vehicleCleaning.setPosition_X(jsonObject.getDoubleValue("position_X"));
				vehicleCleaning.setPosition_y(jsonObject.getDoubleValue("position_y"));
				vehicleCleaning.setContent(jsonObject.getString("content"));
				vehicleCleaning.setCardNo(jsonObject.getString("cardNo"));
				vehicleCleaning.setLevel(jsonObject.getString("level"));
				vehicleCleaning.setmPrice(jsonObject.getDoubleValue("mPrice"));
				vehicleCleaning.setaPrice(jsonObject.getDoubleValue("aPrice"));
				vehicleCleaning.setsPrice(jsonObject.getDoubleValue("sPrice"));
				vehicleCleaning.setStatus(jsonObject.getIntValue("status"));
				vehicleCleaning.setRan(jsonObject.getDoubleValue("ran"));
				vehicleCleaning.setTotalReviewCount(jsonObject.getIntValue("totalReviewCount"));
				vehicleCleaning.setAvgScope(jsonObject.getDoubleValue("avgScope"));
				vehicleCleaning.setTotalServerCount(jsonObject.getIntValue("totalServerCount"));
				vehicleCleaning.setProdu(jsonObject.getString("produ"));
				vehicleCleaning.setTel(jsonObject.getString("tel"));
				vehicleCleaning.setSettlement(jsonObject.getString("settlement"));
				vehicleCleaning.setBank(jsonObject.getString("bank"));
				vehicleCleaning.setSmallPhoto(jsonObject.getString("smallPhoto"));
				vehicleCleaninglist.add(vehicleCleaning);
			}
		} catch (JSONException e) {
			throw new DxException("0X100901");
		}
		// 对比结果，将结果转换为对应的Model
		VehicleCleaningAndProductList vehicleCleaningAndProductList = JsonUtil.convertJsonToObject(jsons,VehicleCleaningAndProductList.class);
		vehicleCleaningAndProductList.setListVC(vehicleCleaninglist);
		return vehicleCleaningAndProductList;
	}

	/**
	 * 获取洗车房信息
	 */
	@Override
	public VehicleCleaningInfo getVehicleCleaningInfo(int vcid) throws DxException {
		getOrDeleteAuthenticationAndsetHeadAndmessage();
		Logger.i("getVehicleCleaningInfo", "star");
		ResponseEntity<String> response;
		methodName="GetVehicleCleaningInfo";
		try {
			oldTime = System.currentTimeMillis();

			// vcid is an int concatenated straight into the query, so it needs no encoding.
			response = restTemplate.exchange(mapUrl.get(methodName)+"?vcid="+vcid, mapMethod.get(methodName), requestEntity, String.class);

		} catch (HttpClientErrorException e) {
			throw new DxException("0X100901");
		} catch (ResourceAccessException e) {
			Logger.e(e.getMessage(), e);
			if (e.getCause() instanceof SocketTimeoutException) {
				throw new DxException("0X20002");
			}
			throw new DxException("0X100201");
		} catch (HttpServerErrorException e) {
			throw new DxException("0X100901");
		}
		nowTime = System.currentTimeMillis();
		MyTrafficStat.getNetSpeed(methodName, oldTime, nowTime);
		Logger.i("getVehicleCleaningInfo", "end");
		// 判断API请求结果是否正确，如果不正确，则抛出相关错误编码
		String result = response.getBody().toString();
		JSONObject json = returnResult(result);
		// Here data is read as a JSON object and turned back into text, because JsonUtil converts
		// from a string.
		JSONObject jsons = json.optJSONObject("data");
		// 对比结果，将结果转换为对应的Model
		VehicleCleaningInfo vehicleCleaningInfo = JsonUtil.convertJsonToObject(jsons.toString(),
				VehicleCleaningInfo.class);
		return vehicleCleaningInfo;
	}

	@Override
	public ReviewsModel getReviewList(int objectId, int type, int pageIndex, int pageSize) throws DxException {
		getOrDeleteAuthenticationAndsetHeadAndmessage();
		Logger.i("getReviewList", "star");
		ResponseEntity<String> response;
		methodName="GetReviewList";
		try {
			oldTime = System.currentTimeMillis();

			// All four parameters are ints, so plain concatenation gives a valid query, for
			// example "?objectId=5&type=1&pageIndex=1&pageSize=10".
			response = restTemplate.exchange(mapUrl.get(methodName)+"?objectId="+objectId+"&type="+type+"&pageIndex="+pageIndex+"&pageSize="+pageSize, mapMethod.get(methodName), requestEntity, String.class);

		} catch (HttpClientErrorException e) {
			throw new DxException("0X100901");
		} catch (ResourceAccessException e) {
			Logger.e(e.getMessage(), e);
			if (e.getCause() instanceof SocketTimeoutException) {
				throw new DxException("0X20002");
			}
			throw new DxException("0X100201");
		} catch (HttpServerErrorException e) {
			throw new DxException("0X100901");
		}
		nowTime = System.currentTimeMillis();
		MyTrafficStat.getNetSpeed(methodName, oldTime, nowTime);
		Logger.i("getReviewList", "end");
		// 判断API请求结果是否正确，如果不正确，则抛出相关错误编码
		String result = response.getBody().toString();
		JSONObject json = returnResult(result);
		JSONObject jsons = json.optJSONObject("data");
		// 对比结果，将结果转换为对应的Model
		ReviewsModel reviewsModel = JsonUtil.convertJsonToObject(jsons.toString(), ReviewsModel.class);
		return reviewsModel;
	}

	@Override
	public boolean addReview(int ObjectID, int scope, String Title, String content, int CreateUserId, int Type,
			String CouponPwd) throws DxException {
		// Builds the request model that the Jackson converter sends as the JSON body.
		AddReviewRequest messages=new AddReviewRequest();
		messages.setObjectID(ObjectID);
		messages.setScope(scope);
		messages.setTitle(Title);
		messages.setContent(content);
		messages.setCreateUserId(CreateUserId);
		messages.setType(Type);
		messages.setCouponPwd(CouponPwd);
		Logger.i("addReview", "star");
		// postOrPutWebInterface throws unless status is "0", so reaching the next line means the
		// envelope passed. JsonUtil.isSuccess then judges the full envelope text.
		JSONObject result = postOrPutWebInterface("AddReview", messages);
		Logger.i("addReview", "end");
		// Records traffic under the same key used for the URL lookup, after the call has
		// succeeded.
		MyTrafficStat.getRxbytes("AddReview");
		return JsonUtil.isSuccess(result.toString());
	}

	@Override
	public String reportErrors(String UserPhone, int WashRoomId, int IsAddressError, String Address, int IsPhoneError,
			int IsMapError, double Position_X, double Position_y, int IsBusinessClose, int IsBusinessSame,
			int SubmitUserId) throws DxException {
		
		ReportErrorsRequest messages=new ReportErrorsRequest();
		messages.setUserPhone(UserPhone);
		messages.setWashRoomId(WashRoomId);
		messages.setIsAddressError(IsAddressError);
		messages.setAddress(Address);
		messages.setIsPhoneError(IsPhoneError);
		messages.setIsMapError(IsMapError);
		messages.setPosition_X(Position_X);
		messages.setPosition_y(Position_y);
		messages.setIsBusinessClose(IsBusinessClose);
		messages.setIsBusinessSame(IsBusinessSame);
		messages.setSubmitUserId(SubmitUserId);
		Logger.i("reportErrors", "star");
		JSONObject result = postOrPutWebInterface("ReportErrors", messages);
		Logger.i("reportErrors", "end");
		MyTrafficStat.getRxbytes("ReportErrors");
		// Returns the raw data member as text, or "" when it is absent, without any model
		// conversion.
		return result.optString("data", "");
	}

	@Override
	public List<CityListModel> getAllCityList(int AreaId) throws DxException {
		getOrDeleteAuthenticationAndsetHeadAndmessage();
		Logger.i("getAllCityList", "star");
		ResponseEntity<String> response;
		methodName="GetAllCityList";
		try {
			oldTime = System.currentTimeMillis();

			// AreaId is an int, so it is concatenated without encoding.
			response = restTemplate.exchange(mapUrl.get(methodName)+"?AreaId="+AreaId, mapMethod.get(methodName), requestEntity, String.class);

		} catch (HttpClientErrorException e) {
			throw new DxException("0X100901");
		} catch (ResourceAccessException e) {
			Logger.e(e.getMessage(), e);
			if (e.getCause() instanceof SocketTimeoutException) {
				throw new DxException("0X20002");
			}
			throw new DxException("0X100201");
		} catch (HttpServerErrorException e) {
			throw new DxException("0X100901");
		}
		nowTime = System.currentTimeMillis();
		MyTrafficStat.getNetSpeed(methodName, oldTime, nowTime);
		Logger.i("getAllCityList", "end");
		// 判断API请求结果是否正确，如果不正确，则抛出相关错误编码
		String result = response.getBody().toString();
		JSONObject json = returnResult(result);
		// Without a default, optString gives "" for a missing data member. That text is what
		// convertJsonToList receives.
		String jsons = json.optString("data");

		// 对比结果，将结果转换为对应的Model
		List<CityListModel> cityList = JsonUtil.convertJsonToList(jsons, CityListModel.class);
		return cityList;
	}

	@Override
	public boolean addUnFindVehicleCleaning(String Name, String Tel, String Address, int UserId) throws DxException {
		// Builds the POST body. The boolean result is derived the same way as in addReview.
		AddUnFindVehicleCleaningReq messages=new AddUnFindVehicleCleaningReq();
		messages.setName(Name);
		messages.setTel(Tel);
		messages.setAddress(Address);
		messages.setUserId(UserId);
		Logger.i("addUnFindVehicleCleaning", "star");
		JSONObject result = postOrPutWebInterface("AddUnFindVehicleCleaning", messages);
		Logger.i("addUnFindVehicleCleaning", "end");
		MyTrafficStat.getRxbytes("AddUnFindVehicleCleaning");
		return JsonUtil.isSuccess(result.toString());
	}

	@Override
	public GetOnBannerModel getOnBanner(String city) throws DxException {
		getOrDeleteAuthenticationAndsetHeadAndmessage();
		Logger.i("getOnBanner", "star");
		ResponseEntity<String> response;
		methodName="GetOnBanner";
		try {
			oldTime = System.currentTimeMillis();

			// city goes through a template variable, so it is URL-encoded, unlike the concatenated
			// int parameters elsewhere.
			response = restTemplate.exchange(mapUrl.get(methodName)+"?city={city}", mapMethod.get(methodName), requestEntity, String.class, city);

		} catch (HttpClientErrorException e) {
			throw new DxException("0X100901");
		} catch (ResourceAccessException e) {
			Logger.e(e.getMessage(), e);
			if (e.getCause() instanceof SocketTimeoutException) {
				throw new DxException("0X20002");
			}
			throw new DxException("0X100201");
		} catch (HttpServerErrorException e) {
			throw new DxException("0X100901");
		}
		nowTime = System.currentTimeMillis();
		MyTrafficStat.getNetSpeed(methodName, oldTime, nowTime);
		Logger.i("getOnBanner", "end");
		// 判断API请求结果是否正确，如果不正确，则抛出相关错误编码
		String result = response.getBody().toString();
		JSONObject json = returnResult(result);
		String jsons = json.optString("data");
		// 对比结果，将结果转换为对应的Model
		return JsonUtil.convertJsonToObject(jsons, GetOnBannerModel.class);
	}

	@Override
	public List<String> getReviewHotLabelList() throws DxException {
		getOrDeleteAuthenticationAndsetHeadAndmessage();
		Logger.i("getReviewHotLabelList", "star");
		ResponseEntity<String> response;
		methodName="GetReviewHotLabelList";
		try {
			oldTime = System.currentTimeMillis();

			// This endpoint takes no query parameters, so the mapped URL is used as it stands.
			response = restTemplate.exchange(mapUrl.get(methodName), mapMethod.get(methodName), requestEntity, String.class);

		} catch (HttpClientErrorException e) {
			throw new DxException("0X100901");
		} catch (ResourceAccessException e) {
			Logger.e(e.getMessage(), e);
			if (e.getCause() instanceof SocketTimeoutException) {
				throw new DxException("0X20002");
			}
			throw new DxException("0X100201");
		} catch (HttpServerErrorException e) {
			throw new DxException("0X100901");
		}
		nowTime = System.currentTimeMillis();
		MyTrafficStat.getNetSpeed(methodName, oldTime, nowTime);
		Logger.i("getReviewHotLabelList", "end");
		// 判断API请求结果是否正确，如果不正确，则抛出相关错误编码
		String result = response.getBody().toString();
		JSONObject json = returnResult(result);
		// The data text is expected to be a JSON array of strings for convertJsonToList.
		String jsons = json.optString("data");
		// 对比结果，将结果转换为对应的Model
		return JsonUtil.convertJsonToList(jsons, String.class);
	}

	@Override
	public List<BannerAdvertisementModel> getAdvertisement() throws DxException {
		getOrDeleteAuthenticationAndsetHeadAndmessage();
		Logger.i("getAdvertisement", "start");
		ResponseEntity<String> response;
		methodName="GetAdvertisement";
		try {
			oldTime = System.currentTimeMillis();

			// Same no-parameter GET flow as getReviewHotLabelList, but the data array is converted
			// to BannerAdvertisementModel items.
			response = restTemplate.exchange(mapUrl.get(methodName), mapMethod.get(methodName), requestEntity, String.class);

		} catch (HttpClientErrorException e) {
			throw new DxException("0X100901");
		} catch (ResourceAccessException e) {
			Logger.e(e.getMessage(), e);
			if (e.getCause() instanceof SocketTimeoutException) {
				throw new DxException("0X20002");
			}
			throw new DxException("0X100201");
		} catch (HttpServerErrorException e) {
			throw new DxException("0X100901");
		}
		nowTime = System.currentTimeMillis();
		MyTrafficStat.getNetSpeed(methodName, oldTime, nowTime);
		Logger.i("getAdvertisement", "end");
		// 判断API请求结果是否正确，如果不正确，则抛出相关错误编码
		String result = response.getBody().toString();
		JSONObject json = returnResult(result);
		String jsons = json.optString("data");
		// 对比结果，将结果转换为对应的Model
		return JsonUtil.convertJsonToList(jsons, BannerAdvertisementModel.class);
	}

	@Override
	public List<BusinessActivitiesModel> getListPage(int pageIndex, int pageSize) throws DxException {
		getOrDeleteAuthenticationAndsetHeadAndmessage();
		Logger.i("GetListPage", "star");
		ResponseEntity<String> response;
		methodName="GetListPage";
		try {
			oldTime = System.currentTimeMillis();
			// pageIndex and pageSize are ints concatenated into the query, for example
			// "?pageIndex=2&pageSize=20".
			response = restTemplate.exchange(mapUrl.get(methodName)+"?pageIndex="+pageIndex+"&pageSize="+pageSize, mapMethod.get(methodName), requestEntity, String.class);
		} catch (HttpClientErrorException e) {
			throw new DxException("0X100901");
		} catch (ResourceAccessException e) {
			Logger.e(e.getMessage(), e);
			if (e.getCause() instanceof SocketTimeoutException) {
				throw new DxException("0X20002");
			}
			throw new DxException("0X100201");
		} catch (HttpServerErrorException e) {
			throw new DxException("0X100901");
		}
		nowTime = System.currentTimeMillis();
		MyTrafficStat.getNetSpeed(methodName, oldTime, nowTime);
		Logger.i("GetListPage", "end");
		// 判断API请求结果是否正确，如果不正确，则抛出相关错误编码
		String result = response.getBody().toString();
		JSONObject json = returnResult(result);
		// A missing data member gives "", and parsing it below throws JSONException, which is
		// mapped to the generic code.
		String jsons = json.optString("data","");
		//解析list
		List<BusinessActivitiesModel> activityList=new ArrayList<BusinessActivitiesModel>();
		try {
			JSONObject job = new JSONObject(jsons);
			// dataList is required inside data. Its elements are mapped field by field with
			// fastjson, so missing fields give 0 or null rather than failing.
			JSONArray dataList = job.getJSONArray("dataList");
			for (int i = 0; i < dataList.length(); i++) {
				BusinessActivitiesModel activity = new BusinessActivitiesModel();
				com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(dataList.get(i).toString());
				activity.setId(jsonObject.getIntValue("id"));
				activity.setTitle(jsonObject.getString("title"));
				activity.setImgUrl(jsonObject.getString("imgUrl"));
				activity.setStartDate(jsonObject.getString("startDate"));
				activity.setEndDate(jsonObject.getString("endDate"));
				activity.setLinkUrl(jsonObject.getString("linkUrl"));
				activityList.add(activity);
			}
			// An empty dataList array returns an empty list, not null.
			return activityList;
		} catch (JSONException e) {
			throw new DxException("0X100901");
		}
	}

}
