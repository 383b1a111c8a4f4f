/*
 * Pull to refresh is a small state machine driven by touch events: DONE, PULL, RELEASE and
 * REFRESHING. The header sits hidden by a negative top padding equal to its height, and dragging
 * down reveals it. Releasing past its full height fires onRefresh, and the header stays open until
 * onRefreshComplete. Load more fires onLoad when the list stops at its footer or when the "more"
 * view is tapped. onLoadComplete and setResultSize decide which footer view shows. A refresh and a
 * load never start while the other is running.
 */
package com.evrobex.jumai.xixiche.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrobex.jumai.xixiche.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * ListView with a pull-to-refresh header (always item 0, so rows start at position 1) and a
 * load-more footer. After each page the caller reports its size: less than the page size means
 * everything is loaded, 0 means there is no data.
 */
public class RefreshListview extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}

	private static final int DONE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;

	private View header;
	private View arrow;
	private View refreshing;
	private TextView tip;
	private TextView lastUpdate;
	private View more;
	private View loading;
	private View loadFull;
	private View noData;

	private int headerHeight;
	private int state = DONE;
	/**
	 * -1 means no drag is being tracked. Otherwise this is the y at which the list was first seen
	 * at its top.
	 */
	private float startY = -1;
	private boolean isLoading;
	/**
	 * This starts true, so nothing loads before the first setResultSize.
	 */
	private boolean isLoadFull = true;
	/**
	 * This is -1 until the first page is reported, so neither the "all loaded" view nor the "no
	 * data" view shows at the start.
	 */
	private int resultSize = -1;
	private int pageSize = 20;

	private OnRefreshListener onRefreshListener;
	private OnLoadListener onLoadListener;

	public RefreshListview(Context context) {
		this(context, null);
	}

	public RefreshListview(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		header = inflater.inflate(R.layout.pull_to_refresh_header, this, false);
		arrow = header.findViewById(R.id.arrow);
		refreshing = header.findViewById(R.id.refreshing);
		tip = (TextView) header.findViewById(R.id.tip);
		lastUpdate = (TextView) header.findViewById(R.id.lastUpdate);
		// Zero specs mean UNSPECIFIED, so this gives the header's natural height before any
		// layout. That height both hides the header and sets the release threshold.
		header.measure(0, 0);
		headerHeight = header.getMeasuredHeight();
		// The header is not selectable (false), so it never acts as a clickable row.
		addHeaderView(header, null, false);

		View footer = inflater.inflate(R.layout.listview_footer, this, false);
		more = footer.findViewById(R.id.more);
		loading = footer.findViewById(R.id.loading);
		loadFull = footer.findViewById(R.id.loadFull);
		noData = footer.findViewById(R.id.noData);
		more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				load();
			}
		});
		addFooterView(footer, null, false);

		setOnScrollListener(this);
		setState(DONE);
		updateFooter();
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	public void setOnLoadListener(OnLoadListener listener) {
		onLoadListener = listener;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * The size of the page just fetched.
	 */
	public void setResultSize(int resultSize) {
		this.resultSize = resultSize;
		// For example, with a page size of 20: a page of 20 leaves "more" showing, a page of 7
		// marks everything loaded and shows loadFull, and a page of 0 shows noData.
		isLoadFull = resultSize < pageSize;
		updateFooter();
	}

	public void onRefreshComplete() {
		lastUpdate.setText(getContext().getString(R.string.lastUpdateTime,
				new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date())));
		setState(DONE);
	}

	public void onLoadComplete() {
		isLoading = false;
		updateFooter();
	}

	private void load() {
		// Skipping while a refresh runs keeps the two requests from overlapping. isLoading stays
		// true until the caller calls onLoadComplete.
		if (onLoadListener == null || isLoading || isLoadFull || state == REFRESHING) {
			return;
		}
		isLoading = true;
		updateFooter();
		onLoadListener.onLoad();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and the footer, so the last position is the footer. Loading
		// starts once the footer is in view and scrolling has stopped.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			load();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Tracking starts only when the header row is the first visible one, that is, when the
			// list is at its top.
			startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag that scrolls the list back to its top picks up tracking in the middle of the
			// gesture.
			if (startY < 0 && getFirstVisiblePosition() == 0) {
				startY = ev.getY();
			}
			if (startY >= 0 && state != REFRESHING && !isLoading) {
				// Halving the finger distance adds resistance. For example, with a header 100
				// high, a 150-pixel drag gives 75, state PULL and top padding -25; a 240-pixel
				// drag gives 120, state RELEASE and padding 20.
				int pull = (int) (ev.getY() - startY) / 2;
				if (pull > 0) {
					setState(pull >= headerHeight ? RELEASE : PULL);
					header.setPadding(0, pull - headerHeight, 0, 0);
					// Consuming the move stops ListView from scrolling while the header is being
					// dragged.
					return true;
				}
				if (state != DONE) {
					setState(DONE);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			startY = -1;
			// Without a refresh listener, a release only hides the header again. A refresh already
			// running is left alone until onRefreshComplete.
			if (state == RELEASE && onRefreshListener != null) {
				setState(REFRESHING);
				onRefreshListener.onRefresh();
			} else if (state != REFRESHING) {
				setState(DONE);
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void setState(int newState) {
		state = newState;
		arrow.setVisibility(state == REFRESHING ? GONE : VISIBLE);
		arrow.setRotation(state == RELEASE ? 180 : 0);
		refreshing.setVisibility(state == REFRESHING ? VISIBLE : GONE);
		tip.setText(state == RELEASE ? R.string.release_to_refresh
				: state == REFRESHING ? R.string.refreshing : R.string.pull_to_refresh);
		if (state == DONE) {
			// A negative top padding equal to the header's height hides the header above the list
			// top.
			header.setPadding(0, -headerHeight, 0, 0);
		} else if (state == REFRESHING) {
			// Zero padding keeps the whole header visible while the refresh runs.
			header.setPadding(0, 0, 0, 0);
		}
	}

	private void updateFooter() {
		loading.setVisibility(isLoading ? VISIBLE : GONE);
		more.setVisibility(!isLoading && !isLoadFull ? VISIBLE : GONE);
		// loadFull needs at least one row, and noData needs an empty page, so an empty list shows
		// only one message.
		loadFull.setVisibility(!isLoading && isLoadFull && resultSize > 0 ? VISIBLE : GONE);
		noData.setVisibility(!isLoading && resultSize == 0 ? VISIBLE : GONE);
	}
}
