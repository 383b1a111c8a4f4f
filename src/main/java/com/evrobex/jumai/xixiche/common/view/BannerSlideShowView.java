/*
 * Image slideshow built on a ViewPager with a row of dot indicators. setBinnerData installs the
 * adapter, page listener, touch handler and dots; start then runs ScrollTask every 8 seconds on a
 * single background thread, which advances currentItem and posts to handler so the pager moves on
 * the UI thread. Touch moves pause auto-scroll, a release restarts it, and a tap opens the current
 * page's url in WebviewActivity. currentItem is shared by both threads and changed under a lock on
 * binner_view.
 */
package com.evrobex.jumai.xixiche.common.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrobex.jumai.xixiche.R;
import com.evrobex.jumai.xixiche.WebviewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BannerSlideShowView extends FrameLayout {
	
	protected View view;
	protected ViewPager binner_view;
	protected TextView tv_title;
	protected LinearLayout page_dot;
	private ScheduledExecutorService scheduledExecutorService;
	private List<RoundAngleImageView> imageViews = new ArrayList<RoundAngleImageView>();
	/**
	 * X position of the last ACTION_DOWN, compared on release to tell a tap from a swipe.
	 */
	private float x = 0;
	private List<String> titles = new ArrayList<String>();
	private List<String> urls = new ArrayList<String>();
	private List<ImageView> dots = new ArrayList<ImageView>();
	private int currentItem = 0;
	private ImageLoadingListener imageLoadListener;

	public BannerSlideShowView(Context context) {
		super(context);
		initView();
	}

	public BannerSlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public BannerSlideShowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	protected void initView() {
		// With a non-null root, inflate attaches the layout to this view and returns it, so view
		// refers to this BannerSlideShowView itself.
		view = inflate(getContext(),R.layout.layout_banner_slideshow, this);
		binner_view = (ViewPager) view.findViewById(R.id.viewPager);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		page_dot = (LinearLayout) view.findViewById(R.id.page_dot);
	}

	public void setBinnerUrls(List<String> urls){
		this.urls = urls;
	}

	protected void setBinnerData(List<RoundAngleImageView> imageViews) {
		this.imageViews = imageViews;
		// An empty list installs nothing, and start also does nothing for it.
		if (imageViews.size() > 0) {
			binner_view.setAdapter(new MyAdapter());
			binner_view.setOnPageChangeListener(new MyPageChangeListener());
			binner_view.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View arg0, MotionEvent event) {
					// Since view is this widget, taps and auto-scroll pausing only work when it
					// carries one of these two ids.
					if (R.id.slideshowView == view.getId() || R.id.banner_advertisement == view.getId()) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							x = event.getX();
						}
						if (event.getAction() == MotionEvent.ACTION_MOVE) {
							stop();
						} else if (event.getAction() == MotionEvent.ACTION_UP) {
							// 滑动距离为0时点击
							if (event.getX() - x == 0 && urls != null
									&& urls.size() > currentItem) {
								// Reached on a release at the same x as the press, e.g. down at
								// 120 and up at 120; up at 121 counts as a swipe. An empty url
								// opens nothing.
								if (!TextUtils.isEmpty(urls.get(currentItem))) {
									getContext().startActivity(new Intent(getContext(),WebviewActivity.class)
									.putExtra("url", urls.get(currentItem)));
								}
							}
							start();
						}
					}
					// Returning false leaves the event to the ViewPager, so swiping still works.
					return false;
				}
			});


			dots.clear();
			page_dot.removeAllViews();
			for (int i = 0; i < imageViews.size(); i++) {
				ImageView view = new ImageView(getContext());
				view.setImageResource(R.drawable.dot_black);
				view.setId(i);
				view.setPadding(0, 0, 0, 0);
				dots.add(view);
				page_dot.setOrientation(LinearLayout.HORIZONTAL);
				page_dot.addView(view);
			}
			dots.get(0).setImageResource(R.drawable.dot_white);
		}
	}

	public void start() {
		if (imageViews.size() > 0) {
			// 防止重复启动多个轮播任务
			stop();
			scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
			// The first advance comes 8 seconds after start, then every 8 seconds.
			scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 8, 8, TimeUnit.SECONDS);
		}
	}

	public void stop() {
		if (scheduledExecutorService != null
				&& !scheduledExecutorService.isShutdown()) {
			// Shutdown cancels the periodic task; the next start makes a new executor rather than
			// reusing this one.
			scheduledExecutorService.shutdown();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Nothing else stops auto-scroll, so its thread ends when the dialog or screen closes.
		stop();
		super.onDetachedFromWindow();
	}

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Position of the currently white dot, turned black when another page is selected.
		 */
		private int oldPosition = 0;

		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageSelected(int position) {
			// ScrollTask changes currentItem under the same lock on the executor thread.
			synchronized (binner_view) {
				currentItem = position;
			}
			if (titles != null && titles.size() > 0) {
				tv_title.setText(titles.get(position));
			}
			dots.get(oldPosition).setImageResource(R.drawable.dot_black);
			dots.get(position).setImageResource(R.drawable.dot_white);
			oldPosition = position;
		}
	}

	/**
	 * Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
	 */
	public int calculateDpToPx(int padding_in_dp) {
		final float scale = getResources().getDisplayMetrics().density;
		int padding_in_px = (int) (padding_in_dp * scale + 0.5f);
		return padding_in_px;
	}
	
	public class ScrollTask implements Runnable {
		public void run() {
			synchronized (binner_view) {
				// Wraps to the first page: with 3 pages, item 2 advances to 0.
				currentItem = (currentItem + 1) % imageViews.size();
				handler.obtainMessage().sendToTarget();
			}
		}
	}

	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * constructs this view; setCurrentItem runs there, not on the executor thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			binner_view.setCurrentItem(currentItem);
		};
	};

	private class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(imageViews.get(position));
			return imageViews.get(position);
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Without a listener, the PagerAdapter default forwards to the View overload above,
			// which adds the prebuilt view.
			return imageLoadListener != null ? imageLoadListener.loading(container,position) : super.instantiateItem(container, position);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}
		
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

	}

	public void setImageLoadListener(ImageLoadingListener imageLoadListener) {
		this.imageLoadListener = imageLoadListener;
	}

	/**
	 * An implementation must add the page to container and return the view as its key, matching
	 * isViewFromObject and destroyItem.
	 */
	public interface ImageLoadingListener {
		public Object loading(ViewGroup container, int position);
	}

}
