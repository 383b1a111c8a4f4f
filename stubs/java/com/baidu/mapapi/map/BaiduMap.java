/* Stand-in for the Baidu map SDK's BaiduMap (a renderer, no served jar): keeps the map status (target and
 * zoom within the min/max levels), markers, my-location data, info window and listeners; every status
 * change posts start/change/finish to the status listener on the main looper. perform*Click stand for
 * taps. Nothing is drawn. */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	private final MapView view;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12);
	private float minZoom = 3;
	private float maxZoom = 21;
	private boolean myLocationEnabled;
	private MyLocationData myLocationData;
	private InfoWindow infoWindow;
	private OnMapStatusChangeListener statusListener;
	private OnMarkerClickListener markerClickListener;
	private OnMapClickListener mapClickListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setMaxAndMinZoomLevel(float max, float min) {
		maxZoom = max;
		minZoom = min;
		status = new MapStatus(status.target, clamp(status.zoom));
	}

	public void setMapStatus(MapStatusUpdate update) {
		change(update);
	}

	public void animateMapStatus(MapStatusUpdate update) {
		// Applies the new status at once and posts the same three callbacks as setMapStatus, while
		// Baidu's map animates to the new status over time and reports it as the animation runs.
		change(update);
	}

	private void change(MapStatusUpdate update) {
		LatLng target = update.target != null ? update.target : status.target;
		float zoom = Float.isNaN(update.zoom) ? status.zoom : update.zoom;
		final MapStatus s = new MapStatus(target, clamp(zoom));
		status = s;
		handler.post(new Runnable() {
			@Override
			public void run() {
				OnMapStatusChangeListener l = statusListener;
				if (l != null) {
					l.onMapStatusChangeStart(s);
					l.onMapStatusChange(s);
					l.onMapStatusChangeFinish(s);
				}
			}
		});
	}

	private float clamp(float zoom) {
		return Math.max(minZoom, Math.min(maxZoom, zoom));
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusListener = listener;
	}

	public Projection getProjection() {
		return new Projection(status, view);
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public MyLocationData getLocationData() {
		return myLocationData;
	}

	/** Removes every marker and the info window. */
	public void clear() {
		markers.clear();
		infoWindow = null;
	}

	public Marker addOverlay(OverlayOptions options) {
		// Every overlay is cast to MarkerOptions, so any other OverlayOptions throws
		// ClassCastException here, while Baidu's map also accepts overlays such as polylines and
		// circles.
		MarkerOptions o = (MarkerOptions) options;
		Marker marker = new Marker(o.title, o.position, o.icon);
		markers.add(marker);
		return marker;
	}

	public List<Marker> getMarkers() {
		return new ArrayList<Marker>(markers);
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
	}

	public void hideInfoWindow() {
		infoWindow = null;
	}

	public InfoWindow getInfoWindow() {
		return infoWindow;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	/** A tap on a marker. */
	public boolean performMarkerClick(Marker marker) {
		return markerClickListener != null && markerClickListener.onMarkerClick(marker);
	}

	/** A tap on the map outside markers and the info window. */
	public void performMapClick(LatLng point) {
		if (mapClickListener != null) {
			mapClickListener.onMapClick(point);
		}
	}

	/** A tap on the shown info window. */
	public void performInfoWindowClick() {
		if (infoWindow != null && infoWindow.listener != null) {
			infoWindow.listener.onInfoWindowClick();
		}
	}
}
