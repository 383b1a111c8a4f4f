/*
 * Checks the util helpers under Robolectric: search history kept by key, ConfigUtil's config and
 * cache settings, CacheUtil's expiry rules, and the reply and distance helpers. ConfigUtil and
 * CacheUtil are singletons, and CacheUtil answers from the cache config that ConfigUtil holds. For
 * that reason every test that changes the config puts a one-hour category rule back in finally,
 * which categoryCacheHitAndPreloadRules expects. Cache ages are made by backdating a model's
 * update time from the current clock, leaving a margin of a minute or more on each side of every
 * limit.
 */
package com.syberel.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.syberel.common.facade.model.BannerModel;
import com.syberel.common.facade.model.CatelogModel;
import com.syberel.common.facade.model.config.CacheConfigModel;
import com.syberel.common.facade.model.config.Config;
import com.syberel.common.facade.model.config.ConfigUtil;
import com.syberel.common.facade.model.config.ServerConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 24 (SearchHistoryUtil) and job 26 (ConfigUtil, CacheUtil), with the reply and distance helpers. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	/**
	 * One minute in milliseconds, the unit of ExpireTime and of the update times.
	 */
	private static final long MINUTE = 60 * 1000;
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void searchHistorySaveGetRemove() {
		// Keys are strings. Saving the map again with an empty value for 10 overwrites the earlier
		// 洗车.
		HashMap<String, String> history = new HashMap<String, String>();
		history.put("10", "洗车");
		history.put("11", "打蜡");
		SearchHistoryUtil.saveHistory(context, history);
		assertEquals("洗车", SearchHistoryUtil.getHistory(context, "10"));
		history.put("10", "");
		SearchHistoryUtil.saveHistory(context, history);
		// Reading several keys at once gives an empty string, not null, both for a key never saved
		// (12) and for one saved empty (10).
		Map<String, String> read = SearchHistoryUtil.getHistory(context, new String[] { "10", "11", "12" });
		assertEquals("", read.get("10"));
		assertEquals("打蜡", read.get("11"));
		assertEquals("", read.get("12"));
		// Reading a single key answers null when the context is null or the key is empty.
		assertNull(SearchHistoryUtil.getHistory(null, "11"));
		assertNull(SearchHistoryUtil.getHistory(context, ""));
	}

	/**
	 * Backdates the update time by age milliseconds from now, so the cache rules see a model that
	 * is age old.
	 */
	private CatelogModel updatedAgo(long age) {
		CatelogModel model = new CatelogModel();
		model.setCacheUpdateTime(System.currentTimeMillis() - age);
		return model;
	}

	/**
	 * Builds a config with one enabled category rule whose ExpireTime is expire milliseconds; for
	 * example, 60000 gives one minute.
	 */
	private static String categoryCache(int expire) {
		return "{\"CacheConfigList\":[{\"Type\":\"category\",\"Enable\":true,\"ExpireTime\":" + expire + "}]}";
	}

	@Test
	public void configServerConfigAndCacheConfig() {
		ConfigUtil configUtil = ConfigUtil.getInstance();
		Config config = configUtil.getConfig();
		// The expected startup delay of 3000 and a download URL ending in this package's id come
		// from the config that getConfig reads.
		assertEquals(3000, config.getStartupConfig().getStartupDelay());
		assertTrue(config.getAppInfoConfig().getAppDownloadUrl().endsWith("?id=" + context.getPackageName()));
		// updateServerConfig puts the server config into the same Config object and returns it,
		// hence assertSame.
		ServerConfig server = configUtil.updateServerConfig();
		assertSame(server, config.getServerConfig());
		assertEquals("http://api.service.example/api/", server.getAddressCfg().getBaseUrl());
		assertEquals("USERNAME_PLACEHOLDER", server.getAhthenticate().getAccount());

		// A model two minutes old hits under the one-hour category rule and misses once the rule
		// below cuts expiry to one minute.
		CatelogModel model = updatedAgo(2 * MINUTE);
		assertTrue(CacheUtil.getInstance().isCategoryModelHitCache(model));
		try {
			// (int) MINUTE is 60000, which fits an int. updateCacheCfg returns the ConfigUtil, so
			// getConfig can be chained onto it.
			CacheConfigModel cache = CacheConfigModel.json2Cache(categoryCache((int) MINUTE));
			assertSame(cache, configUtil.updateCacheCfg(cache).getConfig().getCacheConfig());
			assertFalse(CacheUtil.getInstance().isCategoryModelHitCache(model));
			// A null update is ignored, and the last config stays in place.
			configUtil.updateCacheCfg(null);
			assertSame(cache, config.getCacheConfig());
		} finally {
			// Restores the one-hour (3600 * 1000 ms) category rule that the other tests rely on,
			// even after a failed assertion.
			configUtil.updateCacheCfg(CacheConfigModel.json2Cache(categoryCache(3600 * 1000)));
		}
	}

	@Test
	public void categoryCacheHitAndPreloadRules() {
		CacheUtil cache = CacheUtil.getInstance();
		// one hour expiry; a refresh is due after a quarter of it
		assertTrue(cache.isCategoryModelHitCache(updatedAgo(10 * MINUTE)));
		assertFalse(cache.isNeedRefreshCache(updatedAgo(10 * MINUTE)));
		// At 10 minutes the model is fresh, being under 15, a quarter of 60. At 20 minutes it
		// still hits but is due a refresh. At 61 minutes it is past the hour and misses.
		assertTrue(cache.isCategoryModelHitCache(updatedAgo(20 * MINUTE)));
		assertTrue(cache.isNeedRefreshCache(updatedAgo(20 * MINUTE)));
		assertFalse(cache.isCategoryModelHitCache(updatedAgo(61 * MINUTE)));
		// A null model is neither a hit nor due a refresh.
		assertFalse(cache.isCategoryModelHitCache(null));
		assertFalse(cache.isNeedRefreshCache(null));
	}

	/** Banners follow their own expiry, and the local DB serves them when the memory cache is off; the day rule holds for today only. */
	@Test
	public void bannerAndDayCacheRules() {
		CacheUtil cache = CacheUtil.getInstance();
		BannerModel banner = new BannerModel();
		// The category rule is set to one minute while adBanner has its own ten-minute expiry. So
		// a banner two minutes old hits, although the category rule alone would make it miss.
		String category = "{\"Type\":\"category\",\"Enable\":true,\"ExpireTime\":" + MINUTE + "}";
		try {
			ConfigUtil.getInstance().updateCacheCfg(CacheConfigModel.json2Cache("{\"CacheConfigList\":[" + category
					+ ",{\"Type\":\"adBanner\",\"Enable\":true,\"ExpireTime\":" + 10 * MINUTE + "}]}"));
			banner.setCacheUpdateTime(System.currentTimeMillis() - 2 * MINUTE);
			assertTrue(cache.isBannerHitCache(banner));
			// Eleven minutes is past the ten-minute banner expiry.
			banner.setCacheUpdateTime(System.currentTimeMillis() - 11 * MINUTE);
			assertFalse(cache.isBannerHitCache(banner));
			// With the adBanner rule disabled, a banner of the same two-minute age must still
			// count as a hit.
			ConfigUtil.getInstance().updateCacheCfg(CacheConfigModel.json2Cache("{\"CacheConfigList\":[" + category
					+ ",{\"Type\":\"adBanner\",\"Enable\":false,\"ExpireTime\":" + 10 * MINUTE + "}]}"));
			banner.setCacheUpdateTime(System.currentTimeMillis() - 2 * MINUTE);
			assertTrue(cache.isBannerHitCache(banner));
		} finally {
			// Puts both rules back at one hour.
			ConfigUtil.getInstance().updateCacheCfg(CacheConfigModel.json2Cache("{\"CacheConfigList\":["
					+ "{\"Type\":\"category\",\"Enable\":true,\"ExpireTime\":3600000},"
					+ "{\"Type\":\"adBanner\",\"Enable\":true,\"ExpireTime\":3600000}]}"));
		}

		// The message day cache is on when the stored refreshTime holds today's date in yyyy-MM-dd
		// form and off for an older day.
		ActivityUtil.saveConfig("refreshTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		assertTrue(cache.isEnableMessageDayMemCache());
		ActivityUtil.saveConfig("refreshTime", "2000-01-01");
		assertFalse(cache.isEnableMessageDayMemCache());
	}

	/** An empty or status-less reply is no success; under one km the distance is in metres. */
	@Test
	public void replyStatusAndDistance() {
		assertTrue(JsonUtil.isSuccess("{\"status\":\"0\"}"));
		assertFalse(JsonUtil.isSuccess(""));
		assertFalse(JsonUtil.isSuccess("{\"data\":1}"));
		// Distances are given in km: 0.25 is shown as 250m, and 1.6 is rounded to a whole 2km.
		assertEquals("250m", StringUtil.formatDistance(0.25));
		assertEquals("2km", StringUtil.formatDistance(1.6));
	}

	/** A cache config without CacheConfigList keeps its switches and has no per-type rules. */
	@Test
	public void cacheConfigWithoutList() {
		// Only enableLog is given; isEnableLog reads it back as false, and the rule list comes
		// back empty rather than null.
		CacheConfigModel cache = CacheConfigModel.json2Cache("{\"enableLog\":false}");
		assertFalse(cache.isEnableLog());
		assertTrue(cache.getCacheConfigList().isEmpty());
	}
}
