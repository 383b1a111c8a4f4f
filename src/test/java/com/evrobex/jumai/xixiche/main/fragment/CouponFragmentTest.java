/*
 * Checks the coupon tab: the located city's coupons and their order, a coupon's detail leading to
 * the wash houses that accept it, the sort popup, and a detail the server refuses. openTab goes
 * from the splash screen to MainActivity, selects the third tab item and waits for the coupon
 * list. rows flattens that list into one string, so order is checked by indexOf.
 */
package com.evrobex.jumai.xixiche.main.fragment;

import static com.evrobex.jumai.xixiche.AppTestSupport.SERVER;
import static com.evrobex.jumai.xixiche.AppTestSupport.next;
import static com.evrobex.jumai.xixiche.AppTestSupport.texts;
import static com.evrobex.jumai.xixiche.AppTestSupport.waitForText;
import static com.evrobex.jumai.xixiche.AppTestSupport.waitUntil;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.evrobex.jumai.xixiche.R;
import com.evrobex.jumai.xixiche.main.activity.CouponDetailActivity;
import com.evrobex.jumai.xixiche.main.activity.MainActivity;
import com.evrobex.jumai.xixiche.splash.activity.SplashActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 10: the coupons stored with the located city's wash houses, their sort, a coupon's detail and its wash houses. */
@RunWith(RobolectricTestRunner.class)
public class CouponFragmentTest {

	/** Starts the backend replacement before the app's first call (the launcher loads the open cities). */
	private final Object server = SERVER;
	/**
	 * Set by openTab; rows reads it.
	 */
	private MainActivity main;

	/** Starts the app and opens the coupon tab (the third); waits until the city's coupons are listed. */
	private void openTab() {
		main = next(Robolectric.buildActivity(SplashActivity.class).setup().get(), MainActivity.class);
		main.findViewById(R.id.layout_item_three).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The list counts as loaded once the 40-yuan coupon appears.
				return rows().contains("40元洗车券");
			}
		});
	}

	private String rows() {
		return texts(main.findViewById(R.id.lv_coupon));
	}

	@Test
	public void listDetailAndWashHouses() {
		openTab();
		// The default order puts the 25-yuan coupon before the 40-yuan one, and no coupon from
		// another city appears.
		assertTrue(rows(), rows().indexOf("25元洗车券") < rows().indexOf("40元洗车券") && !rows().contains("北京"));
		((ListView) main.findViewById(R.id.lv_coupon)).performItemClick(null, 0, 0);
		CouponDetailActivity detail = next(main, CouponDetailActivity.class);
		waitForText(detail, "上海市内价格25元及以下的洗车店可用");
		detail.findViewById(R.id.rl_common_ticket).performClick();
		// The ticket area opens MainActivity again, this time listing only the wash houses for
		// this coupon: two expected houses are shown, one other is not.
		MainActivity houses = next(detail, MainActivity.class);
		waitForText(houses, "静安寺快洗");
		String shown = texts(houses.getWindow().getDecorView());
		assertTrue(shown, shown.contains("人民广场洗车店") && !shown.contains("陆家嘴精洗中心"));
	}

	/** The sort popup's fourth entry lists the dearest first. */
	@Test
	public void sortByPriceDescending() {
		openTab();
		// Scoped to coupon_top_bar so this tab's left button is pressed and not another view with
		// the same id.
		main.findViewById(R.id.coupon_top_bar).findViewById(R.id.btn_public_topbar_left).performClick();
		ListView sorts = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.lv_sort);
		sorts.performItemClick(null, 3, 3);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// After the descending sort, the 40-yuan coupon comes before the 25-yuan one.
				return rows().indexOf("40元洗车券") < rows().indexOf("25元洗车券");
			}
		});
	}

	/** A coupon whose detail the server refuses: a tap on its ticket area then does nothing. */
	@Test
	public void refusedDetailIgnoresTicketTap() {
		// Opened directly with productId 999, for which the server answers with the not-found
		// toast.
		CouponDetailActivity detail = Robolectric.buildActivity(CouponDetailActivity.class,
				new Intent().putExtra("productId", 999)).setup().get();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "洗车券不存在".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		detail.findViewById(R.id.rl_common_ticket).performClick();
		// With no detail loaded, the tap starts no activity.
		assertNull(shadowOf(detail).getNextStartedActivity());
	}
}
