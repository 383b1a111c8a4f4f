/*
 * Exercises the account tab of the main screen: the user shown, the six function rows and the
 * screen each row opens, feedback submission and the unread-ticket badge. openAccount logs in,
 * goes from the splash screen to MainActivity, selects the fourth tab item and waits for the
 * function list. The other helpers and tests build on that page. buyUnseenTicket must run before
 * openAccount for the same phone, so the purchase already exists when the account page loads. Each
 * test uses its own phone number so users' data recorded on the shared server stay apart.
 */
package com.evrobex.jumai.xixiche.main.fragment;

import static com.evrobex.jumai.xixiche.AppTestSupport.SERVER;
import static com.evrobex.jumai.xixiche.AppTestSupport.next;
import static com.evrobex.jumai.xixiche.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrobex.jumai.xixiche.AppTestSupport;
import com.evrobex.jumai.xixiche.R;
import com.evrobex.jumai.xixiche.account.activity.FeedbackActivity;
import com.evrobex.jumai.xixiche.account.activity.MyCarTicketActivity;
import com.evrobex.jumai.xixiche.account.activity.MyCouponActivity;
import com.evrobex.jumai.xixiche.account.activity.MyRedEnvelopeActivity;
import com.evrobex.jumai.xixiche.account.activity.MyWishActivity;
import com.evrobex.jumai.xixiche.account.activity.OwnerBenefitsActivity;
import com.evrobex.jumai.xixiche.account.activity.SettingActivity;
import com.evrobex.jumai.xixiche.common.config.GlobalConstant;
import com.evrobex.jumai.xixiche.main.activity.MainActivity;
import com.evrobex.jumai.xixiche.splash.activity.SplashActivity;
import com.syberel.common.facade.impl.UserServiceProviderImpl;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountFragmentTest {

	/** Logs in, opens the main screen and its account tab; the account page is page 3. */
	public static MainActivity openAccount(String phone) {
		// Logging in before the splash screen is built means the main screen opens with this
		// user's data.
		AppTestSupport.login(phone);
		final MainActivity main = next(Robolectric.buildActivity(SplashActivity.class).setup().get(), MainActivity.class);
		main.findViewById(R.id.layout_item_four).performClick();
		// The account fragment's views exist only once its page is built, so wait until
		// lv_function can be found.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return main.findViewById(R.id.lv_function) != null;
			}
		});
		// layout_item_four selects pager item 3, the pager counting from zero.
		assertEquals(3, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
		return main;
	}

	/** The user buys a car ticket (through the facade) and doesn't look at it; the next login counts it unread. */
	public static void buyUnseenTicket(String phone) throws Exception {
		AppTestSupport.login(phone);
		// The facade is called directly, bypassing the UI, so the ticket is bought without the
		// user ever opening it.
		UserServiceProviderImpl users = new UserServiceProviderImpl();
		int user = GlobalConstant.getUserId(RuntimeEnvironment.getApplication());
		// The order number returned by createOrder goes straight into finishOrder, completing the
		// order for the given plate.
		users.finishOrder(users.createOrder(null, user, 1, 1, "沪A12345", "上海").getOrderno(), "沪A12345");
	}

	/** Taps row i of the account functions. */
	public static void tapRow(Activity main, int i) {
		// performItemClick needs a row view, so one is built from the adapter for row i; position
		// and id are both i.
		ListView rows = (ListView) main.findViewById(R.id.lv_function);
		rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
	}

	@Test
	public void accountPageShowsTheUserAndOpensItsScreens() {
		MainActivity main = openAccount("13750000001");
		// The name shown ends with the phone's last four digits.
		assertEquals("用户0001", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
		assertEquals("13750000001", ((TextView) main.findViewById(R.id.mobile_number)).getText().toString());
		assertNotNull(((ImageView) main.findViewById(R.id.user_photo)).getDrawable());
		// Six rows; going by the screens the taps below open: tickets, red envelopes, owner
		// benefits, feedback, settings and wish.
		assertEquals(6, ((ListView) main.findViewById(R.id.lv_function)).getAdapter().getCount());

		// Row 0 opens a dialog offering two lists; clickText picks the entry by its text in the
		// dialog's view tree, once for each list.
		tapRow(main, 0);
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我的洗车券");
		next(main, MyCarTicketActivity.class);
		tapRow(main, 0);
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我的优惠券");
		next(main, MyCouponActivity.class);
		tapRow(main, 1);
		next(main, MyRedEnvelopeActivity.class);
		tapRow(main, 2);
		next(main, OwnerBenefitsActivity.class);
		tapRow(main, 4);
		next(main, SettingActivity.class);

		tapRow(main, 3);
		// The feedback screen finishes only after the server's reply, hence the wait before
		// reading the toast.
		final FeedbackActivity feedback = next(main, FeedbackActivity.class);
		assertEquals("意见反馈", ((TextView) feedback.findViewById(R.id.tv_public_topbar_title)).getText().toString());
		((TextView) feedback.findViewById(R.id.et_feedback)).setText("洗车点太少");
		feedback.findViewById(R.id.btn_submit_feedback).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return feedback.isFinishing();
			}
		});
		assertEquals("反馈成功，谢谢您的意见", ShadowToast.getTextOfLatestToast());
		// The records' toString is searched, so the test only needs the text and the phone number
		// to appear somewhere in a stored record.
		String stored = SERVER.records("feedback").toString();
		assertTrue(stored, stored.contains("洗车点太少") && stored.contains("13750000001"));

		tapRow(main, 5);
		MyWishActivity wish = next(main, MyWishActivity.class);
		assertEquals("我的心愿", ((TextView) wish.findViewById(R.id.tv_public_topbar_title)).getText().toString());
		// The top bar's left button finishes the wish screen.
		wish.findViewById(R.id.btn_public_topbar_left).performClick();
		assertTrue(wish.isFinishing());
	}

	/** Empty text is refused on the phone; a call the server can't take shows the network message. */
	@Test
	public void feedbackRefusesEmptyTextAndShowsAFailedCall() {
		MainActivity main = openAccount("13750000002");
		tapRow(main, 3);
		final FeedbackActivity feedback = next(main, FeedbackActivity.class);
		// Counted first so the final assertion proves neither attempt stored feedback.
		int before = SERVER.records("feedback").size();
		((TextView) feedback.findViewById(R.id.et_feedback)).setText("   ");
		feedback.findViewById(R.id.btn_submit_feedback).performClick();
		// Whitespace-only text is refused before any request, so the toast is read at once without
		// waiting.
		assertEquals("请输入您的意见或建议", ShadowToast.getTextOfLatestToast());

		((TextView) feedback.findViewById(R.id.et_feedback)).setText("没有网络");
		// Stopping the server makes the call fail; finally restarts it so later tests reach it
		// even if the wait fails.
		SERVER.stop();
		try {
			feedback.findViewById(R.id.btn_submit_feedback).performClick();
			waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					return feedback.getString(R.string.client_net_un_available).equals(ShadowToast.getTextOfLatestToast());
				}
			});
		} finally {
			SERVER.start();
		}
		// A failed call keeps the feedback screen open.
		assertTrue(!feedback.isFinishing());
		assertEquals(before, SERVER.records("feedback").size());
	}

	/** A bought ticket not yet looked at: the tab badge and a red dot on the tickets row only; the row clears the badge. */
	@Test
	public void unreadTicketsMarkTheTicketsRow() throws Exception {
		// The purchase comes before the account page opens, so the unread count includes it.
		buyUnseenTicket("13750000003");
		MainActivity main = openAccount("13750000003");
		ListView rows = (ListView) main.findViewById(R.id.lv_function);
		// The red dot shows on the tickets row and stays hidden on row 1.
		assertEquals(View.VISIBLE, rows.getAdapter().getView(0, null, rows).findViewById(R.id.red_dot).getVisibility());
		assertEquals(View.GONE, rows.getAdapter().getView(1, null, rows).findViewById(R.id.red_dot).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.unread_card_count).getVisibility());
		tapRow(main, 0);
		// Tapping the tickets row hides the tab badge at once, without waiting.
		assertEquals(View.GONE, main.findViewById(R.id.unread_card_count).getVisibility());
	}

	/**
	 * Depth-first walk that clicks every TextView whose text matches exactly; it keeps walking
	 * after a match, so duplicates would all be clicked.
	 */
	private static void clickText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			root.performClick();
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				clickText(((ViewGroup) root).getChildAt(i), text);
			}
		}
	}
}
