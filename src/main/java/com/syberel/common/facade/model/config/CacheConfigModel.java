/*
 * Cache settings for the app, with global switches, a preload rate, an entity id and a list of
 * CacheConfig entries. It is built only by the json2Cache factories, which read a JSON object, or
 * a string parsed into one, and fill in defaults for absent keys. ConfigUtil stores the result in
 * Config and passes it to CacheUtil. Apart from entityID and the list, fields have getters but no
 * setters, so json2Cache is the only shown way to set them.
 */
package com.syberel.common.facade.model.config;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CacheConfigModel implements Serializable {

    private static final long serialVersionUID = 1830988218152915907L;

    public boolean isEnablePreLoad() {
        return enablePreLoad;
    }

    public double getPreLoadRate() {
        return preLoadRate;
    }

    public boolean isEnableLocalDBCache() {
        return enableLocalDBCache;
    }

    public boolean isEnableLog() {
        return enableLog;
    }

    public String getEntityID() {
        return entityID;
    }

    public void setEntityID(String entityID) {
        this.entityID = entityID;
    }

    public List<CacheConfig> getCacheConfigList() {
        return cacheConfigList;
    }

    public void setCacheConfigList(List<CacheConfig> cacheConfigList) {
        this.cacheConfigList = cacheConfigList;
    }

    /**
     * Returns enableMemoryCache; the JSON key behind it is EnableMemCache.
     */
    public boolean isEnableCache() {
        return enableMemoryCache;
    }

    public void setEnableCache(boolean enableCache) {
        this.enableMemoryCache = enableCache;
    }

    private boolean enableMemoryCache;

    private double preLoadRate;

    private boolean enableLocalDBCache;

    private boolean enableLog;

    private boolean enablePreLoad;

    private String entityID;

    private List<CacheConfig> cacheConfigList;

    /**
     * Returns null for a null object. Otherwise absent keys take defaults: memory cache, local DB
     * cache, log and preload all true, and preLoadRate 0.25. So {} yields all switches true, rate
     * 0.25, entityID null and an empty list.
     */
    public static CacheConfigModel json2Cache(JSONObject json) {
        if (null == json) {
            return null;
        }
        CacheConfigModel cacheConfigModel = null;
        try {
            cacheConfigModel = new CacheConfigModel();
            cacheConfigModel.setEnableCache(json.optBoolean("EnableMemCache", true));
            cacheConfigModel.preLoadRate = json.optDouble("preLoadRate", 0.25);
            cacheConfigModel.enableLocalDBCache = json.optBoolean("enableLocalDBCache", true);
            cacheConfigModel.enableLog = json.optBoolean("enableLog", true);
            cacheConfigModel.enablePreLoad = json.optBoolean("enablePreLoad", true);
            // EntityID is copied only when the key is present with a non-null value; otherwise
            // entityID stays null.
            if (json.optString("EntityID") != JSONObject.NULL && !json.isNull("EntityID")) {
                cacheConfigModel.setEntityID(json.optString("EntityID"));
            }
            List<CacheConfig> cacheConfigList = new ArrayList<>();
            JSONArray jonsCacheConfig = json.optJSONArray("CacheConfigList");
            CacheConfig cacheConfig = null;
            // A missing or non-array CacheConfigList gives a length of 0, so the model gets an
            // empty list, not null.
            int len = jonsCacheConfig == null ? 0 : jonsCacheConfig.length();
            for (int i = 0; i < len; i++) {
                // getJSONObject throws JSONException when an element is not an object. The catch
                // below then returns the partly filled model with cacheConfigList still null.
                cacheConfig = new CacheConfig();
                if (jonsCacheConfig.getJSONObject(i).optString("Type") != JSONObject.NULL
                        && !jonsCacheConfig.getJSONObject(i).isNull("Type")) {
                    cacheConfig.setType(jonsCacheConfig.getJSONObject(i).optString("Type"));
                }
                // Per entry, absent keys give Enable false, ExpireTime 0 and EnableDatabase true.
                // For example, {"Type":"img"} becomes type img, disabled, expire 0, entityID
                // unset, DB enabled.
                cacheConfig.setEnable(jonsCacheConfig.getJSONObject(i).optBoolean("Enable"));
                cacheConfig.setExpireTime(jonsCacheConfig.getJSONObject(i).optInt("ExpireTime"));
                if (jonsCacheConfig.getJSONObject(i).optString("EntityID") != JSONObject.NULL
                        && !jonsCacheConfig.getJSONObject(i).isNull("EntityID")) {
                    cacheConfig.setEntityID(jonsCacheConfig.getJSONObject(i).optString("EntityID"));
                }
                cacheConfig.setEnableDB(jonsCacheConfig.getJSONObject(i).optBoolean("EnableDatabase", true));
                cacheConfigList.add(cacheConfig);
            }
            cacheConfigModel.setCacheConfigList(cacheConfigList);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return cacheConfigModel;
    }

    /**
     * A null or empty string returns null. Malformed JSON is caught and also returns null, so
     * callers see the same result for both.
     */
    public static CacheConfigModel json2Cache(String strJson) {
        if (TextUtils.isEmpty(strJson)) {
            return null;
        }
        CacheConfigModel cacheConfigModel = null;
        try {
            JSONObject json = new JSONObject(strJson);
            cacheConfigModel = json2Cache(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cacheConfigModel;
    }

    /**
     * Hashes the toString text, which leaves out entityID, so models that differ only in entityID
     * hash alike.
     */
    @Override
    public int hashCode() {
        return this.toString().hashCode();
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("enableMemoryCache: ").append(enableMemoryCache).append('\n');
        sb.append("preLoadRate: ").append(preLoadRate).append('\n');
        sb.append("enableLocalDBCache: ").append(enableLocalDBCache).append('\n');
        sb.append("enableLog: ").append(enableLog).append('\n');
        sb.append("enablePreLoad: ").append(enablePreLoad).append('\n');
        // A List's own toString already adds brackets, so this prints nested brackets for a list,
        // and [null] when the list is null.
        sb.append("cacheConfigList: [").append(cacheConfigList).append(']');
        return sb.toString();
    }
}
