/*
 * Shows the guide layouts in a ViewPager and ends the guide from the skip button or the last
 * page's button. All pages are inflated up front without a parent and kept in pages. The pager
 * adapter adds a page to the container when it is needed and removes it again, so each view has at
 * most one parent. Both buttons go through btnClick, which uses the launching intent to decide
 * whether the guide is a first run.
 */
package com.evrobex.jumai.xixiche.splash.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrobex.jumai.xixiche.BaseActivity;
import com.evrobex.jumai.xixiche.R;
import com.evrobex.jumai.xixiche.common.config.Config;
import com.evrobex.jumai.xixiche.common.util.TAPreferenceConfig;
import com.evrobex.jumai.xixiche.main.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * The four guide pages. Skip, or the last page's button, ends the guide: opened from a screen
 * (extra isNotFromLogin) it just closes; on first run it marks the guide as seen and opens the
 * main screen.
 */
public class GuideActivity extends BaseActivity {

	@ViewInject(id = R.id.viewpager)
	ViewPager viewPager;

	@ViewInject(id = R.id.guide_skip, click = "btnClick")
	TextView guideSkip;

	private final List<View> pages = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		LayoutInflater inflater = LayoutInflater.from(this);
		int[] layouts = { R.layout.what_new_one, R.layout.what_new_two, R.layout.what_new_three, R.layout.what_new_four };
		for (int layout : layouts) {
			pages.add(inflater.inflate(layout, viewPager, false));
		}
		// layouts.length - 1 is 3, the fourth page, and only that page carries the button.
		pages.get(layouts.length - 1).findViewById(R.id.btn_experience).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnClick(v);
			}
		});
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself, so a match is by identity.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	/**
	 * Skip and the last page's button.
	 */
	public void btnClick(View v) {
		// A missing extra counts as a first run: the flag is cleared so the guide counts as seen,
		// and the main screen starts before this one closes.
		if (!getIntent().getBooleanExtra("isNotFromLogin", false)) {
			TAPreferenceConfig.getPreferenceConfig(this).setBoolean(Config.ISFIRSTIN, false);
			startActivity(new Intent(this, MainActivity.class));
		}
		finish();
	}
}
