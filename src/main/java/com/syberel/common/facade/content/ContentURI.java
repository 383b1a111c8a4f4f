/*
 * Defines the content uris and SQL schema strings for the app's local tables. The authority and
 * per-table paths feed both the Uri constants and the matcher in ContentProviderFactory. Each
 * nested holder pairs a table name with the create and drop statements that BaseContentProvider
 * runs. Every table has an _id autoincrement key, which the by-id uris address.
 */
package com.syberel.common.facade.content;

import android.net.Uri;

public class ContentURI {
	
	/**
	 * Authority part of every uri here, and the authority under which the factory registers all
	 * paths.
	 */
	public static final String BASE = "com.syberel.common.facade.content.basecontentprovider";

	public static final String BASE_URI = "content://" + BASE;
	
	/**
	 * The path raw names no table; the factory resolves it only so that free SQL can run through
	 * rawQuery.
	 */
	public static final Uri CONTENT_URI_RAW_SQL = Uri.parse(BASE_URI + "/raw");

	private ContentURI() {
	}

	/**
	 * mycart
	 */
	public static final class ContentMyCart {
		public static final String TABLE_NAME = "tbl_mycart";
		/**
		 * Has no if not exists clause, so running it against an existing table throws; onCreate
		 * runs it on a fresh file and onUpgrade runs it after the drops. SQLite does not enforce
		 * the varchar(50) length.
		 */
		public static final String TABLE_CREATE = "create table " + TABLE_NAME + "(_id integer primary key autoincrement, sku integer," 
				+ "shortHeadLine1 varchar" + "(50),price float,quantity integer ,smallPictureURL varchar" + "(50),freeShipping integer, listprice float" + ");";
		public static final String TABLE_DROP = "drop table if exists "+TABLE_NAME+";";
		private ContentMyCart() {
		};

		public static final Uri CONTENT_URI_ALL = Uri.parse(BASE_URI + "/menu");
		/**
		 * Template for row access: callers append a numeric id, as in menu/id/3, and
		 * BaseContentProvider takes that id from path segment 2.
		 */
		public static final Uri CONTENT_URI_BY_ID = Uri.parse(BASE_URI + "/menu" + "/id");
	}

	/**
	 * search history
	 */
	public static final class ContentSearchHistory {
		public static final String TABLE_NAME = "tbl_searchhistory";
		public static final String TABLE_CREATE = "create table " + TABLE_NAME + "(_id integer primary key autoincrement, searchhistoryId integer," 
				+ "historyname varchar(50)" + ");";
		public static final String TABLE_DROP = "drop table if exists "+TABLE_NAME+";";
		private ContentSearchHistory() {
		};

		public static final Uri CONTENT_URI_ALL = Uri.parse(BASE_URI + "/searchhistory");
		public static final Uri CONTENT_URI_BY_ID = Uri.parse(BASE_URI + "/searchhistory" + "/id");
	}
	
	/**
	 * BrowsingHistory
	 */
	public static final class ContentBrowsingHistory {
		
		public static final String TABLE_NAME = "tbl_browsinghistory";
		public static final String TABLE_CREATE = "create table " + TABLE_NAME + "(_id integer primary key autoincrement, sku integer,shortHeadLine1 varchar" + "(50),smallPictureURL varchar(50),price float,oldprice float" + ");";
		public static final String TABLE_DROP = "drop table if exists "+TABLE_NAME+";";
		private ContentBrowsingHistory() {
		};

		public static final Uri CONTENT_URI_ALL = Uri.parse(BASE_URI + "/browsinghistory");
		public static final Uri CONTENT_URI_BY_ID = Uri.parse(BASE_URI + "/browsinghistory" + "/id");
	}
		
	/**
	 * CategoryList
	 */
	public static final class CategoryList {
		public static final String TABLE_NAME = "tbl_categorylist";
		
		/**
		 * update_time is declared long, which SQLite gives NUMERIC affinity because it holds none
		 * of the known type keywords; parent_id is stored as text, unlike the integer category_id.
		 */
		public static final String TABLE_CREATE = "create table " + TABLE_NAME
								+ "(_id integer primary key autoincrement, category_id integer, parent_id text,name text,update_time long" + ");";
		public static final String TABLE_DROP = "drop table if exists "+TABLE_NAME+";";
		private CategoryList() {
		};

		public static final Uri CONTENT_URI_ALL = Uri.parse(BASE_URI + "/categorylist");
		public static final Uri CONTENT_URI_BY_ID = Uri.parse(BASE_URI + "/categorylist" + "/id");
	}
	/**
	 * ProductList
	 */
	public static final class ProductList {
		public static final String TABLE_NAME = "tbl_productlist";
		
		
		/**
		 * The float columns get REAL affinity; the three picture url columns and
		 * relate_free_shipping are declared blob, so their values keep whatever type they were
		 * inserted with.
		 */
		public static final String TABLE_CREATE = "create table " + TABLE_NAME
								+ "(_id integer primary key autoincrement, sku integer, product_name text,language text,currency_code  text,price float,listp_rice float,entity_id integer, introduction text, specification text,review_count integer,product_rating float,photos_count integer,pic_small_url blob,pic_medium_url blob,pic_big_url blob,web_url text,free_shipping integer,relate_free_shipping blob,type text,update_time long" + ");";
		public static final String TABLE_DROP = "drop table if exists "+TABLE_NAME+";";
		private ProductList() {
		};

		public static final Uri CONTENT_URI_ALL = Uri.parse(BASE_URI + "/productlist");
		public static final Uri CONTENT_URI_BY_ID = Uri.parse(BASE_URI + "/productlist" + "/id");
	}

	/**
	 * BannerList
	 */
	public static final class BannerList {
		public static final String TABLE_NAME = "tbl_bannerlist";
		
		
		public static final String TABLE_CREATE = "create table " + TABLE_NAME
								+ "(_id integer primary key autoincrement, banner_id integer, banner_img text, banner_name text, update_time long" + ");";
		public static final String TABLE_DROP = "drop table if exists "+TABLE_NAME+";";
		private BannerList() {
		};

		public static final Uri CONTENT_URI_ALL = Uri.parse(BASE_URI + "/bannerlist");
		public static final Uri CONTENT_URI_BY_ID = Uri.parse(BASE_URI + "/bannerlist" + "/id");
	}
	
}
