/* Stand-in for the Baidu map SDK's GeoCoder (a map service, no served jar): answers on the main looper from a
 * small city table (names without "市"; setCity adds one), RESULT_NOT_FOUND for anything else. */
package com.baidu.mapapi.search.geocode;

import java.util.HashMap;
import java.util.Map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
	private static final Map<String, LatLng> CITIES = new HashMap<String, LatLng>();
	static {
		CITIES.put("上海", new LatLng(31.2304, 121.4737));
		CITIES.put("北京", new LatLng(39.9042, 116.4074));
		CITIES.put("广州", new LatLng(23.1291, 113.2644));
		CITIES.put("深圳", new LatLng(22.5431, 114.0579));
		CITIES.put("杭州", new LatLng(30.2741, 120.1551));
	}

	public static synchronized void setCity(String name, LatLng location) {
		CITIES.put(name.replace("市", ""), location);
	}

	private static synchronized LatLng lookup(String name) {
		return name == null ? null : CITIES.get(name.trim().replace("市", ""));
	}

	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean geocode(GeoCodeOption option) {
		LatLng found = lookup(option.address);
		if (found == null) {
			// An address missing from the table falls back to the city's entry, so any street
			// gives its city's centre, whereas the SDK's service geocodes the address itself.
			found = lookup(option.city);
		}
		final GeoCodeResult result = new GeoCodeResult(found != null ? SearchResult.ERRORNO.NO_ERROR
				: SearchResult.ERRORNO.RESULT_NOT_FOUND, found);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetGeoCodeResult(result);
				}
			}
		});
		return true;
	}
}
