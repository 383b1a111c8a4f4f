/*
 * Tests the car ticket and coupon lists and their detail screens against the replacement backend.
 * Helpers read the list through its adapter: rows builds one "name label" line per row, footer
 * fetches a view from the footer row, tapRow clicks a row as a user would, and hasPixel scans an
 * image's middle line. Each test logs a user in, buys through AppTestSupport.buy and may use,
 * review or claim tickets through the facade. It then opens a screen and waits for its text before
 * asserting. Canned replies queued with SERVER.replyNext produce the expired and refused states.
 */
package com.evrobex.jumai.xixiche.account.activity;

import static com.evrobex.jumai.xixiche.AppTestSupport.SERVER;
import static com.evrobex.jumai.xixiche.AppTestSupport.buy;
import static com.evrobex.jumai.xixiche.AppTestSupport.login;
import static com.evrobex.jumai.xixiche.AppTestSupport.next;
import static com.evrobex.jumai.xixiche.AppTestSupport.texts;
import static com.evrobex.jumai.xixiche.AppTestSupport.waitForText;
import static com.evrobex.jumai.xixiche.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrobex.jumai.xixiche.R;
import com.evrobex.jumai.xixiche.order.activity.OrderCouponDetailActivity;
import com.evrobex.jumai.xixiche.order.activity.OrderTicketDetailActivity;
import com.syberel.common.facade.impl.BusinessServiceProviderImpl;
import com.syberel.common.facade.impl.ProductServiceProviderImpl;
import com.syberel.common.facade.impl.UserServiceProviderImpl;
import com.syberel.common.facade.model.MyCouponDetail;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 12: my car tickets and my coupons, their status labels, paging and details. */
@RunWith(RobolectricTestRunner.class)
public class MyTicketsTest {

	/** The rows of the list: "name label" each, as shown (header and footer left out). */
	static String rows(ListView list) {
		StringBuilder out = new StringBuilder();
		// Index 0 is the header and the last index is the footer; e.g. a header, 3 rows and a
		// footer give getCount() 5, and the loop reads positions 1 to 3.
		for (int i = 1; i < list.getCount() - 1; i++) {
			// Rows are built anew with no convert view, so rows off screen are read as well.
			View row = list.getAdapter().getView(i, null, list);
			out.append(((TextView) row.findViewById(R.id.car_ticket_name)).getText()).append(' ')
					.append(((TextView) row.findViewById(R.id.car_ticket_use)).getText()).append('\n');
		}
		return out.toString();
	}

	/** The list's footer view with the given id (more, loadFull, noData). */
	static View footer(ListView list, int id) {
		// For a HeaderViewListAdapter the footer position returns the footer view itself, so
		// clicks and visibility act on the live footer.
		return list.getAdapter().getView(list.getCount() - 1, null, list).findViewById(id);
	}

	static void tapRow(ListView list, int position) {
		// performItemClick calls the list's item-click listener, passing the position as the id
		// too.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	static boolean hasPixel(ImageView image, int color) {
		// The image must hold a BitmapDrawable; any other drawable throws ClassCastException.
		Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
		for (int x = 0; x < bitmap.getWidth(); x++) {
			// Only the middle pixel row is scanned and the match must be an exact ARGB value, so a
			// colour found only elsewhere is missed.
			if (bitmap.getPixel(x, bitmap.getHeight() / 2) == color) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void ticketAndCouponOpenTheirDetails() throws Exception {
		login("13740000001");
		// Product 1 as type 1 gives a car ticket and product 11 as type 2 a coupon; only their
		// passwords are kept, to find them in the detail texts.
		String ticket = buy(1, 1, 1).get(0).getPassword();
		String coupon = buy(11, 1, 2).get(0).getPassword();

		MyCarTicketActivity tickets = Robolectric.buildActivity(MyCarTicketActivity.class).setup().get();
		waitForText(tickets, "普洗爱车票");
		assertEquals("我的洗车券", ((TextView) tickets.findViewById(R.id.tv_public_topbar_title)).getText().toString());
		// A single unused ticket shows the label "查看详情".
		assertEquals("普洗爱车票 查看详情\n", rows((ListView) tickets.findViewById(R.id.lv_my_car_ticket)));
		tapRow((ListView) tickets.findViewById(R.id.lv_my_car_ticket), 1);
		OrderTicketDetailActivity detail = next(tickets, OrderTicketDetailActivity.class);
		// The password is shown in groups of 4, 4 and the rest, each followed by a space; e.g. a
		// 12-character code abcdefghijkl shows as "abcd efgh ijkl ".
		waitForText(detail, ticket.substring(0, 4) + " " + ticket.substring(4, 8) + " " + ticket.substring(8) + " ");
		String shown = texts(detail.getWindow().getDecorView());
		// The full text is the assertion message, so a failure shows what the screen actually had.
		assertTrue(shown, shown.contains("19\n.9\n¥35\n普洗爱车票\n") && shown.contains("上海市"));
		assertEquals("赠送", ((TextView) detail.findViewById(R.id.btn_use)).getText().toString());
		// A black pixel on the QR code's middle row shows that a code was drawn for the unused
		// ticket.
		assertTrue(hasPixel((ImageView) detail.findViewById(R.id.qrcode_img), Color.BLACK));
		detail.findViewById(R.id.btn_click_redenvelop).performClick();
		// The dialog is a separate window, so its texts are read through ShadowDialog rather than
		// the activity.
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("洗车后评价即可领取红包"));

		MyCouponActivity coupons = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
		waitForText(coupons, "25元洗车券");
		assertEquals("25元洗车券 赠送\n", rows((ListView) coupons.findViewById(R.id.lv_my_coupon)));
		tapRow((ListView) coupons.findViewById(R.id.lv_my_coupon), 1);
		OrderCouponDetailActivity couponDetail = next(coupons, OrderCouponDetailActivity.class);
		waitForText(couponDetail, "查看当地25.00元及以下的洗车房");
		// Only the first 8 characters of the coupon code are checked, in two groups of 4.
		assertTrue(texts(couponDetail.getWindow().getDecorView()).contains(coupon.substring(0, 4) + " " + coupon.substring(4, 8)));
	}

	/** Unused, used (with and without a red packet), reviewed and expired rows; a reviewed ticket's detail shares its packet. */
	@Test
	public void statusLabels() throws Exception {
		login("13740000002");
		// Three tickets of product 1; buy returns newest first, so bought.get(2) is the oldest of
		// the three.
		List<MyCouponDetail> bought = buy(1, 3, 1);
		String free = buy(3, 1, 1).get(0).getPassword();
		String reviewed = bought.get(2).getPassword();
		// The owner id is taken from the ticket itself rather than from the stored login.
		int user = bought.get(2).getCreateuserid();
		ProductServiceProviderImpl house = new ProductServiceProviderImpl();
		// The oldest ticket is used, reviewed and has its packet claimed. bought.get(1) and the
		// product-3 ticket are only used, and bought.get(0) stays unused.
		house.useCoupons(1, reviewed);
		new BusinessServiceProviderImpl().addReview(1, 5, null, "好", user, 1, reviewed);
		new UserServiceProviderImpl().applyRedPacket(1, user, 1, reviewed);
		house.useCoupons(1, bought.get(1).getPassword());
		house.useCoupons(1, free);

		MyCarTicketActivity tickets = Robolectric.buildActivity(MyCarTicketActivity.class).setup().get();
		waitForText(tickets, "免费洗车体验票");
		ListView list = (ListView) tickets.findViewById(R.id.lv_my_car_ticket);
		// Rows are newest first: the used product-3 ticket, the unused ticket, the used one
		// without a claim and the reviewed one, each with its own label.
		assertEquals("免费洗车体验票 评价\n普洗爱车票 查看详情\n普洗爱车票 评价领红包\n普洗爱车票 已评价\n", rows(list));
		// Row 4 is the reviewed ticket; its label is not clickable, yet tapping the row still
		// opens the detail.
		assertFalse(list.getAdapter().getView(4, null, list).findViewById(R.id.car_ticket_use).isClickable());
		tapRow(list, 4);
		final OrderTicketDetailActivity detail = next(tickets, OrderTicketDetailActivity.class);
		final ImageView red = (ImageView) detail.findViewById(R.id.btn_click_redenvelop);
		// The QR image is set later, so the pixel checks first wait for a drawable.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ((ImageView) detail.findViewById(R.id.qrcode_img)).getDrawable() != null;
			}
		});
		// The used ticket's code has no black on its middle row, but it does have the other given
		// colour.
		assertFalse(hasPixel((ImageView) detail.findViewById(R.id.qrcode_img), Color.BLACK));
		assertTrue(hasPixel((ImageView) detail.findViewById(R.id.qrcode_img), 0xFFCFCFCF));
		// For a used ticket the status field shows a timestamp in the pattern yyyy-MM-dd HH:mm:ss.
		assertTrue(((TextView) detail.findViewById(R.id.cardStatus)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		// The package is installed before the tap, because the test expects the red-packet button
		// to start a chooser when it is present.
		shadowOf(detail.getPackageManager()).installPackage(weChat);
		red.performClick();
		// A one-element array carries the started intent out of the Callable.
		final Intent[] share = new Intent[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				share[0] = shadowOf(detail).getNextStartedActivity();
				return share[0] != null;
			}
		});
		assertEquals(Intent.ACTION_CHOOSER, share[0].getAction());
		// The shared text sits in the chooser's wrapped intent under EXTRA_TEXT, not on the
		// chooser itself.
		assertEquals("评价洗车店，领5元洗车红包 http://web.carwash.example/hongbao.htm",
				((Intent) share[0].getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

		// A one-item reply with isExpire 1 and cardStatus 0, so the expiry alone decides the
		// label.
		String expired = "{\"status\":\"0\",\"data\":[{\"id\":1,\"cardid\":11,\"cardname\":\"过期券\",\"cardStatus\":0,\"isExpire\":1,"
				+ "\"isBindRed\":1,\"salesPrice\":25,\"originalPrice\":30,\"expireTime\":\"2024-01-01T00:00:00.000\"}]}";
		// replyNext answers only the next request, so it is queued again before the coupon screen
		// opens.
		SERVER.replyNext(expired);
		tickets = Robolectric.buildActivity(MyCarTicketActivity.class).setup().get();
		waitForText(tickets, "过期券");
		list = (ListView) tickets.findViewById(R.id.lv_my_car_ticket);
		assertEquals("过期券 已过期\n", rows(list));
		// The expired row's label is not clickable on either screen.
		assertFalse(list.getAdapter().getView(1, null, list).findViewById(R.id.car_ticket_use).isClickable());
		SERVER.replyNext(expired);
		MyCouponActivity coupons = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
		waitForText(coupons, "过期券");
		list = (ListView) coupons.findViewById(R.id.lv_my_coupon);
		assertEquals("过期券 已过期\n", rows(list));
		assertFalse(list.getAdapter().getView(1, null, list).findViewById(R.id.car_ticket_use).isClickable());
	}

	/** After a refused detail the use, review and red packet buttons do nothing. */
	@Test
	public void refusedDetailButtonsDoNothing() {
		// Order id 999 gets a refusal, and the screen then shows the not-found toast checked
		// below.
		OrderTicketDetailActivity detail = Robolectric.buildActivity(OrderTicketDetailActivity.class,
				new Intent().putExtra("orderid", 999)).setup().get();
		waitForText(detail, "洗车券详情");
		detail.findViewById(R.id.btn_use).performClick();
		detail.findViewById(R.id.btn_add_reviews).performClick();
		detail.findViewById(R.id.btn_click_redenvelop).performClick();
		// After all three taps the refusal toast is still the latest, and no activity was started.
		assertEquals("洗车券不存在", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	/** A first page that is refused shows the empty state; a full page offers more, and the refused next page ends the list. */
	@Test
	public void pagingEnds() throws Exception {
		login("13740000003");
		MyCarTicketActivity tickets = Robolectric.buildActivity(MyCarTicketActivity.class).setup().get();
		// A new user has no tickets: the refused first page shows the empty text and a toast, and
		// the list is hidden.
		waitForText(tickets, "暂无洗车券");
		assertEquals("您还没有洗车券", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, tickets.findViewById(R.id.lv_my_car_ticket).getVisibility());

		// 10 + 10 coupons fill exactly one page of 20, so the footer offers more.
		buy(11, 10, 2);
		buy(12, 10, 2);
		MyCouponActivity coupons = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
		final ListView list = (ListView) coupons.findViewById(R.id.lv_my_coupon);
		// buy reports tickets newest first, so the name of the last purchase appearing marks the
		// first page as loaded.
		waitForText(coupons, "40元洗车券");
		assertEquals(20, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
		assertEquals(View.VISIBLE, footer(list, R.id.more).getVisibility());
		// Clearing old toasts means the check below sees only the toast from this page request.
		ShadowToast.reset();
		footer(list, R.id.more).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return footer(list, R.id.loadFull).getVisibility() == View.VISIBLE;
			}
		});
		// The empty second page gets the same toast as an empty first page; the list ends with
		// loadFull shown, more hidden and the 20 rows kept.
		assertEquals("您还没有洗车券", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, footer(list, R.id.more).getVisibility());
		assertEquals(20, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
	}
}
