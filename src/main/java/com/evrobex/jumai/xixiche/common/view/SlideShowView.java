/*
 * Shows a horizontally swiping banner of image views with one dot per page and an optional title,
 * and moves to the next page every eight seconds. setBinnerData installs the pager adapter, page
 * listener, touch handling and dots, and start() then runs ScrollTask on a single-thread
 * scheduler. ScrollTask advances currentItem under a lock on the pager and posts to the handler,
 * so the pager moves on the thread that built the view. Dragging stops the timer and lifting the
 * finger restarts it, while a tap with no horizontal movement opens the current page's URL in
 * WebviewActivity; detaching from the window shuts the scheduler down.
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

/**
 * 广告栏 左右滑动框架
 */
public class SlideShowView extends FrameLayout {
	protected View view;
	protected ViewPager binner_view;
	protected TextView tv_title;
	protected LinearLayout page_dot;
	/**
	 * Page views in display order; the adapter, the dots and ScrollTask's wrap-around all take
	 * their size from this list.
	 */
	private List<ImageView> imageViews = new ArrayList<ImageView>();

	private ScheduledExecutorService scheduledExecutorService;
	// 当前轮播页
	private int currentItem = 0;

	/**
	 * X position of the last ACTION_DOWN, compared on ACTION_UP to tell a tap from a swipe.
	 */
	private float x = 0;

	/**
	 * onPageSelected shows titles.get(position) only when this list is non-null and non-empty.
	 */
	private List<String> titles = new ArrayList<String>();
	private List<String> urls = new ArrayList<String>();
	//指示点
	private List<ImageView> dots = new ArrayList<ImageView>();

	/**
	 * Created while the view is constructed, so messages are handled on that thread's looper;
	 * ScrollTask sends an empty message and this moves the pager to the currentItem the task has
	 * already advanced.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			binner_view.setCurrentItem(currentItem);
		}
	};

	public SlideShowView(Context context) {
		super(context);
		initView();
	}

	public SlideShowView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		initView();
	}
	public SlideShowView(Context context, AttributeSet attributeSet,int defStyle) {
		super(context, attributeSet,defStyle);
		initView();
	}

	protected void initView(){
		// With this view passed as root, inflate attaches the layout and returns this view itself,
		// so view.getId() in the touch listener is this view's own id.
		view = inflate(getContext(), R.layout.layout_slideshow, this);
		binner_view = (ViewPager) view.findViewById(R.id.viewPager);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		page_dot = (LinearLayout) view.findViewById(R.id.page_dot);
	}
	
	/**
	 * 设置点击后的url
	 */
	public void setBinnerUrls(List<String> urls){
		// Tapping page i opens urls.get(i); a null list, a list shorter than the page count, or an
		// empty entry means nothing opens.
		this.urls = urls;
	}

	/**
	 * 装填图片数据
	 */
	public void setBinnerData(List<ImageView> imageViews){
		// With an empty list nothing below runs, so the pager keeps any earlier adapter and dots.
		this.imageViews = imageViews;
		if(imageViews.size() > 0){
			binner_view.setAdapter(new MyAdapter());
			binner_view.setOnPageChangeListener(new MyPageChangeListener());
			binner_view.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Tap handling and timer control apply only when this view carries one of
					// these two ids.
					if(R.id.slideshowView==view.getId()||R.id.banner_advertisement==view.getId()){
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							x = event.getX();
						}
						if (event.getAction() == MotionEvent.ACTION_MOVE) {
							stop();
						}else if(event.getAction()==MotionEvent.ACTION_UP){
							// Exact comparison: a press at x 120.0 and a lift at 120.0 opens the
							// URL, but any shift, even 0.5 px, counts as a swipe; the timer
							// restarts in both cases.
							if ((event.getX() - x) == 0) {
								if(urls!=null&&urls.size()>currentItem&&!TextUtils.isEmpty(urls.get(currentItem))){
									getContext().startActivity(new Intent(getContext(),WebviewActivity.class).putExtra("url", urls.get(currentItem)));
								}
							}
							start();
						}
					}
					// Returning false leaves the event to the pager, so swiping still works.
					return false;
				}
			});
			// Dots are rebuilt from scratch, so calling this again with a new list does not append
			// to the old dots.
			dots.clear();
			page_dot.removeAllViews();
			for (int i = 0; i < imageViews.size(); i++){
				ImageView view = new ImageView(getContext());
				view.setImageResource(R.drawable.dot_black);
				// Each dot's id equals its page index.
				view.setId(i);
				view.setPadding(0, 0, 0, 0);
				dots.add(view);
				page_dot.setOrientation(LinearLayout.HORIZONTAL);
				page_dot.addView(view);
			}
			// The first dot starts highlighted to match oldPosition 0 in MyPageChangeListener.
			dots.get(0).setImageResource(R.drawable.dot_white);
		}
	}


	/**
	 * 开始轮播图切换
	 */
	public void start() {
		if(imageViews.size() > 0){
			// 防止重复启动多个轮播任务
			stop();
			scheduledExecutorService = Executors
					.newSingleThreadScheduledExecutor();
			// 每8秒钟切换一次图片显示
			scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 8,
					8, TimeUnit.SECONDS);
		}
	}

	public void stop() {
		if (null != scheduledExecutorService && !scheduledExecutorService.isShutdown()) {
			// shutdown lets a ScrollTask that is already running finish but cancels the later
			// periodic runs; start() builds a new executor rather than reusing this one.
			scheduledExecutorService.shutdown();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Nothing else stops auto-scroll, so its thread ends when the view leaves its window.
		stop();
		super.onDetachedFromWindow();
	}

	/**
	 * 把dp转换成像素
	 */
	public int calculateDpToPx(int padding_in_dp){
		final float scale = getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 5 dp at density 1.5 gives 7.5
		// + 0.5 = 8.0, so 8 px.
		int padding_in_px = (int) (padding_in_dp * scale + 0.5f);
		return padding_in_px;
	}


	private class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageViews.size();
		}

		/**
		 * Reached through super.instantiateItem below when no ImageLoadingListener is set; it adds
		 * the prepared view and returns that same view as the page key.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(imageViews.get(position));
			return imageViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are keyed by the view object itself, so whatever instantiateItem returns must
			// be the view it added.
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		/**
		 * With a listener set, the listener must add a view to the container and return that same
		 * view, because isViewFromObject compares by identity.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			if(imageLoadListener!=null){
				return imageLoadListener.loading(container, position);
			}else{
				return super.instantiateItem(container, position);
			}
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the adapter keeps no state across instance saves.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void finishUpdate(View arg0) {
		}
	}

	/**
	 * 当ViewPager中页面的状态发生改变时调用
	 * 
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Remembers the highlighted dot so each selection changes only two dots.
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
	 * Each run steps one page forward and wraps: with 3 images, currentItem 2 becomes (2 + 1) % 3
	 * = 0.
	 */
	public class ScrollTask implements Runnable {

		public void run() {
			synchronized (binner_view) {
				currentItem = (currentItem + 1) % imageViews.size();
				// Views may be changed only on the UI thread, so the page change is handed to
				// handler instead of being made here.
				handler.obtainMessage().sendToTarget();
			}
		}

	}

	/**
	 * When set, MyAdapter builds its pages through this listener instead of adding entries from
	 * imageViews.
	 */
	private ImageLoadingListener imageLoadListener;
	/**
	 * 监听图片加载回调，使用ViewPagert自定加载图片
	 */
	public void setImageLoadListener(ImageLoadingListener imageLoadListener) {
		this.imageLoadListener = imageLoadListener;
	}
	/**
	 * 监听图片加载类
	 */
	public interface ImageLoadingListener{
		/**
		 * Must add the view for position to container and return that view.
		 */
		public Object loading(ViewGroup container, int position);
	}
	
}
