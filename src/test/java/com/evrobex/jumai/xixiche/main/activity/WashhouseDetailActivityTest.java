/*
 * Tests the wash-house detail screen and its review list against the backend. Tests reach the
 * screen either from the main list through mainList, or by building it directly with a vcid extra.
 * The LocationClient location picks which city's houses appear, and the @After resets it to
 * Shanghai so later tests see the default list. reviewHouse11 builds review data through the
 * service classes directly. withText finds a view by its exact text, so rows without ids can be
 * clicked.
 */
package com.evrobex.jumai.xixiche.main.activity;

import static com.evrobex.jumai.xixiche.AppTestSupport.next;
import static com.evrobex.jumai.xixiche.AppTestSupport.texts;
import static com.evrobex.jumai.xixiche.AppTestSupport.waitForText;
import static com.evrobex.jumai.xixiche.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import backend.BackendServer;

import com.baidu.location.LocationClient;
import com.evrobex.jumai.xixiche.AppTestSupport;
import com.evrobex.jumai.xixiche.R;
import com.evrobex.jumai.xixiche.common.view.SlideShowView;
import com.evrobex.jumai.xixiche.splash.activity.SplashActivity;
import com.syberel.common.facade.impl.BusinessServiceProviderImpl;
import com.syberel.common.facade.impl.ProductServiceProviderImpl;
import com.syberel.common.facade.impl.UserServiceProviderImpl;
import com.syberel.common.facade.model.CreateOrder;
import com.syberel.common.facade.model.MyCouponDetail;
import com.syberel.common.facade.model.UserModel;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 5: a wash house's detail and reviews, dialling it and navigating to it. */
@RunWith(RobolectricTestRunner.class)
public class WashhouseDetailActivityTest {

	private final BackendServer server = AppTestSupport.SERVER;

	/** Opens the main screen from the launcher and waits for the wash-house list to show the house. */
	public static ListView mainList(Activity[] main, String house) {
		// Reading SERVER here brings the backend up before the splash screen's first request.
		assertNotNull(AppTestSupport.SERVER);
		// The splash hands over to MainActivity; its list button then loads the houses near the
		// current location.
		main[0] = next(Robolectric.buildActivity(SplashActivity.class).setup().get(), MainActivity.class);
		main[0].findViewById(R.id.btn_washhouse_list).performClick();
		waitForText(main[0], house);
		return (ListView) main[0].findViewById(R.id.lv_washhouse);
	}

	/** The view under root that shows exactly this text. */
	static View withText(View root, String text) {
		// Depth-first search in child order: returns the first exact match, or null when there is
		// none.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@After
	public void backToShanghai() {
		// Restores the default city, so tests that run after this one find the Shanghai houses.
		LocationClient.setLocation(31.2304, 121.4737, 30, "上海市");
	}

	@Test
	public void detailFromListDialAndNavigate() throws Exception {
		// Located in Beijing, so the list shows a Beijing house.
		LocationClient.setLocation(39.915, 116.411, 30, "北京市");
		Activity[] main = new Activity[1];
		mainList(main, "王府井洗车店").performItemClick(null, 1, 0);
		final WashhouseDetailActivity detail = next(main[0], WashhouseDetailActivity.class);
		waitForText(detail, "北京市东城区王府井大街88号");
		String shown = texts(detail.getWindow().getDecorView());
		// Each assertion passes the whole screen text as its message, so a failure prints what was
		// shown.
		assertTrue(shown, shown.contains("王府井洗车店") && shown.contains("45.00") && shown.contains("北京45元洗车券"));
		assertTrue(shown, shown.contains("王先生\n速度快") && shown.contains("评价（1）"));
		// With a single review, there is no "more" row.
		assertFalse(shown, shown.contains("查看更多评价"));
		assertEquals(5, ((RatingBar) detail.findViewById(R.id.review_star)).getRating(), 0.01);

		// a tap on the slideshow restarts its auto-scroll on one thread, ending the previous one
		Field executor = SlideShowView.class.getDeclaredField("scheduledExecutorService");
		executor.setAccessible(true);
		ExecutorService scrolling = (ExecutorService) executor.get(detail.findViewById(R.id.slideshowView));
		View slides = detail.findViewById(R.id.viewPager);
		// A down and an up at the same point make a tap.
		slides.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
		slides.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 50, 0));
		assertTrue(scrolling.isShutdown());

		detail.findViewById(R.id.dial_telephone).performClick();
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:010-65200007", dial.getDataString());

		// Only Baidu Maps is installed, so the navigation sheet lists it and not Amap.
		PackageInfo baidu = new PackageInfo();
		baidu.packageName = "com.baidu.BaiduMap";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baidu);
		// The top-bar right button is polled until it becomes clickable, and only then pressed.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return detail.findViewById(R.id.btn_public_topbar_right).isClickable();
			}
		});
		detail.findViewById(R.id.btn_public_topbar_right).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		String items = texts(sheet.getWindow().getDecorView());
		assertTrue(items, items.contains("百度地图") && !items.contains("高德地图"));
		// Picking the item closes the sheet and starts a route intent aimed at the Baidu package,
		// with the house's coordinates as the destination.
		withText(sheet.getWindow().getDecorView(), "百度地图").performClick();
		assertFalse(sheet.isShowing());
		Intent route = shadowOf(detail).getNextStartedActivity();
		assertEquals("com.baidu.BaiduMap", route.getPackage());
		assertTrue(route.getDataString(), route.getDataString().contains("destination=latlng:39.915,116.411"));
	}

	/** Five users each buy five tickets, wash at house 11 (广州) and review it: 25 reviews. */
	private void reviewHouse11() throws Exception {
		UserServiceProviderImpl users = new UserServiceProviderImpl();
		for (int n = 11; n <= 15; n++) {
			// For n = 11 to 15, this gives five distinct phones ending in 11 to 15.
			String phone = "137200000" + n;
			users.loginWithPhone(phone);
			UserModel user = users.login(phone, server.smsCode(phone), "", "广州");
			CreateOrder order = users.createOrder(null, user.getId(), 5, 5, "粤A12345", "广州");
			users.finishOrder(order.getOrderno(), "粤A12345");
			// Every ticket returned is used at house 11 and then reviewed once, giving five
			// reviews per user and 25 in all.
			for (MyCouponDetail ticket : users.getMyCouponList(user.getId(), 1, 0, 20)) {
				new ProductServiceProviderImpl().useCoupons(11, ticket.getPassword());
				new BusinessServiceProviderImpl().addReview(11, 4, "", "评价" + n, user.getId(), 1, ticket.getPassword());
			}
		}
	}

	/** More than three reviews: three with masked phones and a "more" row; the list pages by 20 to its end. */
	@Test
	public void moreReviewsPageToTheEnd() throws Exception {
		reviewHouse11();
		// Built directly with the vcid and distance extras, bypassing the list.
		WashhouseDetailActivity detail = Robolectric.buildActivity(WashhouseDetailActivity.class,
				new Intent().putExtra("vcid", 11).putExtra("distance", 2.0)).setup().get();
		waitForText(detail, "查看更多评价");
		String shown = texts(detail.getWindow().getDecorView());
		// Each user wrote five reviews and only three show, so all three come from the last user
		// (0015) and none from the one before (0014).
		assertTrue(shown, shown.contains("137****0015\n评价15") && shown.contains("评价（25）") && !shown.contains("137****0014"));
		withText(detail.getWindow().getDecorView(), "查看更多评价").performClick();
		ReviewListActivity reviews = next(detail, ReviewListActivity.class);
		final ListView list = (ListView) reviews.findViewById(R.id.lv_review);
		// The footer makes the adapter a HeaderViewListAdapter. The wrapped adapter's count leaves
		// the footer out.
		final HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getWrappedAdapter().getCount() == 20;
			}
		});
		// The last position is the footer row.
		View footer = rows.getView(rows.getCount() - 1, null, list);
		assertEquals(View.GONE, footer.findViewById(R.id.loadFull).getVisibility());
		// The first page holds 20 of the 25 reviews. Tapping "more" loads the remaining 5, after
		// which the footer hides "more" and shows the fully-loaded view.
		footer.findViewById(R.id.more).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getWrappedAdapter().getCount() == 25;
			}
		});
		assertEquals(View.VISIBLE, footer.findViewById(R.id.loadFull).getVisibility());
		assertEquals(View.GONE, footer.findViewById(R.id.more).getVisibility());
	}

	/** A refused detail call shows the server's message; dialling and reporting then do nothing. */
	@Test
	public void unknownHouseShowsServerMessage() {
		// vcid 99 is refused by the backend, and its own message is shown as a toast.
		Activity detail = Robolectric.buildActivity(WashhouseDetailActivity.class, new Intent().putExtra("vcid", 99)).setup().get();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "洗车店不存在".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		detail.findViewById(R.id.dial_telephone).performClick();
		detail.findViewById(R.id.report_error).performClick();
		// With no house loaded, neither button starts an activity.
		assertNull(shadowOf(detail).getNextStartedActivity());
	}
}
