/* Stand-in for the Baidu location SDK's LocationClient (a device service, no served jar): reports the position
 * of a setting (setLocation; default 上海市) to every registered listener on the main looper after start(),
 * again every scanSpan ms (when >= 1000) until stop(). */
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {
	private static double sLatitude = 31.2304;
	private static double sLongitude = 121.4737;
	private static float sRadius = 30;
	private static String sCity = "上海市";

	/** Sets the position every client reports from its next fix on. */
	public static synchronized void setLocation(double latitude, double longitude, float radius, String city) {
		sLatitude = latitude;
		sLongitude = longitude;
		sRadius = radius;
		sCity = city;
	}

	private static synchronized BDLocation currentLocation() {
		return new BDLocation(sLatitude, sLongitude, sRadius, sCity);
	}

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = currentLocation();
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(location);
			}
			if (started && option.getScanSpan() >= 1000) {
				handler.postDelayed(this, option.getScanSpan());
			}
		}
	};

	/**
	 * The context is ignored here, while Baidu's LocationClient uses it to reach the location
	 * service.
	 */
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		handler.removeCallbacks(deliver);
		handler.post(deliver);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(deliver);
	}
}
