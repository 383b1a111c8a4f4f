/*
 * Drives the under-price page of the main screen, which lists only the wash houses that take a
 * ticket of a given price. Each test reaches that page either by following a coupon from the
 * coupon tab or by building MainActivity with "underPrice" and "ticketName" extras. It then reads
 * the page's house names through page() and names(), and waits on the asynchronous loads with
 * waitUntil. The two Guangzhou tests move LocationClient and always restore the Shanghai location
 * in finally, so the location never leaks into later tests.
 */
package com.evrobex.jumai.xixiche.main.fragment;

import static com.evrobex.jumai.xixiche.AppTestSupport.SERVER;
import static com.evrobex.jumai.xixiche.AppTestSupport.next;
import static com.evrobex.jumai.xixiche.AppTestSupport.texts;
import static com.evrobex.jumai.xixiche.AppTestSupport.waitForText;
import static com.evrobex.jumai.xixiche.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.baidu.location.LocationClient;
import com.evrobex.jumai.xixiche.R;
import com.evrobex.jumai.xixiche.main.activity.CouponDetailActivity;
import com.evrobex.jumai.xixiche.main.activity.MainActivity;
import com.evrobex.jumai.xixiche.main.activity.WashhouseDetailActivity;
import com.evrobex.jumai.xixiche.main.activity.WashhouseDetailActivityTest;
import com.evrobex.jumai.xixiche.splash.activity.GuideActivity;
import com.syberel.common.facade.model.VehicleCleaningAndProductList.VehicleCleaning;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Job 8: the wash houses that take a ticket of a given price. */
@RunWith(RobolectricTestRunner.class)
public class WashHouseUnderPriceFragmentTest {

	/** The under-price page (page 0) of a main screen. */
	private static View page(Activity main) {
		// Several pages of the main screen can hold views with the same ids, so later lookups
		// start from the under-price page itself: the ViewPager child that holds R.id.under_price.
		View view = main.findViewById(R.id.under_price);
		// Climbs one parent at a time until the parent is the ViewPager, so the view returned is
		// that pager's direct child. The cast assumes R.id.under_price sits inside a ViewPager.
		while (!(view.getParent() instanceof ViewPager)) {
			view = (View) view.getParent();
		}
		return view;
	}

	/** The names of the wash houses the page lists, in their order. */
	private static String names(View page) {
		ListView list = (ListView) page.findViewById(R.id.lv_washhouse);
		List<String> names = new ArrayList<String>();
		// Position 0 and the last position are skipped because the adapter wraps the houses in a
		// header and a footer row (see the HeaderViewListAdapter cast below). For example, a count
		// of 22 gives positions 1 to 20, which is 20 names.
		for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
			names.add(((VehicleCleaning) list.getAdapter().getItem(i)).getNickName());
		}
		// List.toString gives "[a, b, c]", the form the tests compare against string literals.
		return names.toString();
	}

	@Test
	public void housesForCouponPriceAndGuide() {
		// A one-element array so that mainList can hand back the main activity it built.
		Activity[] main = new Activity[1];
		WashhouseDetailActivityTest.mainList(main, "人民广场洗车店");
		main[0].findViewById(R.id.layout_item_three).performClick();
		final ListView coupons = (ListView) main[0].findViewById(R.id.lv_coupon);
		// The coupon list fills asynchronously, so the test waits for a first row before it taps
		// position 0.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return coupons.getAdapter().getCount() > 0;
			}
		});
		coupons.performItemClick(null, 0, 0);
		CouponDetailActivity coupon = next(main[0], CouponDetailActivity.class);
		waitForText(coupon, "25元洗车券");
		// Tapping the common-ticket row opens a second MainActivity that is limited to houses
		// taking this ticket's price.
		coupon.findViewById(R.id.rl_common_ticket).performClick();
		MainActivity under = next(coupon, MainActivity.class);
		waitForText(under, "静安寺快洗");
		// The page header repeats the ticket price with two decimals, even though the ticket name
		// says 25元.
		assertTrue(texts(page(under)).contains("可使用25.00元洗车券的洗车店"));
		assertEquals("[人民广场洗车店, 静安寺快洗, 徐家汇洗车坊]", names(page(under)));

		// The right top-bar button of this page opens the guide, not a list action.
		page(under).findViewById(R.id.btn_public_topbar_right).performClick();
		GuideActivity guide = next(under, GuideActivity.class);
		ViewPager pages = (ViewPager) guide.findViewById(R.id.viewpager);
		assertEquals(4, pages.getAdapter().getCount());
		// The experience button is tapped on the last of the four guide pages. The guide then
		// finishes without starting another screen.
		pages.setCurrentItem(3);
		guide.findViewById(R.id.btn_experience).performClick();
		assertTrue(guide.isFinishing());
		assertNull(shadowOf(guide).getNextStartedActivity());
	}

	/** A price below every house finds none; a price sort orders by price; three rows end the list. */
	@Test
	public void priceFilterSortAndListEnd() {
		Activity[] main = new Activity[1];
		WashhouseDetailActivityTest.mainList(main, "人民广场洗车店");
		// Page 0 also reacts to extras given straight to MainActivity. A price of 15.0 is below
		// every house, so the empty text shows.
		Activity none = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra("underPrice", 15.0).putExtra("ticketName", "15元洗车券")).setup().get();
		waitForText(none, "附近没有找到洗车店");

		Activity under = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra("underPrice", 25.0).putExtra("ticketName", "25元洗车券")).setup().get();
		waitForText(under, "人民广场洗车店");
		page(under).findViewById(R.id.btn_filter).performClick();
		// The sort choices live in a popup window rather than in the activity, so the list is
		// taken from the latest popup Robolectric recorded.
		ListView sorts = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.lv_sort);
		// Picks the fourth sort choice. The reordered list comes from a new load, so the test
		// polls names() instead of asserting at once.
		sorts.performItemClick(null, 3, 0);
		final View page = page(under);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "[静安寺快洗, 徐家汇洗车坊, 人民广场洗车店]".equals(names(page));
			}
		});
		ListView list = (ListView) page.findViewById(R.id.lv_washhouse);
		HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
		// The footer is the last adapter row. Here loadFull is shown and the more button is gone
		// because all three houses fit in one page.
		View footer = rows.getView(rows.getCount() - 1, null, list);
		assertEquals(View.VISIBLE, footer.findViewById(R.id.loadFull).getVisibility());
		assertEquals(View.GONE, footer.findViewById(R.id.more).getVisibility());
	}

	/** After load-more, a row's detail and back, the list starts again from its first page, with no row twice. */
	@Test
	public void returnAfterLoadMoreRepeatsNoRow() {
		// Moves the device to Guangzhou, where enough houses exist to need a second page.
		LocationClient.setLocation(23.1367, 113.323, 30, "广州市");
		try {
			Activity[] main = new Activity[1];
			WashhouseDetailActivityTest.mainList(main, "天河洗车中心");
			ActivityController<MainActivity> under = Robolectric.buildActivity(MainActivity.class,
					new Intent().putExtra("underPrice", 100.0).putExtra("ticketName", "广州20元洗车券")).setup();
			final View page = page(under.get());
			final ListView list = (ListView) page.findViewById(R.id.lv_washhouse);
			waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					// 22 rows are a header, 20 houses and a footer, so the first page holds 20
					// houses. The null check covers the time before the first load sets an
					// adapter.
					return list.getAdapter() != null && list.getAdapter().getCount() == 22;
				}
			});
			String first = names(page);
			page.findViewById(R.id.more).performClick();
			waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					// The load-more adds three houses: 22 plus 3 gives 25 rows.
					return list.getAdapter().getCount() == 25;
				}
			});
			// With the header at position 0, position 21 is house 21, one of the three that the
			// second page added.
			list.performItemClick(null, 21, 21);
			next(under.get(), WashhouseDetailActivity.class);
			// Returning to the screen runs the pause, stop, restart and resume callbacks. The list
			// reloads, so the test waits until the count leaves 25 and then compares the list with
			// the first page.
			under.pause().stop().restart().resume();
			waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					return list.getAdapter().getCount() != 25;
				}
			});
			assertEquals(first, names(page));
		} finally {
			LocationClient.setLocation(31.2304, 121.4737, 30, "上海市");
		}
	}

	/** A next page the server refuses adds no row; a refusal after the screen is left is still told, without a crash. */
	@Test
	public void refusedNextPageAndLeftScreen() {
		LocationClient.setLocation(23.1367, 113.323, 30, "广州市");
		try {
			Activity[] main = new Activity[1];
			WashhouseDetailActivityTest.mainList(main, "天河洗车中心");
			Intent price = new Intent().putExtra("underPrice", 100.0).putExtra("ticketName", "广州20元洗车券");
			final View page = page(Robolectric.buildActivity(MainActivity.class, price).setup().get());
			final ListView list = (ListView) page.findViewById(R.id.lv_washhouse);
			waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					return list.getAdapter() != null && list.getAdapter().getCount() == 22;
				}
			});
			// Queues a refusal as the reply to the load-more request.
			SERVER.replyNext("{\"status\":\"010003\"}");
			page.findViewById(R.id.more).performClick();
			waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					// The loading view going away marks the end of the refused request. The row
					// count must still be 22.
					return page.findViewById(R.id.loading).getVisibility() == View.GONE;
				}
			});
			assertEquals(22, list.getAdapter().getCount());

			// The toast count is taken first, so the wait below sees only a toast raised by the
			// refused request on the left screen.
			final int toasts = ShadowToast.shownToastCount();
			synchronized (SERVER) { // the backend answers once the screen is left
				SERVER.replyNext("{\"status\":\"010003\"}");
				ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class, price).setup();
				// The left top-bar button and destroy both run while the server's lock is held.
				// The refused reply therefore reaches a screen that is already destroyed.
				page(left.get()).findViewById(R.id.btn_public_topbar_left).performClick();
				left.pause().stop().destroy();
			}
			waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					return ShadowToast.shownToastCount() > toasts;
				}
			});
			// The refusal still shows this message as a toast after the screen is gone.
			assertEquals("服务器异常，请稍后重试", ShadowToast.getTextOfLatestToast());
		} finally {
			LocationClient.setLocation(31.2304, 121.4737, 30, "上海市");
		}
	}
}
