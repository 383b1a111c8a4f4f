/*
 * Lets the user pick a point on a map and hands it back to the caller. The starting latitude and
 * longitude come from the intent extras and live in two fields that a map tap overwrites. Each
 * change redraws the single marker and centres the map on it. The confirm button returns the
 * fields as they are, so without a tap it returns the extras as they came in, with -1 for any that
 * was missing. The map view's lifecycle follows the activity's own.
 */
package com.evrobex.jumai.xixiche.main.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.evrobex.jumai.xixiche.BaseActivity;
import com.evrobex.jumai.xixiche.R;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Map point picker: shows extras latitude/longitude as a marker (-1 means none), a tap on the map
 * moves it, the right top-bar button returns the point as RESULT_OK with the same extras.
 */
public class ChoseWashhouseActivity extends BaseActivity implements BaiduMap.OnMapClickListener {

	@ViewInject(id = R.id.btn_public_topbar_left, click = "btnClick")
	TextView btnLeft;

	@ViewInject(id = R.id.tv_public_topbar_title)
	TextView tvTitle;

	@ViewInject(id = R.id.btn_public_topbar_right, click = "btnClick")
	TextView btnRight;

	@ViewInject(id = R.id.wash_house_place_mv)
	MapView mapView;

	private BaiduMap baiduMap;

	private BitmapDescriptor markerIcon;

	private double latitude;

	private double longitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chose_wash_house);
		tvTitle.setText(R.string.washhouse_error_map_info);
		btnRight.setText(R.string.sure);
		// -1 stands for no value. A marker is shown only when both extras differ from it.
		latitude = getIntent().getDoubleExtra("latitude", -1);
		longitude = getIntent().getDoubleExtra("longitude", -1);
		// A plain red dot as the marker.
		Bitmap dot = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
		dot.eraseColor(0xffe53935);
		// Made once and reused by every marker.
		markerIcon = BitmapDescriptorFactory.fromBitmap(dot);
		baiduMap = mapView.getMap();
		baiduMap.setOnMapClickListener(this);
		if (latitude != -1 && longitude != -1) {
			showMarker(new LatLng(latitude, longitude));
		}
	}

	private void showMarker(LatLng point) {
		// Clears every overlay first, so the map only ever holds the latest marker.
		baiduMap.clear();
		baiduMap.addOverlay(new MarkerOptions().position(point).icon(markerIcon));
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
	}

	@Override
	public void onMapClick(LatLng point) {
		latitude = point.latitude;
		longitude = point.longitude;
		showMarker(point);
	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		// Taps on points of interest are not handled here.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The map view follows the activity's lifecycle: it resumes after the activity, and pauses
		// and is destroyed before it.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}

	public void btnClick(View v) {
		if (R.id.btn_public_topbar_left == v.getId()) {
			finish();
		} else if (R.id.btn_public_topbar_right == v.getId()) {
			// The result uses the same keys that onCreate reads.
			setResult(RESULT_OK, new Intent().putExtra("latitude", latitude).putExtra("longitude", longitude));
			finish();
		}
	}
}
