/*
 * Maps content uris to provider instances. A static block creates one instance per table, stores
 * it in the map under both that table's whole-table and by-id match codes, and registers both
 * paths with a UriMatcher; the raw SQL path reuses the banner instance. Callers resolve a uri to
 * its code: isOperateById tells row-id uris apart by the code's parity, and getContentProvier
 * returns the mapped instance. Both methods throw a RuntimeException for an unknown uri.
 */
package com.syberel.common.facade.content;

import android.content.UriMatcher;
import android.net.Uri;

import com.syberel.common.facade.content.impl.BannerContentProviderImpl;
import com.syberel.common.facade.content.impl.BrowsingHistoryImpl;
import com.syberel.common.facade.content.impl.CategoryContentProviderImpl;
import com.syberel.common.facade.content.impl.MyCartImpl;
import com.syberel.common.facade.content.impl.ProductContentProviderImpl;
import com.syberel.common.facade.content.impl.SearchHistoryImpl;

import java.util.HashMap;

/**
 * @ClassName: ContentProviderFactory
 * @Description: ContentProvider 对外接口，通过此接口，去完成对表的增删改查操作
 */
public class ContentProviderFactory {

	private static final int MATCHER_ROOT = 0;
	
	/** {@value MATCHER_MYCART_ALL} */
	private static final int MATCHER_MYCART_ALL = 11;
	/** {@value MATCHER_MYCART_BY_ID} */
	private static final int MATCHER_MYCART_BY_ID = 12;
	
	/** {@value MATCH_SEARCHHISTORY_ALL} */
	private static final int MATCH_SEARCHHISTORY_ALL = 13;
	/** {@value MATCH_SEARCHHISTORY_BY_ID} */
	private static final int MATCH_SEARCHHISTORY_BY_ID = 14;
	
	/** {@value MATCH_BRPWSINGHISTORY_ALL} */
	private static final int MATCH_BRPWSINGHISTORY_ALL = 15;
	/** {@value MATCH_BROWSINGHISTORY_BY_ID} */
	private static final int MATCH_BROWSINGHISTORY_BY_ID = 16;
	
	/** {@value MATCH_CATEGORY_ALL} */
	private static final int MATCH_CATEGORY_ALL = 17;
	/** {@value MATCH_CATEGORY_BY_ID} */
	private static final int MATCH_CATEGORY_BY_ID = 18;
	
	/** {@value MATCH_Product_ALL} */
	private static final int MATCH_Product_ALL = 19;
	/** {@value MATCH_Product_BY_ID} */
	private static final int MATCH_Product_BY_ID = 20;
	
	/** {@value MATCH_Banner_ALL} */
	private static final int MATCH_Banner_ALL = 21;
	/** {@value MATCH_Banner_BY_ID} */
	private static final int MATCH_Banner_BY_ID = 22;

	/** {@value MATCH_RAW_SQL} BaseService.rawQuery; odd, as it names no single row */
	private static final int MATCH_RAW_SQL = 23;

	/**
	 * Whole-table codes are odd and each by-id code is the next even number; isOperateById relies
	 * on that parity, so a new table needs such a pair, with both codes mapped to the same
	 * instance here.
	 */
	private static HashMap<Integer, BaseContentProvider> map = new HashMap<Integer, BaseContentProvider>();
	/**
	 * Built with the root code, so a uri carrying only the authority matches 0.
	 */
	private static UriMatcher MATCHER = new UriMatcher(MATCHER_ROOT);
	static {
		//MATCHER_MYCART_ALL
		BaseContentProvider mycart = new MyCartImpl();
		map.put(MATCHER_MYCART_ALL, mycart);
		map.put(MATCHER_MYCART_BY_ID, mycart);
		// getPath() yields /menu and replaceFirst strips the leading slash, since addURI takes the
		// path without it; this registers menu.
		MATCHER.addURI(ContentURI.BASE, ContentURI.ContentMyCart.CONTENT_URI_ALL.getPath().replaceFirst("/", ""), MATCHER_MYCART_ALL);
		// The # wildcard matches one numeric segment, so a uri ending in menu/id/7 yields code 12,
		// which is even and so treated as a by-id uri.
		MATCHER.addURI(ContentURI.BASE, ContentURI.ContentMyCart.CONTENT_URI_BY_ID.getPath().replaceFirst("/", "") + "/#", MATCHER_MYCART_BY_ID);
		//MATCH_SEARCHHISTORY_BY_ID
		BaseContentProvider searchhistorys = new SearchHistoryImpl();
		map.put(MATCH_SEARCHHISTORY_ALL, searchhistorys);
		map.put(MATCH_SEARCHHISTORY_BY_ID, searchhistorys);
		MATCHER.addURI(ContentURI.BASE, ContentURI.ContentSearchHistory.CONTENT_URI_ALL.getPath().replaceFirst("/", ""), MATCH_SEARCHHISTORY_ALL);
		MATCHER.addURI(ContentURI.BASE, ContentURI.ContentSearchHistory.CONTENT_URI_BY_ID.getPath().replaceFirst("/", "") + "/#", MATCH_SEARCHHISTORY_BY_ID);
		
		//MATCH_BROWSINGHISTORY_BY_ID
		BaseContentProvider browsingHistory = new BrowsingHistoryImpl();
		map.put(MATCH_BRPWSINGHISTORY_ALL, browsingHistory);
		map.put(MATCH_BROWSINGHISTORY_BY_ID, browsingHistory);
		MATCHER.addURI(ContentURI.BASE, ContentURI.ContentBrowsingHistory.CONTENT_URI_ALL.getPath().replaceFirst("/", ""), MATCH_BRPWSINGHISTORY_ALL);
		MATCHER.addURI(ContentURI.BASE, ContentURI.ContentBrowsingHistory.CONTENT_URI_BY_ID.getPath().replaceFirst("/", "") + "/#", MATCH_BROWSINGHISTORY_BY_ID);
		
		//MATCH_CATEGORY_ALL
		BaseContentProvider category = new CategoryContentProviderImpl();
		map.put(MATCH_CATEGORY_ALL, category);
		map.put(MATCH_CATEGORY_BY_ID, category);
		MATCHER.addURI(ContentURI.BASE, ContentURI.CategoryList.CONTENT_URI_ALL.getPath().replaceFirst("/", ""), MATCH_CATEGORY_ALL);
		MATCHER.addURI(ContentURI.BASE, ContentURI.CategoryList.CONTENT_URI_BY_ID.getPath().replaceFirst("/", "") + "/#", MATCH_CATEGORY_BY_ID);

		//MATCH_PRODUCT_BY_ID
		BaseContentProvider Product = new ProductContentProviderImpl();
		map.put(MATCH_Product_ALL, Product);
		map.put(MATCH_Product_BY_ID, Product);
		MATCHER.addURI(ContentURI.BASE, ContentURI.ProductList.CONTENT_URI_ALL.getPath().replaceFirst("/", ""), MATCH_Product_ALL);
		MATCHER.addURI(ContentURI.BASE, ContentURI.ProductList.CONTENT_URI_BY_ID.getPath().replaceFirst("/", "") + "/#", MATCH_Product_BY_ID);
		
		//MATCH_Banner_BY_ID
		BaseContentProvider bannerProvider = new BannerContentProviderImpl();
		map.put(MATCH_Banner_ALL, bannerProvider);
		map.put(MATCH_Banner_BY_ID, bannerProvider);
		MATCHER.addURI(ContentURI.BASE,ContentURI.BannerList.CONTENT_URI_ALL.getPath().replaceFirst("/", ""),MATCH_Banner_ALL);
		MATCHER.addURI(ContentURI.BASE,ContentURI.BannerList.CONTENT_URI_BY_ID.getPath().replaceFirst("/", "") + "/#", MATCH_Banner_BY_ID);

		//MATCH_RAW_SQL: rawQuery runs on the shared database handle, so any provider instance serves it
		map.put(MATCH_RAW_SQL, bannerProvider);
		// Registers the path raw, with no numeric segment after it.
		MATCHER.addURI(ContentURI.BASE, ContentURI.CONTENT_URI_RAW_SQL.getPath().replaceFirst("/", ""), MATCH_RAW_SQL);
		
	}

	/**
	 * Only static members are used; the private constructor keeps instances from being made.
	 */
	private ContentProviderFactory() {
	};

	/** 判断uri是否已id结尾的uri */
	public static boolean isOperateById(Uri uri) {
		int matchResult = MATCHER.match(uri);

		// UriMatcher gives -1 when nothing matches and 0 for the bare authority; neither has a
		// provider, so both are rejected here instead of returning false.
		if (matchResult <= 0) {
			throw new RuntimeException("unknown uri, " + uri);
		}

		// Even codes are the by-id routes, for example 18 for categorylist/id/4, while odd 17 for
		// categorylist gives false.
		return matchResult % 2 == 0;
	}

	/** 获取相应ContentProvider */
	public static BaseContentProvider getContentProvier(Uri uri) {
		int matchResult = MATCHER.match(uri);

		if (matchResult <= 0) {
			throw new RuntimeException("unknown uri, " + uri);
		}

		// Every code above 0 that the matcher can return is a key in map, so this is not null for
		// a matched uri.
		return map.get(matchResult);
	}
}
