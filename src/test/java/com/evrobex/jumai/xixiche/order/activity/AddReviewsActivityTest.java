/*
 * Covers reviewing a used ticket from the coupon list and from the car-ticket list. A review can
 * earn a red packet, which is then shared. openReview taps a row's review label, checks that the
 * review screen is started for request 17, and builds that screen from the recorded intent. submit
 * taps the submit button and follows to the success screen. Each test logs in a separate phone
 * number, buys and uses a ticket through the service providers, and then opens the review through
 * the list screen.
 */
package com.evrobex.jumai.xixiche.order.activity;

import static com.evrobex.jumai.xixiche.AppTestSupport.buy;
import static com.evrobex.jumai.xixiche.AppTestSupport.login;
import static com.evrobex.jumai.xixiche.AppTestSupport.next;
import static com.evrobex.jumai.xixiche.AppTestSupport.waitForText;
import static com.evrobex.jumai.xixiche.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.evrobex.jumai.xixiche.R;
import com.evrobex.jumai.xixiche.account.activity.MyCarTicketActivity;
import com.evrobex.jumai.xixiche.account.activity.MyCouponActivity;
import com.evrobex.jumai.xixiche.common.config.GlobalConstant;
import com.syberel.common.facade.impl.ProductServiceProviderImpl;
import com.syberel.common.facade.impl.UserServiceProviderImpl;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 13: reviewing a used ticket, the red packet it earns and sharing it. */
@RunWith(RobolectricTestRunner.class)
public class AddReviewsActivityTest {

	/** Taps the review label of the list's first row and follows the review screen started for request 17. */
	static AddReviewsActivity openReview(Activity list, int listId) {
		ListView rows = (ListView) list.findViewById(listId);
		// Builds the row at adapter position 1 fresh and taps its review label. The label, not the
		// row, starts the review.
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.car_ticket_use).performClick();
		// Robolectric does not launch started activities, so the start is read from the shadow and
		// the review screen is built from the recorded intent.
		ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(17, started.requestCode);
		// A start for a result is also recorded in the plain started queue. Popping it here keeps
		// a later next() on this list from finding the review start again.
		shadowOf(list).getNextStartedActivity();
		AddReviewsActivity review = Robolectric.buildActivity(AddReviewsActivity.class, started.intent).setup().get();
		waitForText(review, "人民广场洗车店");
		return review;
	}

	static AddReviewSuccessActivity submit(AddReviewsActivity review) {
		// The submit button of the review screen reuses the id btn_buy.
		review.findViewById(R.id.btn_buy).performClick();
		AddReviewSuccessActivity success = next(review, AddReviewSuccessActivity.class);
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		// The review screen finishes itself once the success screen is started.
		assertTrue(review.isFinishing());
		return success;
	}

	@Test
	public void reviewEarnsRedPacketToShare() throws Exception {
		login("13740000201");
		// The ticket must be used before the list offers 评价领红包, so the first bought ticket is
		// spent with its password.
		new ProductServiceProviderImpl().useCoupons(1, buy(11, 1, 2).get(0).getPassword());
		MyCouponActivity coupons = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
		waitForText(coupons, "评价领红包");
		AddReviewsActivity review = openReview(coupons, R.id.lv_my_coupon);
		ViewGroup tags = (ViewGroup) review.findViewById(R.id.id_flowlayout);
		assertEquals(6, tags.getChildCount());
		// Tags are tapped second and then first. The content shows them in tap order, each
		// followed by ";".
		tags.getChildAt(1).performClick();
		tags.getChildAt(0).performClick();
		assertEquals("洗得干净;服务热情;", ((TextView) review.findViewById(R.id.et_reviews_content)).getText().toString());
		((RatingBar) review.findViewById(R.id.rb_price_benefit)).setRating(4);

		final AddReviewSuccessActivity success = submit(review);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return success.findViewById(R.id.ll_send_redpacket).getVisibility() == View.VISIBLE;
			}
		});
		// The share button is shown only once the red-packet block is visible.
		assertTrue(success.findViewById(R.id.btn_review_share).isShown());
		success.findViewById(R.id.btn_review_share).performClick();
		// With no WeChat package installed, sharing stops at a toast. Installing com.tencent.mm in
		// the shadow package manager lets the second tap open the share dialog.
		assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(success.getPackageManager()).installPackage(weChat);
		success.findViewById(R.id.btn_review_share).performClick();
		assertEquals("评价洗车店，领5元洗车红包", OnekeyShare.getLastShown().getTitle());
		assertEquals("http://web.carwash.example/hongbao.htm", OnekeyShare.getLastShown().getUrl());

		// The review intent is handed back with RESULT_CANCELED. The list still reloads and marks
		// the row 已评价.
		shadowOf(coupons).receiveResult(review.getIntent(), Activity.RESULT_CANCELED, null);
		waitForText(coupons, "已评价");
	}

	/** A wash house the server does not know: its refusal is shown and the loading dialog goes. */
	@Test
	public void refusedDetailEndsLoading() {
		// An unknown wash house id, with no login needed.
		Robolectric.buildActivity(AddReviewsActivity.class, new Intent().putExtra("vcid", 999)).setup();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Both conditions must hold in the same poll: the refusal toast is shown and the
				// loading dialog is closed.
				return "洗车店不存在".equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing();
			}
		});
	}

	/** The code takes a review with no stars and no text; a ticket bound to no red packet earns none and offers no share. */
	@Test
	public void emptyReviewOfUnboundTicket() throws Exception {
		login("13740000202");
		// The ticket comes from product 3 and is used at once, so the car-ticket list offers it
		// for review.
		new ProductServiceProviderImpl().useCoupons(1, buy(3, 1, 1).get(0).getPassword());
		MyCarTicketActivity tickets = Robolectric.buildActivity(MyCarTicketActivity.class).setup().get();
		waitForText(tickets, "评价");
		AddReviewSuccessActivity success = submit(openReview(tickets, R.id.lv_my_car_ticket));
		assertEquals(View.GONE, success.findViewById(R.id.ll_send_redpacket).getVisibility());
		assertFalse(success.findViewById(R.id.btn_review_share).isShown());
		// The user's red-packet log stays empty, which confirms that no packet was granted behind
		// the screen either.
		assertEquals(0, new UserServiceProviderImpl().getRedPacketLogsListByUserId(GlobalConstant.getUserId(success), 0, 20, 0)
				.getList().size());
	}
}
