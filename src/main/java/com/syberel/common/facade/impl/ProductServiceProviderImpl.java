/*
 * Calls the product and coupon HTTP endpoints through Spring's RestTemplate and turns their JSON
 * replies into model objects or success flags. Each public method first runs one of the two setup
 * methods, which rebuild the shared restTemplate and requestEntity fields. It then looks up the
 * endpoint URL and HTTP verb by alias in mapUrl and mapMethod, times the exchange for
 * MyTrafficStat, and passes the body to returnResult. Only replies whose status is "0" are
 * accepted; any other status, an unparsable body or a transport failure surfaces as a DxException
 * carrying an error code string.
 */
package com.syberel.common.facade.impl;

import com.syberel.common.constants.Constant;
import com.syberel.common.facade.ProductServiceProvider;
import com.syberel.common.facade.exception.DxException;
import com.syberel.common.facade.model.CouponModel;
import com.syberel.common.facade.model.DriverInfo;
import com.syberel.common.facade.model.GiftRequest;
import com.syberel.common.facade.model.ProductDetailModel;
import com.syberel.common.util.JsonUtil;
import com.syberel.common.util.Logger;
import com.syberel.common.util.MyTrafficStat;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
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

public class ProductServiceProviderImpl implements ProductServiceProvider {

    /**
     * Start and end timestamps in milliseconds around the latest exchange. As instance fields they
     * are overwritten by every call before being handed to MyTrafficStat.getNetSpeed.
     */
    private long nowTime;
    private long oldTime;
    /**
     * restTemplate, requestEntity and authHeader are rebuilt by a setup method on every call and
     * read by the exchange that follows, so a setup call must always come first.
     */
    RestTemplate restTemplate;
    HttpEntity<Object> requestEntity;
    HttpAuthentication authHeader;
    HttpHeaders requestHeaders;
    /**
     * Alias of the running GET request, passed to getNetSpeed. postOrPutWebInterface passes its
     * actionAlias instead and leaves this field as it was.
     */
    private String methodName;

    /**
     * Endpoint URL per action alias. Every alias also needs an entry in mapMethod because both
     * maps are looked up with the same key; an unknown alias yields null from both.
     */
    private static Map<String, String> mapUrl = new HashMap<String, String>();
    static {
        mapUrl.put("GetProductListByCity",
                "http://svc.service-host.example/api/Products/GetProductListByCity");
        mapUrl.put("GetProductDetail",
                "http://svc.service-host.example/api/Products/GetProductDetail");
        mapUrl.put("Gift",
                "http://svc.service-host.example/api/Coupons/Gift");// 送出礼品卡
        
        mapUrl.put("use",
                "http://svc.service-host.example/api/Coupons/use");// 使用礼品券
    }

    /**
     * HTTP verb per alias, read alongside mapUrl. Only "Gift" is sent as POST, so only it goes
     * through postOrPutWebInterface with a request body.
     */
    private static Map<String, HttpMethod> mapMethod = new HashMap<String, HttpMethod>();
    static {
        mapMethod.put("GetProductListByCity", HttpMethod.GET);
        mapMethod.put("GetProductDetail", HttpMethod.GET);
        mapMethod.put("Gift", HttpMethod.POST);
        mapMethod.put("use", HttpMethod.GET);
    }

    /**
     * 解析返回报文
     *
     */
    private JSONObject returnResult(String re) throws DxException {
        // Accepts a reply only when its top-level status reads as "0"; a numeric 0 also passes
        // because optString turns it into "0". For example, {"status":"0","data":{...}} is
        // returned whole, {"status":"5"} throws DxException("5"), and a body without a status or
        // that is not JSON throws the fixed code "0X100901".
        JSONObject json = null;
        try {
            json = new JSONObject(re);
            String status = json.optString("status", null);
            if (status == null) {
                throw new DxException("0X100901");
            } else {
                if (!"0".equals(status)) {
                    throw new DxException(json.optString("status"));
                } else {
                    return json;
                }
            }
        } catch (JSONException e) {
            throw new DxException("0X100901");
        }
    }

    /**
     * post or put方法请求
     * @throws DxException
     *
     */
    private JSONObject postOrPutWebInterface(String actionAlias, Object message) throws DxException {
        // Must run before the exchange: it replaces restTemplate and wraps message, together with
        // the POST headers, in requestEntity.
        postOrPutAuthenticationAndsetHeadAndmessage(message);
        try {
            oldTime = System.currentTimeMillis();
            ResponseEntity<String> re = restTemplate.exchange(mapUrl.get(actionAlias),
                        mapMethod.get(actionAlias), requestEntity, String.class);
            nowTime = System.currentTimeMillis();
            MyTrafficStat.getNetSpeed(actionAlias,oldTime,nowTime);
            String result = re.getBody();
            // A reply with no body gets the same code as a malformed one instead of being handed
            // to returnResult.
            if (result == null) {
                throw new DxException("0X100901");
            } else {
                JSONObject json = returnResult(result);
                // Logged only after returnResult has accepted the reply, so rejected replies never
                // reach this line.
                Logger.d("===", "=" + result.toString());
                return json;
            }
        } catch (HttpClientErrorException e) {
            // 4xx replies here and 5xx replies below share one code, and the body of such replies
            // is not examined.
            throw new DxException("0X100901");
        } catch (ResourceAccessException e) {
            // ResourceAccessException wraps I/O failures. A SocketTimeoutException cause gets its
            // own code, and every other I/O failure gets a second code.
            Logger.e(e.getMessage(), e);
            if (e.getCause() instanceof SocketTimeoutException) {
                throw new DxException("0X20002");
            } else {
                throw new DxException("0X100201");
            }
        } catch (HttpServerErrorException e) {
            throw new DxException("0X100901");
        }
    }

    /**
     * Prepares a request that carries a body. It uses basic-auth headers from DriverInfo.postinfo
     * without the device fields, the message as body, and a fresh RestTemplate.
     */
    void postOrPutAuthenticationAndsetHeadAndmessage(Object message) {
        authHeader = new HttpBasicAuthentication("YOUR_USERNAME", "YOUR_PASSWORD");
        requestEntity = new HttpEntity<Object>(message,
                new DriverInfo().postinfo(authHeader, ""));
        restTemplate = new RestTemplate();
        List<HttpMessageConverter<?>> messageConverters = restTemplate
                .getMessageConverters();
        // Guards against a null converter list so the appends below always have a list to add to.
        if (messageConverters == null) {
            messageConverters = new ArrayList<HttpMessageConverter<?>>();
        }
        // The String and Jackson converters are appended after RestTemplate's defaults, which
        // makes a Jackson JSON converter available for an object body such as GiftRequest.
        messageConverters.add(new StringHttpMessageConverter());
        messageConverters.add(new MappingJacksonHttpMessageConverter());
        restTemplate.setMessageConverters(messageConverters);
        //超时处理
        HttpComponentsClientHttpRequestFactory requestFactory = new HttpComponentsClientHttpRequestFactory();
        // Connect and read timeouts both use Constant.CONNECTTIMEOUT. An expired read timeout
        // reaches the callers as the SocketTimeoutException cause they check.
        requestFactory.setConnectTimeout(Constant.CONNECTTIMEOUT);
        requestFactory.setReadTimeout(Constant.CONNECTTIMEOUT);
        restTemplate.setRequestFactory(requestFactory);
    }

    /**
     * Same setup for requests without a body. requestEntity holds only the headers from
     * DriverInfo.info, which adds a text/xml content type, and no Jackson converter is added.
     */
    void getOrDeleteAuthenticationAndsetHeadAndmessage() {
        authHeader = new HttpBasicAuthentication("YOUR_USERNAME", "YOUR_PASSWORD");
        requestEntity = new HttpEntity<Object>(
                new DriverInfo().info(authHeader, ""));
        restTemplate = new RestTemplate();
        List<HttpMessageConverter<?>> messageConverters = restTemplate
                .getMessageConverters();
        if (messageConverters == null) {
            messageConverters = new ArrayList<HttpMessageConverter<?>>();
        }
        messageConverters.add(new StringHttpMessageConverter());
        restTemplate.setMessageConverters(messageConverters);
        //超时处理
        HttpComponentsClientHttpRequestFactory requestFactory = new HttpComponentsClientHttpRequestFactory();
        requestFactory.setConnectTimeout(Constant.CONNECTTIMEOUT);
        requestFactory.setReadTimeout(Constant.CONNECTTIMEOUT);
        restTemplate.setRequestFactory(requestFactory);
    }

	@Override
	public CouponModel getCouponList(int pageIndex,
			int pageSize, String orderBy, String city, int Type, int Price,String Keyword)
			throws DxException {
        // Rebuilds restTemplate and requestEntity before the exchange below reads them.
        getOrDeleteAuthenticationAndsetHeadAndmessage();
        ResponseEntity<String> re = null;
        Logger.i("selectFoodsList","star");
        methodName = "GetProductListByCity";
        oldTime = System.currentTimeMillis();
        try {
            // The {name} placeholders are filled by position from the trailing arguments, so their
            // order must match the template: pageIndex, pageSize, orderBy, city, Type, Price,
            // Keyword. RestTemplate URI-encodes each value, for example a Keyword that contains
            // spaces.
            re = restTemplate.exchange(
                    mapUrl.get("GetProductListByCity")
                            + "?pageIndex={pageIndex}&pageSize={pageSize}"
                            + "&orderBy={orderBy}&city={city}&Type={Type}"
                            + "&Price={Price}&Keyword={Keyword}",
                    mapMethod.get("GetProductListByCity"), requestEntity,
                    String.class, pageIndex, pageSize, orderBy, city, Type,
                    Price, Keyword);
        } catch (HttpClientErrorException e) {
            throw new DxException("0X100901");
        } catch (ResourceAccessException e) {
            Logger.e(e.getMessage(), e);
            if (e.getCause() instanceof SocketTimeoutException) {
                throw new DxException("0X20002");
            } else {
                throw new DxException("0X100201");
            }
        } catch (HttpServerErrorException e) {
            throw new DxException("0X100901");
        }
        // Timing is recorded only when the exchange returned, because the catch blocks above throw
        // before reaching this point.
        nowTime = System.currentTimeMillis();
        MyTrafficStat.getNetSpeed(methodName,oldTime,nowTime);
        Logger.i("selectFoodsList","end");
        String result = re.getBody().toString();
        // Only the "data" object of an accepted reply is converted; JsonUtil maps its JSON text
        // onto CouponModel.
        JSONObject jsons = returnResult(result).optJSONObject("data");
        CouponModel couponModel = JsonUtil.convertJsonToObject(
                jsons.toString(), CouponModel.class);
		return couponModel;
	}

	@Override
	public ProductDetailModel getProductDetail(int productId)
			throws DxException {
        getOrDeleteAuthenticationAndsetHeadAndmessage();
        ResponseEntity<String> re = null;
        Logger.i("getProductDetail","star");
        methodName = "GetProductDetail";
        oldTime = System.currentTimeMillis();
        try {
            // productId is appended directly rather than through a placeholder; as an int it needs
            // no encoding.
            re = restTemplate.exchange(
                    mapUrl.get("GetProductDetail") + "?productId=" + productId,
                    mapMethod.get("GetProductDetail"), requestEntity,
                    String.class);
        } catch (HttpClientErrorException e) {
            throw new DxException("0X100901");
        } catch (ResourceAccessException e) {
            Logger.e(e.getMessage(), e);
            if (e.getCause() instanceof SocketTimeoutException) {
                throw new DxException("0X20002");
            } else {
                throw new DxException("0X100201");
            }
        } catch (HttpServerErrorException e) {
            throw new DxException("0X100901");
        }
        nowTime = System.currentTimeMillis();
        MyTrafficStat.getNetSpeed(methodName,oldTime,nowTime);
        Logger.i("getProductDetail","end");
        String result = re.getBody().toString();
        JSONObject jsons = returnResult(result).optJSONObject("data");
        ProductDetailModel productDetailModel = JsonUtil.convertJsonToObject(
                jsons.toString(), ProductDetailModel.class);
		return productDetailModel;
	}

    @Override
    public boolean gift(int cardid, String phoneNum, String receiveNum)
            throws DxException {
        // The request body is a GiftRequest holding the card id and both phone numbers, and
        // postOrPutWebInterface sends it as the POST body.
        GiftRequest messages = new GiftRequest();
        messages.setCardid(cardid);
        messages.setPhoneNum(phoneNum);
        messages.setReceiveNum(receiveNum);
        Logger.i("gift","star");
        JSONObject result = postOrPutWebInterface("Gift", messages);
        Logger.i("gift","end");
        // Called after the exchange, with the same alias that was used for timing.
        MyTrafficStat.getRxbytes("Gift");
        // result has already passed returnResult, so its status was "0" when this check runs.
        return JsonUtil.isSuccess(result.toString());
    }
    
	@Override
	public boolean useCoupons(int mId, String cardPwd)
			throws DxException {
        getOrDeleteAuthenticationAndsetHeadAndmessage();
        ResponseEntity<String> re = null;
        Logger.i("useCoupons","star");
        methodName = "use";
        oldTime = System.currentTimeMillis();
        try {
                // mId and cardPwd are expanded into the query string by position, so the argument
                // order must match the template.
                re = restTemplate.exchange(
                        mapUrl.get("use") + "?mId={mId}&cardPwd={cardPwd}",
                        mapMethod.get("use"), requestEntity,
                        String.class, mId, cardPwd);
        } catch (HttpClientErrorException e) {
            throw new DxException("0X100901");
        } catch (ResourceAccessException e) {
            Logger.e(e.getMessage(), e);
            if (e.getCause() instanceof SocketTimeoutException) {
                throw new DxException("0X20002");
            } else {
                throw new DxException("0X100201");
            }
        } catch (HttpServerErrorException e) {
            throw new DxException("0X100901");
        }
        nowTime = System.currentTimeMillis();
        MyTrafficStat.getNetSpeed(methodName,oldTime,nowTime);
        Logger.i("useCoupons","end");
        String result = re.getBody().toString();
        // The whole accepted reply, not only its "data", is passed to JsonUtil.isSuccess.
        JSONObject js = returnResult(result);
        return JsonUtil.isSuccess(js.toString());
	}
}
