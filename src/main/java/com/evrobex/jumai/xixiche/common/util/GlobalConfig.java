/*
 * Keeps one shared afinal FinalDb.DaoConfig for the database named afinal, built on the first
 * getGlobalDaoConfig call and reused afterwards.
 */
package com.evrobex.jumai.xixiche.common.util;

import android.database.sqlite.SQLiteDatabase;

import com.evrobex.jumai.xixiche.WashCarApplication;

import net.tsz.afinal.FinalDb;

public class GlobalConfig {
	
	private FinalDb.DaoConfig  globalDaoConfig;

	private static GlobalConfig instance = new GlobalConfig();
	
	public static GlobalConfig getInstance(){
		return instance;
	}
	
	public FinalDb.DaoConfig getGlobalDaoConfig(){
		if(globalDaoConfig == null) {
			globalDaoConfig = new FinalDb.DaoConfig();
			globalDaoConfig.setContext(WashCarApplication.getContext());
			globalDaoConfig.setDbName("afinal");
			globalDaoConfig.setDbVersion(2);
			globalDaoConfig.setDbUpdateListener(new FinalDb.DbUpdateListener() {
				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
					// Only the step from version 1 to 2 runs SQL, adding a pinyin text column to
					// allcity; any other version pair changes nothing.
					if(1 == oldVersion && 2 == newVersion){
						db.execSQL("ALTER TABLE allcity ADD pinyin TEXT;");
					}
				}
			});
		}
		return globalDaoConfig;
	}

}
