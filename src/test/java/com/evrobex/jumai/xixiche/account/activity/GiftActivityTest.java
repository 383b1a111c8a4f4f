/*
 * Tests the gift flow for tickets. Each test logs in, buys a ticket through the facade, opens the
 * gift screen from a list or detail screen, enters a phone and waits for the result toast.
 * openGift checks the intent started for a result and builds the gift screen from it. give clears
 * old toasts, so each wait sees only the new one. The first test then logs the recipient in
 * through the facade to see the ticket arrive.
 */
package com.evrobex.jumai.xixiche.account.activity;

import static com.evrobex.jumai.xixiche.AppTestSupport.SERVER;
import static com.evrobex.jumai.xixiche.AppTestSupport.buy;
import static com.evrobex.jumai.xixiche.AppTestSupport.login;
import static com.evrobex.jumai.xixiche.AppTestSupport.waitForText;
import static com.evrobex.jumai.xixiche.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evrobex.jumai.xixiche.R;
import com.evrobex.jumai.xixiche.order.activity.OrderTicketDetailActivity;
import com.syberel.common.facade.impl.UserServiceProviderImpl;
import com.syberel.common.facade.model.MyCouponDetail;
import com.syberel.common.facade.model.UserModel;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Job 14: giving an unused ticket to a friend's phone. */
@RunWith(RobolectricTestRunner.class)
public class GiftActivityTest {

	/** Follows the gift screen the activity started for request 32. */
	static GiftActivity openGift(Activity from) {
		// Takes the next intent started for a result; if the tap started nothing, started is null
		// and the next line throws.
		ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(GiftActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(32, started.requestCode);
		// Building the screen from the same intent passes the ticket extras on to it.
		GiftActivity gift = Robolectric.buildActivity(GiftActivity.class, started.intent).setup().get();
		assertEquals("赠送好友", ((TextView) gift.findViewById(R.id.tv_public_topbar_title)).getText().toString());
		return gift;
	}

	static void give(final GiftActivity gift, String phone, final String toast) {
		// Without the reset, an earlier toast with the same text could end the wait at once.
		ShadowToast.reset();
		((TextView) gift.findViewById(R.id.et_phone)).setText(phone);
		gift.findViewById(R.id.btn_sure).performClick();
		// The wait ends only when the latest toast equals the expected text; any other toast keeps
		// it waiting until the 20 s limit.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return toast.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void giftFromMyCouponsRefreshesTheList() throws Exception {
		login("13740000101");
		// One item of product 11 as type 2, so the coupon list starts with a single entry.
		buy(11, 1, 2);
		MyCouponActivity coupons = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
		waitForText(coupons, "赠送");
		ListView list = (ListView) coupons.findViewById(R.id.lv_my_coupon);
		// Position 1 skips the list header, so this is the first coupon's button.
		list.getAdapter().getView(1, null, list).findViewById(R.id.car_ticket_use).performClick();
		GiftActivity gift = openGift(coupons);
		give(gift, "13740000102", "赠送成功");
		assertEquals(Activity.RESULT_OK, shadowOf(gift).getResultCode());
		// The result is delivered by hand, because the shadow does not pass the gift screen's
		// result back on its own; the list is then expected to reload and show its empty text.
		shadowOf(coupons).receiveResult(new Intent(coupons, GiftActivity.class), Activity.RESULT_OK, null);
		waitForText(coupons, "暂无优惠券");

		UserServiceProviderImpl users = new UserServiceProviderImpl();
		users.loginWithPhone("13740000102");
		// The recipient logs in with the code the backend recorded for that phone after
		// loginWithPhone asked for one.
		UserModel friend = users.login("13740000102", SERVER.smsCode("13740000102"), "", "上海");
		List<MyCouponDetail> received = users.getMyCouponList(friend.getId(), 2, 0, 20);
		assertEquals("25元洗车券", received.get(0).getCardname());
		// The received coupon keeps its name and arrives with status 0.
		assertEquals(0, received.get(0).getCardStatus());
	}

	/** From the ticket detail: an empty phone is refused before any call; the own phone is refused by the server. */
	@Test
	public void refusedGifts() throws Exception {
		login("13740000103");
		// Type 1 gives car tickets; the first entry is the ticket just bought, since buy returns
		// newest first.
		MyCouponDetail ticket = buy(1, 1, 1).get(0);
		OrderTicketDetailActivity detail = Robolectric.buildActivity(OrderTicketDetailActivity.class,
				new Intent().putExtra("orderid", ticket.getId()).putExtra("IsBindRed", ticket.getIsBindRed())).setup().get();
		waitForText(detail, "普洗爱车票");
		detail.findViewById(R.id.btn_use).performClick();
		GiftActivity gift = openGift(detail);
		give(gift, "", "请输入好友的手机号码");
		give(gift, "13740000103", "赠送失败");
		// Neither refusal finishes the screen, which is why both gives can run on the same
		// instance.
		assertFalse(gift.isFinishing());
	}
}
