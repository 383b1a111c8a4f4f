/* Stand-in for the Baidu map SDK's BitmapDescriptor (a renderer, no served jar): a marker or info-window
 * image, kept as the given bitmap (may be null) or view; nothing is drawn. */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.view.View;

public class BitmapDescriptor {
	private final Bitmap bitmap;
	private final View view;

	BitmapDescriptor(Bitmap bitmap, View view) {
		this.bitmap = bitmap;
		this.view = view;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	/** The view given to fromView, or null. */
	public View getView() {
		return view;
	}
}
