/*
 * An avatar view: the rounded clip of RoundAngleImageView with a radius of half the shorter side.
 * This gives a circle on a square view and a pill shape otherwise.
 */
package com.evrobex.jumai.xixiche.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ImageView drawn as a circle (avatars).
 */
public class CircleImageView extends RoundAngleImageView {

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected float getRadius(int width, int height) {
		return Math.min(width, height) / 2f;
	}
}
