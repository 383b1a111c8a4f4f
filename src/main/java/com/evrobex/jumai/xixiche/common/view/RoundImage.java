/*
 * Adds nothing to CircleImageView; as a separate view type, it draws as a circle like its parent.
 */
package com.evrobex.jumai.xixiche.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round image of an owner-benefit row.
 */
public class RoundImage extends CircleImageView {

	public RoundImage(Context context) {
		super(context);
	}

	public RoundImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
