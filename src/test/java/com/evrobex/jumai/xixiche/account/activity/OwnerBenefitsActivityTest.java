/*
 * Drives the owner-benefits screen through Robolectric against the shared test backend. One test
 * reaches it from the account tab, waits for the list adapter to fill from the server, then taps a
 * row and checks the web page it opens. The other stops the backend before the screen is built, so
 * the load fails. Both use the static helpers in AppTestSupport and AccountFragmentTest to log in,
 * follow started intents and poll until asynchronous replies have landed.
 */
package com.evrobex.jumai.xixiche.account.activity;

import static com.evrobex.jumai.xixiche.AppTestSupport.SERVER;
import static com.evrobex.jumai.xixiche.AppTestSupport.next;
import static com.evrobex.jumai.xixiche.AppTestSupport.texts;
import static com.evrobex.jumai.xixiche.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrobex.jumai.xixiche.R;
import com.evrobex.jumai.xixiche.WebviewActivity;
import com.evrobex.jumai.xixiche.main.activity.MainActivity;
import com.evrobex.jumai.xixiche.main.fragment.AccountFragmentTest;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OwnerBenefitsActivityTest {

	@Test
	public void benefitRowOpensItsPage() {
		MainActivity main = AccountFragmentTest.openAccount("13750000011");
		AccountFragmentTest.tapRow(main, 2);
		OwnerBenefitsActivity benefits = next(main, OwnerBenefitsActivity.class);
		final ListView rows = (ListView) benefits.findViewById(R.id.lv_owner_benefits);
		// The list fills asynchronously, so poll until the adapter holds all three rows before
		// reading any of them.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getAdapter().getCount() == 3;
			}
		});
		// The row is built straight from the adapter with no convertView. The expected string is
		// the second benefit's title and expiry, each ending in a newline as texts renders them.
		View row = rows.getAdapter().getView(1, null, rows);
		assertEquals("评价洗车店领红包\n2030-12-31\n", texts(row));
		// Position 1 and id 1 match the row fetched above, so the click selects the second
		// benefit.
		rows.performItemClick(row, 1, 1);
		WebviewActivity page = next(benefits, WebviewActivity.class);
		assertEquals("车主福利", ((TextView) page.findViewById(R.id.tv_public_topbar_title)).getText().toString());
		// The expected address is the second benefit's page, read from the last load the WebView
		// shadow recorded.
		assertEquals("http://web.carwash.example/benefit2.htm",
				shadowOf((WebView) page.findViewById(R.id.wv_agreement)).getLastLoadedUrl());
	}

	/** A list the server can't give: the network message, and the empty list is hidden. */
	@Test
	public void failedLoadShowsTheMessageAndHidesTheList() {
		// With the backend stopped, the activity's request fails. The restart sits in finally so
		// later tests still have a server even if the wait times out.
		SERVER.stop();
		final OwnerBenefitsActivity benefits;
		try {
			benefits = Robolectric.buildActivity(OwnerBenefitsActivity.class).setup().get();
			waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					// The hidden list is the sign that the failure path has run.
					return benefits.findViewById(R.id.lv_owner_benefits).getVisibility() == View.GONE;
				}
			});
		} finally {
			SERVER.start();
		}
		// The failure is reported with the network-unavailable string as a toast, and the screen
		// stays open rather than finishing.
		assertEquals(benefits.getString(R.string.client_net_un_available), ShadowToast.getTextOfLatestToast());
		assertTrue(!benefits.isFinishing());
	}
}
