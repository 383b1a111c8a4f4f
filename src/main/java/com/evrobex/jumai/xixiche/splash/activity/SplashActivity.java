/*
 * Shows the splash layout while a background thread fetches the city list and stores it through
 * saveCities. It then goes to the UI thread to start MainActivity and finish, whether or not the
 * fetch worked. CityActivity also uses saveCities.
 */
package com.evrobex.jumai.xixiche.splash.activity;

import android.content.Intent;
import android.os.Bundle;

import com.evrobex.jumai.xixiche.BaseActivity;
import com.evrobex.jumai.xixiche.R;
import com.evrobex.jumai.xixiche.common.util.GlobalConfig;
import com.evrobex.jumai.xixiche.main.activity.MainActivity;
import com.syberel.common.facade.impl.BusinessServiceProviderImpl;
import com.syberel.common.facade.model.CityListModel;

import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * The launcher: loads the open cities into the local city table that the lists check, then opens
 * the main screen, also when the load fails.
 */
public class SplashActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					saveCities(new BusinessServiceProviderImpl().getAllCityList(0));
				} catch (Exception e) {
					// The cities stored last time stay; the main screen opens all the same.
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						startActivity(new Intent(SplashActivity.this, MainActivity.class));
						finish();
					}
				});
			}
		}).start();
	}

	/**
	 * Replaces the local city table with the given list (kept when it is null).
	 */
	public static void saveCities(List<CityListModel> cities) {
		if (cities == null) {
			return;
		}
		// Runs on the caller's thread, and both callers call it from a background thread. An empty
		// list leaves the table empty, because every row is deleted before the saves.
		FinalDb finalDb = FinalDb.create(GlobalConfig.getInstance().getGlobalDaoConfig());
		finalDb.deleteAll(CityListModel.class);
		for (CityListModel city : cities) {
			finalDb.save(city);
		}
	}
}
