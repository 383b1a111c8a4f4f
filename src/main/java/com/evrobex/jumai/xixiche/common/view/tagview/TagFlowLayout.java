/*
 * Lays out one view per adapter item and keeps track of which positions are selected. setAdapter
 * clears both the views and the selection, then builds every view and gives each a click handler
 * that calls toggle with its fixed position. toggle updates the shared selected set and the view's
 * selected state, and only when something changed does it pass the listener a sorted copy.
 */
package com.evrobex.jumai.xixiche.common.view.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.Set;
import java.util.TreeSet;

/**
 * FlowLayout of tags from a TagAdapter. A tap selects or unselects a tag (shown as the view's
 * selected state), up to the maximum count, and reports the selected positions.
 */
public class TagFlowLayout extends FlowLayout {

	public interface OnSelectListener {
		void onSelected(Set<Integer> selectPosSet);
	}

	/**
	 * Any negative value turns the limit off; 0 blocks every new selection.
	 */
	private int maxSelectCount = -1;

	private final Set<Integer> selected = new TreeSet<Integer>();

	private OnSelectListener onSelectListener;

	public TagFlowLayout(Context context) {
		super(context);
	}

	public TagFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * -1 (the default) means no limit.
	 */
	public void setMaxSelectCount(int count) {
		maxSelectCount = count;
	}

	public void setOnSelectListener(OnSelectListener listener) {
		onSelectListener = listener;
	}

	public void setAdapter(TagAdapter<?> adapter) {
		removeAllViews();
		selected.clear();
		for (int i = 0; i < adapter.getCount(); i++) {
			addTag(adapter, i);
		}
	}

	private <T> void addTag(TagAdapter<T> tagAdapter, final int position) {
		View tag = tagAdapter.getView(this, position, tagAdapter.getItem(position));
		tag.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle(v, position);
			}
		});
		addView(tag);
	}

	private void toggle(View tag, int position) {
		// At the limit, a tap on an unselected tag does nothing and fires no callback. With a
		// limit of 2 and {0, 3} selected, tapping 5 reaches the final return, while tapping 3
		// leaves {0}.
		if (selected.contains(position)) {
			selected.remove(position);
			tag.setSelected(false);
		} else if (maxSelectCount < 0 || selected.size() < maxSelectCount) {
			selected.add(position);
			tag.setSelected(true);
		} else {
			return;
		}
		if (onSelectListener != null) {
			// The listener gets a copy, so it may keep or change the set without touching the
			// selection.
			onSelectListener.onSelected(new TreeSet<Integer>(selected));
		}
	}
}
