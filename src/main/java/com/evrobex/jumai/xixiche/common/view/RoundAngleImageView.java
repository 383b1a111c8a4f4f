/*
 * Clips the image's drawing to a rounded rectangle the size of the view. Subclasses change only
 * getRadius, as CircleImageView does.
 */
package com.evrobex.jumai.xixiche.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn with rounded corners.
 */
public class RoundAngleImageView extends ImageView {

	private final Path clip = new Path();

	public RoundAngleImageView(Context context) {
		super(context);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The corner radius in pixels: a tenth of the shorter side.
	 */
	protected float getRadius(int width, int height) {
		// For example, a view 200 by 120 gets corners of radius 12.
		return Math.min(width, height) / 10f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = getRadius(getWidth(), getHeight());
		// The path object is reused but rebuilt on every draw, so a change of size takes effect.
		clip.reset();
		clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
		// save and restore confine the clip to this view's own content, so drawing done afterwards
		// on the same canvas is not clipped.
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
	}
}
