/*
 * Shows the cities stored in the local table right away. A background thread then fetches the list
 * from the server, replaces the table through SplashActivity.saveCities and reloads the rows on
 * the UI thread. The cities field is the same list the adapter shows, so each reload refills it in
 * place and notifies the adapter. A tap returns the tapped city's area name and closes the screen.
 */
package com.evrobex.jumai.xixiche.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrobex.jumai.xixiche.BaseActivity;
import com.evrobex.jumai.xixiche.R;
import com.evrobex.jumai.xixiche.common.util.GlobalConfig;
import com.evrobex.jumai.xixiche.main.adapter.SelectCityAdapter;
import com.evrobex.jumai.xixiche.splash.activity.SplashActivity;
import com.syberel.common.facade.impl.BusinessServiceProviderImpl;
import com.syberel.common.facade.model.CityListModel;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * City picker: lists the open cities from the local table, refreshed from the server, and returns
 * the chosen one as extra "city" (without "市").
 */
public class CityActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	@ViewInject(id = R.id.btn_public_topbar_left, click = "btnClick")
	TextView btnLeft;

	@ViewInject(id = R.id.tv_public_topbar_title)
	TextView tvTitle;

	@ViewInject(id = R.id.list_view)
	ListView listView;

	private final List<CityListModel> cities = new ArrayList<CityListModel>();

	private SelectCityAdapter adapter;

	private FinalDb finalDb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city);
		tvTitle.setText("选择城市");
		finalDb = FinalDb.create(GlobalConfig.getInstance().getGlobalDaoConfig());
		adapter = new SelectCityAdapter(this, cities);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		showCities();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					SplashActivity.saveCities(new BusinessServiceProviderImpl().getAllCityList(0));
				} catch (Exception e) {
					// The stored list stays.
					return;
				}
				// The list and adapter may only change on the UI thread, so the reload goes back
				// to it.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showCities();
					}
				});
			}
		}).start();
	}

	private void showCities() {
		cities.clear();
		// Rows are ordered by the pinyin column.
		cities.addAll(finalDb.findAll(CityListModel.class, "pinyin"));
		adapter.notifyDataSetChanged();
	}

	public void btnClick(View v) {
		if (R.id.btn_public_topbar_left == v.getId()) {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String city = cities.get(position).getAreaName();
		// Every 市 in the name is removed, so 北京市 comes back as 北京; a null name gives an empty
		// string.
		setResult(RESULT_OK, new Intent().putExtra("city", city == null ? "" : city.replace("市", "")));
		finish();
	}
}
