/* Stand-in for the Baidu map SDK's MapStatusUpdate (a renderer, no served jar): a new target and/or zoom
 * (null / NaN keep the current value). */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
	final LatLng target;
	final float zoom;

	MapStatusUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
