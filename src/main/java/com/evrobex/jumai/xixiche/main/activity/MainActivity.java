/*
 * Runs the app's main screen: a ViewPager with four pages (wash houses, coupons, car tickets,
 * account) and four bottom tabs whose clicks go through btnClick to pick a page and restyle the
 * tabs. onCreate reads the "ticketName", "underPrice" and "comefrom" extras before initView, and
 * showDetails uses them to choose the wash-house fragment for page 0. The account tab checks the
 * stored userId. Without one it opens LoginActivity, and onActivityResult picks the page on
 * return. Back must be pressed twice within 2000 ms to exit, tracked by a static flag that
 * mHandler clears.
 */
package com.evrobex.jumai.xixiche.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrobex.jumai.xixiche.BaseActivity;
import com.evrobex.jumai.xixiche.R;
import com.evrobex.jumai.xixiche.common.config.Config;
import com.evrobex.jumai.xixiche.common.util.CustomToast;
import com.evrobex.jumai.xixiche.common.util.TAIConfig;
import com.evrobex.jumai.xixiche.common.util.TAPreferenceConfig;
import com.evrobex.jumai.xixiche.login.LoginActivity;
import com.evrobex.jumai.xixiche.main.fragment.AccountFragment;
import com.evrobex.jumai.xixiche.main.fragment.CarTicketFragment;
import com.evrobex.jumai.xixiche.main.fragment.CouponFragment;
import com.evrobex.jumai.xixiche.main.fragment.WashHouseFragment;
import com.evrobex.jumai.xixiche.main.fragment.WashHouseUnderPriceFragment;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 
 * @说明: 主页面
 */
public class MainActivity extends BaseActivity {

	/**
	 * Pages sit in the order showDetails adds them: 0 wash house, 1 coupon, 2 car ticket, 3
	 * account. This differs from the tab order, so the tab handlers map each tab to its index
	 * explicitly.
	 */
	@ViewInject(id = R.id.pager)
	ViewPager mPager;

	/**
	 * The click attribute routes taps on this tab layout to btnClick, as with the other three tab
	 * layouts.
	 */
	@ViewInject(click = "btnClick", id = R.id.layout_item_one)
	LinearLayout layoutWashHouse;

	@ViewInject(click = "btnClick", id = R.id.layout_item_two)
	LinearLayout layoutCard;

	@ViewInject(click = "btnClick", id = R.id.layout_item_three)
	LinearLayout layoutCoupon;

	@ViewInject(click = "btnClick", id = R.id.layout_item_four)
	LinearLayout layoutAccount;

	// 洗车点
	@ViewInject(id = R.id.btn_item_one)
	ImageView btnWashHouse;

	@ViewInject(id = R.id.tv_item_one)
	TextView tvWashHouse;

	// 爱车票
	@ViewInject(id = R.id.btn_item_two)
	ImageView btnCard;

	@ViewInject(id = R.id.tv_item_two)
	TextView tvCard;

	// 优惠券
	@ViewInject(id = R.id.btn_item_three)
	ImageView btnCoupon;

	@ViewInject(id = R.id.tv_item_three)
	TextView tvCoupon;

	// 我的
	@ViewInject(id = R.id.btn_item_four)
	ImageView btnAccount;

	@ViewInject(id = R.id.tv_item_four)
	TextView tvAccount;

	// 没有阅读的爱车票数量
	@ViewInject(id = R.id.unread_card_count)
	TextView unreadCardCount;

	private MyAdapter mAdapter;

	/**
	 * Filled only by showDetails and read by MyAdapter, so the pager's page count is this list's
	 * size.
	 */
	private ArrayList<Fragment> pagerItemList = new ArrayList<Fragment>();

	/**
	 * Passed to WashHouseUnderPriceFragment only when ticketName is non-empty. It defaults to 0.0
	 * when the extra is absent.
	 */
	private double underPrice = 0.00D;
	
	/**
	 * getStringExtra yields null when the extra is missing, and TextUtils.isEmpty treats null and
	 * "" alike, so both mean "no ticket".
	 */
	private String ticketName = "";
	
	/**
	 * Forwarded only to WashHouseFragment, which is used when ticketName is empty. It defaults to
	 * false.
	 */
	private boolean comefrom;

	/**
	 * Each tab branch gives the chosen tab its "_on" icon and a yellow label, resets the other
	 * three to normal icons and gray labels, then selects that tab's pager index.
	 */
	public void btnClick(View v) {
		switch (v.getId()) {

		case R.id.layout_item_one: // 首页
			showWashFragment();
			break;

		case R.id.layout_item_two: // 爱车票
			btnWashHouse.setImageResource(R.drawable.tab_map);
			btnCard.setImageResource(R.drawable.tab_card_on);
			btnCoupon.setImageResource(R.drawable.tab_coupon);
			btnAccount.setImageResource(R.drawable.tab_personal);
			tvWashHouse.setTextColor(getResources().getColor(R.color.gray));
			tvCard.setTextColor(getResources().getColor(R.color.yellow));
			tvCoupon.setTextColor(getResources().getColor(R.color.gray));
			tvAccount.setTextColor(getResources().getColor(R.color.gray));
			// The second tab (car tickets) maps to pager index 2, because showDetails adds the car
			// ticket fragment third.
			mPager.setCurrentItem(2);
			break;

		case R.id.layout_item_three: // 优惠券
			btnWashHouse.setImageResource(R.drawable.tab_map);
			btnCard.setImageResource(R.drawable.tab_card);
			btnCoupon.setImageResource(R.drawable.tab_coupon_on);
			btnAccount.setImageResource(R.drawable.tab_personal);
			tvWashHouse.setTextColor(getResources().getColor(R.color.gray));
			tvCard.setTextColor(getResources().getColor(R.color.gray));
			tvCoupon.setTextColor(getResources().getColor(R.color.yellow));
			tvAccount.setTextColor(getResources().getColor(R.color.gray));
			// The third tab (coupons) maps to pager index 1, the second fragment added.
			mPager.setCurrentItem(1);
			break;

		case R.id.layout_item_four: // 我的
			TAIConfig mConfig = TAPreferenceConfig
					.getPreferenceConfig(MainActivity.this);
			// A stored userId of 0, or no stored value at all, means no user is logged in.
			if (mConfig.getInt("userId", 0) == 0) {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, LoginActivity.class);
				// The result comes back to onActivityResult under this same request code, which
				// then picks the page to show.
				startActivityForResult(intent, Config.LoginConstant.LOGIN_ACCOUNT_REQUESTCODE);
			} else {
				showAccountFragment();
			}
			break;
		default:
			showDetails(0);
			break;
		}
	}

	/**
	 * 显示洗车点列表
	 */
	private void showWashFragment() {
		btnWashHouse.setImageResource(R.drawable.tab_map_on);
		btnCard.setImageResource(R.drawable.tab_card);
		btnCoupon.setImageResource(R.drawable.tab_coupon);
		btnAccount.setImageResource(R.drawable.tab_personal);
		tvWashHouse.setTextColor(getResources().getColor(R.color.yellow));
		tvCard.setTextColor(getResources().getColor(R.color.gray));
		tvCoupon.setTextColor(getResources().getColor(R.color.gray));
		tvAccount.setTextColor(getResources().getColor(R.color.gray));
		mPager.setCurrentItem(0);
	}

	/**
	 * 显示我的页面
	 */
	private void showAccountFragment() {
		btnWashHouse.setImageResource(R.drawable.tab_map);
		btnCard.setImageResource(R.drawable.tab_card);
		btnCoupon.setImageResource(R.drawable.tab_coupon);
		btnAccount.setImageResource(R.drawable.tab_personal_on);
		tvWashHouse.setTextColor(getResources().getColor(R.color.gray));
		tvCard.setTextColor(getResources().getColor(R.color.gray));
		tvCoupon.setTextColor(getResources().getColor(R.color.gray));
		tvAccount.setTextColor(getResources().getColor(R.color.yellow));
		mPager.setCurrentItem(3);
	}

	/**
	 * 创建四个fragment并设置到ViewPager
	 */
	private void showDetails(int index) {
		
		Fragment fgWashHouse = null;
		// Example: launched with ticketName "A" and underPrice 15.0, page 0 is a
		// WashHouseUnderPriceFragment given both values; launched with no ticketName, it is a
		// WashHouseFragment given comefrom.
		if(TextUtils.isEmpty(ticketName)) {
			fgWashHouse = new WashHouseFragment();
			((WashHouseFragment) fgWashHouse).setComefrom(comefrom);
		} else {
			fgWashHouse = new WashHouseUnderPriceFragment();
			((WashHouseUnderPriceFragment) fgWashHouse).setUnderPrice(underPrice);
			((WashHouseUnderPriceFragment) fgWashHouse).setTicketName(ticketName);
		}
		
		Fragment fgCoupon = new CouponFragment();
		Fragment fgCard = new CarTicketFragment();
		Fragment fgAccount = new AccountFragment();

		// This add order fixes the indexes 0–3 that btnClick, showWashFragment and
		// showAccountFragment pass to setCurrentItem.
		pagerItemList.add(fgWashHouse);
		pagerItemList.add(fgCoupon);
		pagerItemList.add(fgCard);
		pagerItemList.add(fgAccount);

		mAdapter = new MyAdapter(getSupportFragmentManager());

		mPager.setAdapter(mAdapter);
	}

	/**
	 * Reads the activity's pagerItemList directly, so the list must be filled before the adapter
	 * is set on the pager.
	 */
	public class MyAdapter extends FragmentPagerAdapter {
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return pagerItemList.size();
		}

		@Override
		public Fragment getItem(int position) {
			// A position past the end of the list falls back to the first fragment instead of
			// throwing.
			if (position < pagerItemList.size()) {
				return pagerItemList.get(position);
			} else {
				return pagerItemList.get(0);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// The extras must be read before initView, because initView calls showDetails, which
		// depends on them.
		ticketName = getIntent().getStringExtra("ticketName");
		underPrice = getIntent().getDoubleExtra("underPrice", 0.00D);
		comefrom = getIntent().getBooleanExtra("comefrom", false);
		// The update check runs only for a normal launch, not when the screen was opened with a
		// ticket.
		if(TextUtils.isEmpty(ticketName)) {
			// Allows the update check to run on mobile data as well as WiFi.
			UmengUpdateAgent.setUpdateOnlyWifi(false); 
			UmengUpdateAgent.update(MainActivity.this);
		}

		initView();
	}

	/**
	 * 初始化界面控件
	 */
	private void initView() {
		// 设置默认显示洗车点列表
		btnWashHouse.setImageResource(R.drawable.tab_map_on);
		tvWashHouse.setTextColor(getResources().getColor(R.color.yellow));

		TAIConfig mConfig = TAPreferenceConfig
				.getPreferenceConfig(MainActivity.this);
		// The badge shows the sum of the two stored counts. Example: 2 and 3 show "5"; 0 and 0
		// hide the badge.
		int normalCardCount = mConfig.getInt("normalCardCount", 0);
		int couponCardCount = mConfig.getInt("couponCardCount", 0);
		if (normalCardCount + couponCardCount != 0) {
			unreadCardCount.setVisibility(View.VISIBLE);
			unreadCardCount.setText(String.valueOf((normalCardCount + couponCardCount)));
		} else {
			unreadCardCount.setVisibility(View.GONE);
		}
		showDetails(0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed without calling super, so the default back action does not
		// finish this activity; exit() decides instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Static, so its value is shared by every instance of this activity. exit() sets it and
	 * mHandler's delayed message clears it.
	 */
	private static boolean isExit = false;

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};

	/**
	 * Example: presses at 0 ms and 1500 ms close all activities. Presses at 0 ms and 2500 ms show
	 * the toast twice, because the reset message arrives at 2000 ms.
	 */
	private void exit() {
		if (!isExit) {
			isExit = true;
			CustomToast.showLongText(MainActivity.this, "再按一次退出喜洗车");
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			// Closes all activities through the application object held by BaseActivity.
			mApplication.exitAllActivity(MainActivity.this);
		}
	}

	/**
	 * 隐藏未读爱车票数量
	 */
	public void setAccountStatus() {
		// Only hides the unread badge; the stored counts are left unchanged.
		unreadCardCount.setVisibility(View.GONE);
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK leaves the current page as it is. userId is
		// read again because login may have stored it. If it is still 0, the wash-house page is
		// shown.
		if(requestCode == Config.LoginConstant.LOGIN_ACCOUNT_REQUESTCODE && resultCode == RESULT_OK) {
			TAIConfig mConfig = TAPreferenceConfig.getPreferenceConfig(MainActivity.this);
			if(mConfig.getInt("userId", 0) == 0) {
				showWashFragment();
			} else {
				showAccountFragment();
			}
		}
	}


}
