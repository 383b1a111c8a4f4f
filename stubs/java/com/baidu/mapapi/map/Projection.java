/* Stand-in for the Baidu map SDK's Projection (a renderer, no served jar): a linear mapping with the map
 * target at the screen centre (the map fills the screen), 256-px tiles at the current zoom. */
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.util.DisplayMetrics;

import com.baidu.mapapi.model.LatLng;

public class Projection {
	private final LatLng target;
	private final double degPerPx;
	private final double latDegPerPx;
	private final double cx;
	private final double cy;

	Projection(MapStatus status, MapView view) {
		target = status.target;
		degPerPx = 360.0 / (256.0 * Math.pow(2, status.zoom));
		// Flat per-degree scales stand in for the SDK's Mercator projection, with the cosine taken
		// only at the target's latitude, so the mapping holds only near the centre.
		latDegPerPx = degPerPx * Math.cos(Math.toRadians(target.latitude));
		DisplayMetrics dm = view.getResources().getDisplayMetrics();
		cx = dm.widthPixels / 2;
		cy = dm.heightPixels / 2;
	}

	public Point toScreenLocation(LatLng point) {
		return new Point((int) Math.round(cx + (point.longitude - target.longitude) / degPerPx),
				(int) Math.round(cy - (point.latitude - target.latitude) / latDegPerPx));
	}

	public LatLng fromScreenLocation(Point point) {
		return new LatLng(target.latitude - (point.y - cy) * latDegPerPx, target.longitude + (point.x - cx) * degPerPx);
	}
}
