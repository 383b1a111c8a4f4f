/*
 * A wrapping row layout. onMeasure and onLayout walk the visible children in the same order with
 * the same wrap rule, so the places given in onLayout fit the size that was measured. Children are
 * 8 dp apart horizontally and lines are 8 dp apart vertically. Each line is as tall as its tallest
 * child.
 */
package com.evrobex.jumai.xixiche.common.view.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right, starting a new line when one does not fit.
 */
public class FlowLayout extends ViewGroup {

	private final int spacing;

	public FlowLayout(Context context) {
		this(context, null);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This is 8 dp in pixels, for example 24 on a screen of density 3.
		spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
		// With no width limit, every child stays on one line.
		boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		int width = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth();
			// A child that is first on its line never wraps, so every line holds at least one
			// child. For example, with width 300, no padding and spacing 8: children of 140 and
			// 140 fit, because the second starts at 148 and ends at 288; a third would start at
			// 296 and wraps.
			if (bounded && x > getPaddingLeft() && x + w + getPaddingRight() > maxWidth) {
				x = getPaddingLeft();
				y += lineHeight + spacing;
				lineHeight = 0;
			}
			x += w + spacing;
			// Taking off the trailing spacing leaves the last child's right edge plus the right
			// padding.
			width = Math.max(width, x - spacing + getPaddingRight());
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(y + lineHeight + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxWidth = r - l;
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// This is the same wrap test as in onMeasure, against the width actually given.
			// Neither pass reads the children's margins.
			if (x > getPaddingLeft() && x + w + getPaddingRight() > maxWidth) {
				x = getPaddingLeft();
				y += lineHeight + spacing;
				lineHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w + spacing;
			lineHeight = Math.max(lineHeight, h);
		}
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		// checkLayoutParams requires MarginLayoutParams, so XML margin attributes are accepted.
		// The default size is wrap content in both directions.
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return new MarginLayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(LayoutParams p) {
		return p instanceof MarginLayoutParams;
	}
}
