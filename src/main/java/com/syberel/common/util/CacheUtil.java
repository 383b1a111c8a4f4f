/*
 * Holds the app's cache policy in one shared instance: global switches for memory cache, local DB
 * cache and preloading, plus per-content settings (category, product, banner, promotion, account,
 * daily message), each with a memory flag, a DB flag and an expiry in milliseconds. Callers ask
 * the isEnable*, is*HitCache and isNeedRefreshCache queries before using cached models. The hit
 * and refresh checks compare a model's cache update time with the configured expiry. updateConfig
 * replaces the constructor's defaults with values from a CacheConfigModel, so answers given before
 * and after that call can differ.
 */
package com.syberel.common.util;

import android.util.Log;

import com.syberel.common.MyApplication;
import com.syberel.common.facade.model.BannerModel;
import com.syberel.common.facade.model.CatelogModel;
import com.syberel.common.facade.model.config.CacheConfig;
import com.syberel.common.facade.model.config.CacheConfigModel;
import com.syberel.common.facade.model.config.ConfigUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public final class CacheUtil implements Serializable {
	/**
	 * Created eagerly; the private constructor makes getInstance the only way to reach these
	 * settings.
	 */
	private static CacheUtil inst = new CacheUtil();

	/**
	 * Overrides the three-minute BaseCfg default: category, banner and promotion entries expire
	 * after one hour (3600 * 1000 ms), product, account and daily-message entries after 30
	 * minutes. categoryCacheCfg is built by its field initializer, which runs before this body, so
	 * it is only configured here.
	 */
	private CacheUtil() {
		categoryCacheCfg.setEnableMemCache(true);
		categoryCacheCfg.setExpireTime(3600 * 1000);

		productCacheCfg = new ProductModelConfig();
		productCacheCfg.setEnableMemCache(true);
		productCacheCfg.setExpireTime(1800 * 1000);

		bannerCacheConfig = new BannerCacheConfig();
		bannerCacheConfig.setEnableMemCache(true);
		bannerCacheConfig.setExpireTime(3600 * 1000);

		promotionCacheConfig = new PromotionCacheConfig();
		promotionCacheConfig.setEnableMemCache(true);
		promotionCacheConfig.setExpireTime(3600 * 1000);

		myAccountCacheConfig = new MyAccountCacheConfig();
		myAccountCacheConfig.setEnableMemCache(true);
		myAccountCacheConfig.setExpireTime(1800 * 1000);

		dayMsgCacheConfig = new DayMsgCacheConfig();
		dayMsgCacheConfig.setEnableMemCache(true);
		dayMsgCacheConfig.setExpireTime(1800 * 1000);
	}

	public static CacheUtil getInstance() {
		return inst;
	}

	private static final long serialVersionUID = 8645565318925736932L;

	private boolean enableLocalMemCache = true;

	private boolean enableLocalDBCache = true;

	private boolean enablePreLoad = true;

	/**
	 * Fraction of an entry's expiry after which a refresh is suggested; 0.25 with a one-hour
	 * expiry means 15 minutes.
	 */
	private double preLoadRate = 0.25;

	private static final String TAG = "CacheUtil";

	private CategoryCacheConfig categoryCacheCfg = new CategoryCacheConfig();

	private ProductModelConfig productCacheCfg;

	private BannerCacheConfig bannerCacheConfig;

	private PromotionCacheConfig promotionCacheConfig;

	private MyAccountCacheConfig myAccountCacheConfig;

	public boolean isEnablePreLoad() {
		return enablePreLoad;
	}

	private DayMsgCacheConfig dayMsgCacheConfig;

	/**
	 * Per-content settings; these defaults hold only until the constructor or updateConfig sets
	 * them.
	 */
	static class BaseCfg {
		/**
		 * 是否开启内存缓存.
		 */
		private boolean enableMemCache = true;
		/**
		 * 过期时间，以毫秒为单位.
		 */
		private int expireTime = 60 * 3 * 1000;

		/**
		 * 是否开启本地DB缓存.
		 */
		private boolean enableLocalDBCache = true;

		boolean isEnableLocalDBCache() {
			return enableLocalDBCache;
		}

		void setEnableLocalDBCache(boolean enableLocalDBCache) {
			this.enableLocalDBCache = enableLocalDBCache;
		}

		public boolean isEnableMemCache() {
			return enableMemCache;
		}

		void setEnableMemCache(boolean enableMemCache) {
			this.enableMemCache = enableMemCache;
		}

		public int getExpireTime() {
			return expireTime;
		}

		void setExpireTime(int expireTime) {
			this.expireTime = expireTime;
		}
	}

	/**
	 * True only when memory caching is on, either globally or for daily messages, and the
	 * "refreshTime" stored via ActivityUtil equals today's date as yyyy-MM-dd. A missing map, a
	 * missing or empty stored value, or a different date all count as expired and give false.
	 */
	public boolean isEnableMessageDayMemCache() {
		boolean isTimeExpire = true;
		if (isEnableLocalMemCache() || dayMsgCacheConfig.isEnableMemCache()) {
			String data[] = { "refreshTime" };
			HashMap<String, String> dbData = ActivityUtil.getConfig(
					MyApplication.getContext(), data);
			if (dbData != null && !"".equals(dbData.get("refreshTime"))) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				String time = sdf.format(new Date());
				// 系统日期和上次保存的刷新日期不一样，则需要进行刷新
				isTimeExpire = !time.equals(dbData.get("refreshTime"));
			}
		}
		return !isTimeExpire;
	}

	/**
	 * 检查内存是否允许缓存
	 */
	private boolean isEnableLocalMemCache() {
		// checkMemory and checkLocalDB always return true, so these checks depend only on their
		// flags.
		return enableLocalMemCache && checkMemory();
	}

	public boolean isEnableCategoryMemCache() {
		return isEnableLocalMemCache() && categoryCacheCfg.isEnableMemCache();
	}

	public boolean isEnablePromotionMemCache() {
		return isEnableLocalMemCache()
				&& promotionCacheConfig.isEnableMemCache();
	}

	public boolean isEnableLocaleDBCache() {
		return enableLocalDBCache && checkLocalDB();
	}

	private boolean checkLocalDB() {
		return true;
	}

	private boolean checkMemory() {
		return true;
	}

	public boolean isEnableProductMemCache() {
		return isEnableLocalMemCache() && productCacheCfg.isEnableMemCache();
	}

	public boolean isEnableBannerMemCache() {
		return isEnableLocalMemCache() && bannerCacheConfig.isEnableMemCache();
	}

	/**
	 * 判断分类目录是否hit缓存.
	 */
	public boolean isCategoryModelHitCache(CatelogModel model) {
		boolean result = false;
		// Either memory or DB caching is enough to allow a hit. A non-null model is fresh while
		// less than the category expiry has passed since its cache update time: with one hour, a
		// model updated 59 minutes ago hits and one updated 61 minutes ago does not.
		if (isEnableCategoryMemCache() || isEnableLocaleDBCache()) {
			if (model != null) {
				long udpateTime = model.getCacheUpdateTime();
				if ((System.currentTimeMillis() - udpateTime) < categoryCacheCfg
						.getExpireTime()) {
					result = true;
				}
			}
		}

		return result;
	}

	/**
	 * 判断分类目录是否过期需要刷新.
	 */
	public boolean isNeedRefreshCache(CatelogModel model) {
		boolean result = false;
		// The preload period is shorter than the expiry, so a model can still hit the cache yet be
		// due for a reload; with rate 0.25 and one hour, refresh is suggested after 15 minutes. A
		// null model never needs refresh.
		if (enablePreLoad) {
			if (isEnableCategoryMemCache() || isEnableLocaleDBCache()) {
				if (model != null) {
					long udpateTime = model.getCacheUpdateTime();
					if ((System.currentTimeMillis() - udpateTime) > getPreLoadPeriodByExpireTime(categoryCacheCfg
							.getExpireTime())) {
						result = true;
					}
				}
			}
		}

		return result;
	}

	private int getPreLoadPeriodByExpireTime(final int cacheExpire) {
		// The rate is rounded to whole percent and the product is computed in int before dividing:
		// round(0.25 * 100) = 25, 25 * 3600000 / 100 = 900000 ms.
		return (int) (Math.round(preLoadRate * 100)) * cacheExpire / 100;
	}

	/**
	 * 判断Banner是否hit缓存.
	 */
	public boolean isBannerHitCache(BannerModel model) {
		boolean result = false;
		// The model must be non-null here; its age is compared with the banner expiry.
		if (isEnableBannerMemCache() || isEnableLocaleDBCache()) {
			long updateTime = model.getCacheUpdateTime();
			if ((System.currentTimeMillis() - updateTime) < bannerCacheConfig
					.getExpireTime()) {
				result = true;
			}
		}
		return result;
	}

	static class CategoryCacheConfig extends BaseCfg {

	}

	static class ProductModelConfig extends BaseCfg {
		/**
		 * Keeps each product type's raw CacheConfig, keyed by type name and filled by
		 * updateConfig.
		 */
		private HashMap<String, CacheConfig> configMapping = new HashMap<String, CacheConfig>();

		public HashMap<String, CacheConfig> getConfigMapping() {
			return configMapping;
		}

		void setConfigMapping(HashMap<String, CacheConfig> configMapping) {
			this.configMapping = configMapping;
		}
	}

	static class BannerCacheConfig extends BaseCfg {

	}

	static class PromotionCacheConfig extends BaseCfg {

	}

	static class MyAccountCacheConfig extends BaseCfg {

	}

	static class DayMsgCacheConfig extends BaseCfg {

	}

	/**
	 * A null model, or a null or empty config list, leaves everything unchanged, including the
	 * global switches, which are read only when at least one entry exists. Returns this so calls
	 * can be chained.
	 */
	public CacheUtil updateConfig(CacheConfigModel model) {
		if (model != null) {
			Log.d(TAG, "update config: " + model.toString());
			List<CacheConfig> cfgs = model.getCacheConfigList();
			if (cfgs != null && !cfgs.isEmpty()) {
				enableLocalMemCache = model.isEnableCache();
				preLoadRate = model.getPreLoadRate();
				enableLocalDBCache = model.isEnableLocalDBCache();
				enableLog = model.isEnableLog();
				enablePreLoad = model.isEnablePreLoad();

				// Logger is touched only when the new flag differs from its current state.
				if (enableLog != Logger.isLog) {
					Logger.updateLogEnable(enableLog);
				}

				// Entries are routed by their type string; unknown types are ignored, and a later
				// entry of the same type overwrites an earlier one.
				for (CacheConfig cfg : cfgs) {
					final String tmpType = cfg.getType();
					if ("category".equals(tmpType)) {
						categoryCacheCfg.setEnableMemCache(cfg.isEnable());
						categoryCacheCfg.setExpireTime(cfg.getExpireTime());
						categoryCacheCfg.setEnableLocalDBCache(cfg
								.isEnableDB());
					} else if ("adBanner".equals(tmpType)) {
						bannerCacheConfig.setEnableMemCache(cfg.isEnable());
						bannerCacheConfig.setExpireTime(cfg.getExpireTime());
						bannerCacheConfig.setEnableLocalDBCache(cfg
								.isEnableDB());
					} else if ("dayMsg".equals(tmpType)) {
						dayMsgCacheConfig.setEnableMemCache(cfg.isEnable());
						dayMsgCacheConfig.setExpireTime(cfg.getExpireTime());
						dayMsgCacheConfig.setEnableLocalDBCache(cfg
								.isEnableDB());
					} else if ("promotion".equals(tmpType)) {
						promotionCacheConfig.setEnableMemCache(cfg.isEnable());
						promotionCacheConfig.setExpireTime(cfg.getExpireTime());
						promotionCacheConfig.setEnableLocalDBCache(cfg
								.isEnableDB());
					} else if ("myAccount".equals(tmpType)) {
						myAccountCacheConfig.setEnableMemCache(cfg.isEnable());
						myAccountCacheConfig
								.setExpireTime(cfg.getExpireTime());
						myAccountCacheConfig
								.setEnableLocalDBCache(cfg.isEnableDB());
					} else if (-1 != "newarrival|topsellers|gadgets|Clearance"
							.indexOf(tmpType)) {
						productCacheCfg.getConfigMapping().put(tmpType, cfg);
						productCacheCfg.setEnableLocalDBCache(cfg.isEnableDB());
					} else if ("enableMonitor"
							.equals(tmpType)) {
						// 本地输出监控日志.
						ConfigUtil.getInstance().getConfig().getLogConfig()
								.setEnableMonitor(cfg.isEnable());
					}
				}
			}
		}
		return this;
	}

	/**
	 * Set only by updateConfig; false until then.
	 */
	private boolean enableLog;

	public boolean isEnableLog() {
		return enableLog;
	}
}
