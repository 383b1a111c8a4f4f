/*
 * Tests the red envelope list. earnPackets has the user earn packets through the facade by buying,
 * using, reviewing and claiming. open builds the screen and waits for the expected row count and a
 * total other than "0", and count and total read the adapter and the total text. The first test
 * pages through 21 packets, with one canned refusal in between. The second shows that a packet
 * spent on an order drops out of the list.
 */
package com.evrobex.jumai.xixiche.account.activity;

import static com.evrobex.jumai.xixiche.AppTestSupport.SERVER;
import static com.evrobex.jumai.xixiche.AppTestSupport.buy;
import static com.evrobex.jumai.xixiche.AppTestSupport.login;
import static com.evrobex.jumai.xixiche.AppTestSupport.waitUntil;
import static com.evrobex.jumai.xixiche.account.activity.MyTicketsTest.footer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evrobex.jumai.xixiche.R;
import com.evrobex.jumai.xixiche.common.config.GlobalConstant;
import com.syberel.common.facade.exception.DxException;
import com.syberel.common.facade.impl.BusinessServiceProviderImpl;
import com.syberel.common.facade.impl.ProductServiceProviderImpl;
import com.syberel.common.facade.impl.UserServiceProviderImpl;
import com.syberel.common.facade.model.MyCouponDetail;

import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 15: my red envelopes, their total and pages. */
@RunWith(RobolectricTestRunner.class)
public class MyRedEnvelopeActivityTest {

	/**
	 * Shared facade used to claim packets and, in the second test, to create and pay an order.
	 */
	private final UserServiceProviderImpl users = new UserServiceProviderImpl();

	/** Buys count of a red-packet product, washes at house 1, reviews each and takes its packet (5 yuan each). */
	private int earnPackets(int productId, int count, int type) throws DxException {
		int user = GlobalConstant.getUserId(RuntimeEnvironment.getApplication());
		// buy returns at most 20 newest tickets, so subList(0, count) keeps only this purchase's;
		// a count above the list size throws.
		for (MyCouponDetail c : buy(productId, count, type).subList(0, count)) {
			// The ticket password ties the use, the review and the claim to the same ticket.
			new ProductServiceProviderImpl().useCoupons(1, c.getPassword());
			new BusinessServiceProviderImpl().addReview(1, 5, null, "好", user, 1, c.getPassword());
			users.applyRedPacket(1, user, 1, c.getPassword());
		}
		return user;
	}

	private static MyRedEnvelopeActivity open(final int rows) {
		final MyRedEnvelopeActivity screen = Robolectric.buildActivity(MyRedEnvelopeActivity.class).setup().get();
		assertEquals("我的红包", ((TextView) screen.findViewById(R.id.tv_public_topbar_title)).getText().toString());
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The total check waits out the initial "0" text; for open(0) it passes on "0.0",
				// because only the exact string "0" is excluded.
				return count(screen) == rows && !"0".equals(total(screen));
			}
		});
		return screen;
	}

	private static int count(MyRedEnvelopeActivity screen) {
		// The list has a header and a footer, so the wrapped adapter's count is the number of
		// packets alone.
		return ((HeaderViewListAdapter) ((ListView) screen.findViewById(R.id.lv_red_envelope)).getAdapter()).getWrappedAdapter().getCount();
	}

	private static String total(MyRedEnvelopeActivity screen) {
		return ((TextView) screen.findViewById(R.id.total_amount)).getText().toString();
	}

	@Test
	public void packetsTotalAndPages() throws Exception {
		login("13740000301");
		// 10 + 10 + 1 packets at 5 each make 21 packets and 105.0 in total, one more than a first
		// page of 20.
		earnPackets(11, 10, 2);
		earnPackets(12, 10, 2);
		earnPackets(1, 1, 1);
		final MyRedEnvelopeActivity screen = open(20);
		// 21 × 5 = 105, so the total covers all packets, not only the 20 on the first page.
		assertEquals("105.0", total(screen));
		final ListView list = (ListView) screen.findViewById(R.id.lv_red_envelope);
		// Position 1 is the first packet row after the header.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("5.0", ((TextView) row.findViewById(R.id.red_envelope_price)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.expire_date)).getText().toString().matches("有效期至：\\d{4}-\\d\\d-\\d\\d"));
		// The next backend request gets this canned status instead of a real answer, so the
		// load-more call is refused and the footer switches to no data.
		SERVER.replyNext("{\"status\":\"106103\"}");
		footer(list, R.id.more).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return footer(list, R.id.noData).getVisibility() == View.VISIBLE;
			}
		});
		// Refreshing reloads the first page, after which the footer offers more again.
		screen.onRefresh();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return footer(list, R.id.more).getVisibility() == View.VISIBLE;
			}
		});
		// This time the real second page brings the 21st packet; that short page ends the list, so
		// loadFull shows and more hides.
		footer(list, R.id.more).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return count(screen) == 21;
			}
		});
		assertEquals(View.VISIBLE, footer(list, R.id.loadFull).getVisibility());
		assertEquals(View.GONE, footer(list, R.id.more).getVisibility());
	}

	/** Only usable packets are listed: one spent on an order leaves no data and a zero total. */
	@Test
	public void spentPacketIsNotListed() throws Exception {
		login("13740000302");
		int user = earnPackets(11, 1, 2);
		// The user's first usable packet is read so that it can be spent on a new order.
		int packet = users.getRedPacketLogsListByUserId(user, 0, 20, 1).getList().get(0).getId();
		// The packet id goes into createOrder's list and finishOrder pays the order, so the packet
		// is spent before the screen opens.
		users.finishOrder(users.createOrder(Collections.singletonList(packet), user, 1, 1, "", "上海").getOrderno(), "");
		MyRedEnvelopeActivity screen = open(0);
		assertEquals("0.0", total(screen));
		assertEquals(View.VISIBLE, footer((ListView) screen.findViewById(R.id.lv_red_envelope), R.id.noData).getVisibility());
	}
}
