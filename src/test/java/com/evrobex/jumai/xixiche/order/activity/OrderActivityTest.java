/*
 * Buys car tickets starting from the car-ticket tab: detail() opens a row's detail from a fresh
 * splash start, and order() goes on from there to OrderActivity. The tests assert the paid total
 * shown on the order, the count limits, the card-number check and the red-envelope picker. They
 * also cover the UnionPay and secure-pay answers, which are preset through static setters, and the
 * page the order ends on. unpaid() resets both payment answers after every test, so a success set
 * by one test never pays in the next.
 */
package com.evrobex.jumai.xixiche.order.activity;

import static com.evrobex.jumai.xixiche.AppTestSupport.SERVER;
import static com.evrobex.jumai.xixiche.AppTestSupport.login;
import static com.evrobex.jumai.xixiche.AppTestSupport.next;
import static com.evrobex.jumai.xixiche.AppTestSupport.texts;
import static com.evrobex.jumai.xixiche.AppTestSupport.waitForText;
import static com.evrobex.jumai.xixiche.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrobex.jumai.xixiche.AppTestSupport;
import com.evrobex.jumai.xixiche.R;
import com.evrobex.jumai.xixiche.common.config.GlobalConstant;
import com.evrobex.jumai.xixiche.login.LoginActivity;
import com.evrobex.jumai.xixiche.main.activity.CarTicketDetailActivity;
import com.evrobex.jumai.xixiche.main.activity.MainActivity;
import com.evrobex.jumai.xixiche.order.pay.MobileSecurePayer;
import com.evrobex.jumai.xixiche.splash.activity.SplashActivity;
import com.syberel.common.facade.impl.BusinessServiceProviderImpl;
import com.syberel.common.facade.impl.ProductServiceProviderImpl;
import com.syberel.common.facade.impl.UserServiceProviderImpl;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 11: buying a car ticket from its detail, with count limits, card number, red envelopes and payment answers. */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

	private final Object server = SERVER;

	@After
	public void unpaid() {
		// UnionPay goes back to "fail" and the secure payer back to CANCELLED.
		UPPayAssistEx.setPayResult("fail");
		MobileSecurePayer.setResult(MobileSecurePayer.CANCELLED);
	}

	/** The detail of a row of the car-ticket tab (1 free, 2 with card number, 3 at 19.90), once loaded. */
	private static CarTicketDetailActivity detail(int row, final String name) {
		// Starts from the splash screen so the main screen is reached the way a user reaches it.
		final MainActivity main = next(Robolectric.buildActivity(SplashActivity.class).setup().get(), MainActivity.class);
		main.findViewById(R.id.layout_item_two).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The car-ticket list is created only once the second tab is shown, hence the null
				// check before reading its texts.
				return main.findViewById(R.id.lv_car_ticket) != null && texts(main.findViewById(R.id.lv_car_ticket)).contains(name);
			}
		});
		((ListView) main.findViewById(R.id.lv_car_ticket)).performItemClick(null, row, row);
		CarTicketDetailActivity detail = next(main, CarTicketDetailActivity.class);
		waitForText(detail, name);
		return detail;
	}

	private static OrderActivity order(int row, String name) {
		CarTicketDetailActivity detail = detail(row, name);
		// Buy starts the order directly only for a logged-in user, so order() is called after
		// login.
		detail.findViewById(R.id.btn_buy).performClick();
		return next(detail, OrderActivity.class);
	}

	/** Opens the red-envelope picker of the order and waits until its list shows the 5.0 envelope (its header may show 5.00 before). */
	private static SelectRedRevelopeActivity redEnvelopes(OrderActivity order) {
		order.findViewById(R.id.red_envelope_ll).performClick();
		final SelectRedRevelopeActivity picker = next(order, SelectRedRevelopeActivity.class);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The test waits for "5.0" in the list rows because the header can show 5.00
				// before the rows are loaded.
				return texts(picker.findViewById(R.id.lv_red_envelope)).contains("5.0");
			}
		});
		return picker;
	}

	/** Hands the result of a screen started for a result back to its caller. */
	private static void handBack(Activity caller, Activity screen) {
		// The screen's own intent stands for the request, so the caller's result handler gets the
		// code and data that the screen set before it finished.
		shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Logged out, buy asks for a login first; the free ticket is then bought at once and becomes the user's. */
	@Test
	public void zeroTotalFinishesAtOnce() throws Exception {
		CarTicketDetailActivity detail = detail(1, "免费洗车体验票");
		detail.findViewById(R.id.btn_buy).performClick();
		// The first buy tap goes to login. After logging in, a second tap on the same detail opens
		// the order.
		login(next(detail, LoginActivity.class), "13730000001");
		detail.findViewById(R.id.btn_buy).performClick();
		OrderActivity order = next(detail, OrderActivity.class);
		assertEquals("实付：¥0.00", text(order, R.id.order_price_effectively));
		order.findViewById(R.id.btn_pay_sure).performClick();
		OrderSuccessActivity done = next(order, OrderSuccessActivity.class);
		String number = text(done, R.id.order_number);
		int user = GlobalConstant.getUserId(done);
		// The order number on the success page is the card number of the user's newest coupon.
		assertEquals(number, new UserServiceProviderImpl().getMyCouponList(user, 1, 0, 20).get(0).getCardno());
	}

	/** A red envelope chosen on the order (a second tap takes it back) lowers its total, also when the choice is confirmed again; paid by UnionPay. */
	@Test
	public void redEnvelopeLowersThePaidTotal() throws Exception {
		login("13730000002");
		int user = GlobalConstant.getUserId(RuntimeEnvironment.getApplication());
		// Builds one 5.00 red envelope: a ticket is bought, used, reviewed, and then used to apply
		// for a red packet.
		String pwd = AppTestSupport.buy(1, 1, 1).get(0).getPassword();
		new ProductServiceProviderImpl().useCoupons(1, pwd);
		new BusinessServiceProviderImpl().addReview(1, 5, "", "洗得干净", user, 1, pwd);
		new UserServiceProviderImpl().applyRedPacket(1, user, 1, pwd);
		OrderActivity order = order(3, "普洗爱车票");
		assertEquals("实付：¥19.90", text(order, R.id.order_price_effectively));
		SelectRedRevelopeActivity picker = redEnvelopes(order);
		// Checks the box of the first envelope row. Each tap toggles it, so the third tap leaves
		// it selected again.
		View box = ((ListView) picker.findViewById(R.id.lv_red_envelope)).getChildAt(0).findViewById(R.id.cb_select_redenvelope);
		box.performClick();
		assertEquals("已选红包：¥5.00", text(picker, R.id.select_amount));
		box.performClick();
		assertEquals("已选红包：¥0.00", text(picker, R.id.select_amount));
		box.performClick();
		assertEquals("已选红包：¥5.00", text(picker, R.id.select_amount));
		picker.findViewById(R.id.btn_sure).performClick();
		handBack(order, picker);
		// 19.90 minus the 5.00 envelope gives 14.90.
		assertEquals("实付：¥14.90", text(order, R.id.order_price_effectively));
		picker = redEnvelopes(order);
		// Confirming the picker again with the same envelope keeps 14.90. The envelope is not
		// taken off twice.
		picker.findViewById(R.id.btn_sure).performClick();
		handBack(order, picker);
		assertEquals("实付：¥14.90", text(order, R.id.order_price_effectively));
		UPPayAssistEx.setPayResult("success");
		order.findViewById(R.id.btn_pay_sure).performClick();
		// UnionPay's answer comes back from PayActivity as an activity result.
		handBack(order, next(order, PayActivity.class));
		// The success page prints the total without a trailing zero: 14.9, not 14.90.
		assertEquals("¥14.9", text(next(order, OrderSuccessActivity.class), R.id.total_price));
	}

	/** UnionPay answering unpaid leads to the failed page. */
	@Test
	public void unpaidFails() {
		login("13730000003");
		OrderActivity order = order(3, "普洗爱车票");
		// The UnionPay answer is never set to success in this test.
		order.findViewById(R.id.btn_pay_sure).performClick();
		handBack(order, next(order, PayActivity.class));
		next(order, OrderFailedActivity.class);
	}

	/** A ticket that needs a card number: none is refused, 15 digits enable paying, paid by the secure-pay path. */
	@Test
	public void cardNumberAndSecurePay() {
		// The secure payer's answer must be set before paying, since the order reads it when the
		// payment runs.
		MobileSecurePayer.setResult("{\"ret_code\":\"0000\",\"ret_msg\":\"交易成功\",\"result_pay\":\"SUCCESS\"}");
		login("13730000004");
		OrderActivity order = order(2, "精洗爱车票");
		View pay = order.findViewById(R.id.btn_pay_sure);
		pay.performClick();
		// An empty card number is refused with a toast.
		assertEquals("请正确输入卡号", ShadowToast.getTextOfLatestToast());
		TextView card = (TextView) order.findViewById(R.id.et_card_number);
		card.setText("62220000000000");
		// Fourteen digits leave pay unclickable. Fifteen make it clickable.
		assertFalse(pay.isClickable());
		card.setText("622200000000001");
		assertTrue(pay.isClickable());
		pay.performClick();
		assertEquals("¥49.0", text(next(order, OrderSuccessActivity.class), R.id.total_price));
		// The content sent to the secure payer carries the amount with two decimals, while the
		// page shows ¥49.0.
		assertTrue(MobileSecurePayer.getLastContent().contains("\"money_order\":\"49.00\""));
	}

	/** A zero total whose finishing the server refuses ends on the failed page. */
	@Test
	public void refusedFinishFails() throws Exception {
		// The order is built straight from product 3's detail with comefrom "2", without a login
		// or the list screens.
		Intent intent = new Intent().putExtra("comefrom", "2")
				.putExtra("productDetailModel", new ProductServiceProviderImpl().getProductDetail(3));
		OrderActivity order = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
		// The queued reply gives a zero total and an empty tn, so the order goes to its finishing
		// step, which ends on the failed page.
		SERVER.replyNext("{\"status\":\"0\",\"data\":{\"orderno\":\"1\",\"totalprice\":0,\"tn\":\"\"}}");
		order.findViewById(R.id.btn_pay_sure).performClick();
		next(order, OrderFailedActivity.class);
	}

	/** The count stays between 1 and the cycle limit; the server refuses more than the cycle allows with what was bought. */
	@Test
	public void countWithinLimits() throws Exception {
		login("13730000005");
		// An earlier purchase of the same product counts against the 30-day limit.
		AppTestSupport.buy(1, 3, 1);
		OrderActivity order = order(3, "普洗爱车票");
		View minus = order.findViewById(R.id.btn_minus);
		View plus = order.findViewById(R.id.btn_plus);
		assertEquals("每30天限购5张", text(order, R.id.buy_limit_tips));
		// The count starts at 1, so minus begins unclickable.
		assertFalse(minus.isClickable());
		for (int i = 0; i < 4; i++) {
			plus.performClick();
		}
		assertEquals("5", text(order, R.id.buy_amount));
		// Four taps raise the count to 5, and 5 × 19.90 gives 99.50. Plus stops at the limit of 5.
		assertEquals("实付：¥99.50", text(order, R.id.order_price_effectively));
		assertFalse(plus.isClickable());
		minus.performClick();
		assertTrue(plus.isClickable() && minus.isClickable());
		// The page allows 4, but together with the earlier purchase it passes the cycle limit. The
		// server refuses, and the order ends on the failed page with that message.
		order.findViewById(R.id.btn_pay_sure).performClick();
		next(order, OrderFailedActivity.class);
		assertEquals(order.getString(R.string.buy_count_limit_exceeded_in_time), ShadowToast.getTextOfLatestToast());
	}
}
