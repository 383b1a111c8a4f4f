/*
 * Builds the Spring HttpHeaders sent with service requests. The two-argument overloads, which
 * ProductServiceProviderImpl uses with a new DriverInfo per request, return only the authorization
 * header, plus a text/xml content type for the GET variant. The one-argument overloads first run
 * Verification to fill the device fields, then add UserAgent, Ip and Mac headers built from them.
 */
package com.syberel.common.facade.model;

import com.syberel.common.util.GlobalConfig;

import org.springframework.http.HttpAuthentication;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

/**
  * 根据会话信息包装报头
 *
 */
public class DriverInfo {


    // 标识设备系统
    String Android;

    // 设备型号
    String Device_model;

    // Android版本
    String Version_sdk;

    // Android发行版本
    String Version_release;

    // ip地址
    String IP;

    // mac地址
    String MAC;

    /**
     * 报头信息验证
     */
    public void Verification() {
        // 标识设备系统
        if (Android == null || Android.equals("")) {
            // An empty system tag always becomes the literal "Android".
            Android = "Android";
        }
        if (Device_model == null || Device_model.equals("")) {
            // On a fresh instance every field is null, so this field and the ones after it are
            // loaded from the session config held by GlobalConfig.
            Device_model = GlobalConfig.getInstance().getUserSessionCfg()
                    .getDevice_model();
        } else {
            Device_model = "暂无数据";
        }
        if (Version_sdk == null || Version_sdk.equals("")) {
            Version_sdk = GlobalConfig.getInstance().getUserSessionCfg()
                    .getVersion_sdk();
        } else {
            Version_sdk = "暂无数据";
        }
        if (Version_release == null || Version_release.equals("")) {
            Version_release = GlobalConfig.getInstance().getUserSessionCfg()
                    .getVersion_release();
        } else {
            Version_release = "暂无数据";
        }

        // ip地址
        if (IP == null || IP.equals("")) {
            IP = GlobalConfig.getInstance().getUserSessionCfg().getIP();
        } else {
            IP = "暂无数据";
        }
        if (MAC == null || MAC.equals("")) {
            MAC = GlobalConfig.getInstance().getUserSessionCfg().getMAC();
        } else {
            MAC = "暂无数据";
        }

    }

    /**
     * get登陆报头
     *
     * @param authHeader 登陆后的报头信息（authorization）
     * @return 完整的报头信息
     */
    public HttpHeaders info(HttpAuthentication authHeader) {

        Verification();

        HttpHeaders requestHeaders = new HttpHeaders();
        requestHeaders.setContentType(new MediaType("text", "xml"));
        requestHeaders.setAuthorization(authHeader);

        // The four device fields are joined with commas into one UserAgent value, e.g.
        // Android,<model>,<sdk>,<release>.
        requestHeaders.add("UserAgent", Android + "," + Device_model + "," + Version_sdk + "," + Version_release);
        requestHeaders.add("Ip", IP);
        requestHeaders.add("Mac", MAC);
        return requestHeaders;

    }

    /**
     * get未登陆报头
     *
     * @param authHeader 登陆后的报头信息（authorization）
     * @param str 占位
     * @return 完整的报头信息
     */
    public HttpHeaders info(HttpAuthentication authHeader, String str) {

        // str only selects this overload. Verification is not run here, so the headers carry no
        // device fields.
        HttpHeaders requestHeaders = new HttpHeaders();
        requestHeaders.setContentType(new MediaType("text", "xml"));
        requestHeaders.setAuthorization(authHeader);
        return requestHeaders;

    }

    /**
     * post登陆报头
     *
     * @param authHeader 登陆后的报头信息（authorization）
     * @return 完整的报头信息
     */
    public HttpHeaders postinfo(HttpAuthentication authHeader) {

        Verification();

        // Same headers as info(authHeader) but without a Content-Type header.
        HttpHeaders requestHeaders = new HttpHeaders();
        requestHeaders.setAuthorization(authHeader);
        requestHeaders.add("UserAgent", Android + "," + Device_model + "," + Version_sdk + "," + Version_release);
        requestHeaders.add("Ip", IP);
        requestHeaders.add("Mac", MAC);
        return requestHeaders;

    }

    /**
     * post未登陆报头
     *
     * @param authHeader 登陆后的报头信息（authorization）
     * @param str 占位
     * @return 完整的报头信息
     */
    public HttpHeaders postinfo(HttpAuthentication authHeader, String str) {

        // Authorization only and no content type; this is what the POST request in
        // ProductServiceProviderImpl carries.
        HttpHeaders requestHeaders = new HttpHeaders();
        requestHeaders.setAuthorization(authHeader);
        return requestHeaders;

    }

}
