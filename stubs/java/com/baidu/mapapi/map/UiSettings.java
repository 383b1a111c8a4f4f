/* Stand-in for the Baidu map SDK's UiSettings (a renderer, no served jar): keeps the two switches the app sets. */
package com.baidu.mapapi.map;

public class UiSettings {
	private boolean compassEnabled;
	private boolean zoomGesturesEnabled = true;

	public void setCompassEnabled(boolean enabled) {
		compassEnabled = enabled;
	}

	public boolean isCompassEnabled() {
		return compassEnabled;
	}

	public void setZoomGesturesEnabled(boolean enabled) {
		zoomGesturesEnabled = enabled;
	}

	public boolean isZoomGesturesEnabled() {
		return zoomGesturesEnabled;
	}
}
