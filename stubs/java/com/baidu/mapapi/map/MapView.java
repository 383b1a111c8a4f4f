/* Stand-in for the Baidu map SDK's MapView (a renderer, no served jar): a FrameLayout holding the four
 * children the SDK's view has ([0] render view, [1] logo, [2] ZoomControls, [3] scale) and its BaiduMap.
 * Nothing is drawn. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ZoomControls;

public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap(this);
	private final View scale;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addView(new View(context));
		addView(new ImageView(context));
		addView(new ZoomControls(context));
		scale = new View(context);
		addView(scale);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void showScaleControl(boolean show) {
		scale.setVisibility(show ? VISIBLE : GONE);
	}

	/**
	 * These three are empty here, while the SDK's MapView resumes, pauses and releases its map
	 * rendering in these lifecycle calls.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}
}
