/*
 * Adds nothing to RoundAngleImageView. Both constructors pass their arguments straight to it; the
 * second lets the view be inflated from XML.
 */
package com.evrobex.jumai.xixiche.main.view;

import android.content.Context;
import android.util.AttributeSet;

import com.evrobex.jumai.xixiche.common.view.RoundAngleImageView;

/**
 * Photo of a list row, with rounded corners.
 */
public class RoundImageView extends RoundAngleImageView {

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
