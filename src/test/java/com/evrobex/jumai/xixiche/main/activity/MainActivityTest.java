/*
 * Tests the main screen's navigation: launch through SplashActivity, the four bottom tabs, the
 * account tab's login round trip, the unread badge and back-to-quit. lit reads each tab's icon
 * resource and label colour into a string of 1s and 0s and asserts the two strings agree, so one
 * comparison checks both. shown asks the pager's adapter for the fragment at the current index.
 * The second test creates the user and orders directly through UserServiceProviderImpl before any
 * screen opens. The badge therefore reflects server state made outside the UI.
 */
package com.evrobex.jumai.xixiche.main.activity;

import static com.evrobex.jumai.xixiche.AppTestSupport.SERVER;
import static com.evrobex.jumai.xixiche.AppTestSupport.login;
import static com.evrobex.jumai.xixiche.AppTestSupport.next;
import static com.evrobex.jumai.xixiche.AppTestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrobex.jumai.xixiche.R;
import com.evrobex.jumai.xixiche.login.LoginActivity;
import com.evrobex.jumai.xixiche.main.fragment.CarTicketFragment;
import com.evrobex.jumai.xixiche.main.fragment.CouponFragment;
import com.evrobex.jumai.xixiche.splash.activity.SplashActivity;
import com.syberel.common.facade.impl.UserServiceProviderImpl;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Job 1: start, the four tabs, login from the account tab, the unread badge and double back to quit. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Starts the backend replacement before the app's first call. */
	private final Object server = SERVER;

	/**
	 * Icons and labels in left-to-right tab order. Index i here, in LABELS and in lit's drawables
	 * always refers to the same tab.
	 */
	private static final int[] ICONS = { R.id.btn_item_one, R.id.btn_item_two, R.id.btn_item_three, R.id.btn_item_four };

	private static final int[] LABELS = { R.id.tv_item_one, R.id.tv_item_two, R.id.tv_item_three, R.id.tv_item_four };

	/** Which tab icons show their "on" image and which labels are yellow, e.g. "0100". */
	private static String lit(Activity main) {
		// For example, with the second tab selected, the icons read "0100". The labels must read
		// the same, or the assertion below fails.
		int[] on = { R.drawable.tab_map_on, R.drawable.tab_card_on, R.drawable.tab_coupon_on, R.drawable.tab_personal_on };
		int yellow = main.getResources().getColor(R.color.yellow);
		StringBuilder icons = new StringBuilder();
		StringBuilder labels = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			ImageView icon = (ImageView) main.findViewById(ICONS[i]);
			// Compares the resource id the drawable was created from, read through its shadow,
			// instead of comparing drawable objects.
			icons.append(shadowOf(icon.getDrawable()).getCreatedFromResId() == on[i] ? 1 : 0);
			labels.append(((TextView) main.findViewById(LABELS[i])).getCurrentTextColor() == yellow ? 1 : 0);
		}
		assertEquals(icons.toString(), labels.toString());
		return icons.toString();
	}

	private static Fragment shown(ViewPager pager) {
		// Only the fragment's class is checked by the tests, so it is enough that getItem gives a
		// fragment of the right type for the index.
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
	}

	private static void back(Activity main) {
		// Both halves of the key press are sent, so a handler on either key-down or key-up sees
		// it.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** The launcher opens the main screen with the located city's list; tabs switch pages; back twice quits. */
	@Test
	public void startTabsAndQuit() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The splash screen hands straight over to the main screen and finishes itself.
		MainActivity main = next(splash, MainActivity.class);
		assertTrue(splash.isFinishing());
		main.findViewById(R.id.btn_washhouse_list).performClick();
		// The list follows the located city; wait until the house arrives from the server.
		waitForText(main, "人民广场洗车店");
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		// Nobody is logged in yet, so the unread badge is hidden.
		assertEquals(View.GONE, main.findViewById(R.id.unread_card_count).getVisibility());
		assertEquals("1000", lit(main));
		// the tab labelled 爱车票 shows the car tickets for sale, the one labelled 优惠券 the coupon cards
		main.findViewById(R.id.layout_item_two).performClick();
		assertEquals("爱车票", ((TextView) main.findViewById(R.id.tv_item_two)).getText().toString());
		assertTrue(shown(pager) instanceof CarTicketFragment);
		assertEquals("0100", lit(main));
		main.findViewById(R.id.layout_item_three).performClick();
		assertEquals("优惠券", ((TextView) main.findViewById(R.id.tv_item_three)).getText().toString());
		assertTrue(shown(pager) instanceof CouponFragment);
		assertEquals("0010", lit(main));
		main.findViewById(R.id.layout_item_one).performClick();
		assertEquals(0, pager.getCurrentItem());
		assertEquals("1000", lit(main));

		// With no user, the account tab starts LoginActivity for result with request code 19, and
		// the pager stays on the first page.
		main.findViewById(R.id.layout_item_four).performClick();
		IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(19, started.requestCode);
		assertEquals(0, pager.getCurrentItem());

		back(main);
		// The first back press only shows a toast; a second press inside the window finishes the
		// activity.
		assertEquals("再按一次退出喜洗车", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		back(main);
		assertTrue(main.isFinishing());
		// the "press again" window closes after 2 s (the flag is shared by every main screen)
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** Logging in from the account tab shows the account page; the next start shows the unread tickets. */
	@Test
	public void loginFromAccountTabAndBadge() throws Exception {
		String phone = "13710000010";
		UserServiceProviderImpl users = new UserServiceProviderImpl();
		// The user and two finished orders are made through the service layer before any screen
		// exists; the badge later expects a count of 3.
		users.loginWithPhone(phone);
		int id = users.login(phone, SERVER.smsCode(phone), "", "上海").getId();
		users.finishOrder(users.createOrder(null, id, 1, 1, "沪A12345", "上海").getOrderno(), "沪A12345");
		users.finishOrder(users.createOrder(null, id, 11, 2, "沪A12345", "上海").getOrderno(), "沪A12345");

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.layout_item_four).performClick();
		// Peeking leaves the request queued, so next() can still open LoginActivity. The peeked
		// intent is then returned with RESULT_OK.
		Intent request = shadowOf(main).peekNextStartedActivityForResult().intent;
		login(next(main, LoginActivity.class), phone);
		shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
		// The login result switches the pager to the account page, index 3, and lights only the
		// fourth tab.
		assertEquals(3, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
		assertEquals("0001", lit(main));
		main.findViewById(R.id.layout_item_four).performClick();
		// Once logged in, tapping the account tab starts nothing.
		assertEquals(null, shadowOf(main).getNextStartedActivity());

		// A new main screen reads the stored login and shows the unread count on the badge.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView badge = (TextView) again.findViewById(R.id.unread_card_count);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("3", badge.getText().toString());
	}
}
