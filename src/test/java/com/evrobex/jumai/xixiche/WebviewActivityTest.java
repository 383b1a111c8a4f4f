/*
 * One test: from the main screen's third tab it opens the coupon page's help WebView, then checks
 * the loaded address, the blank title and that the back button finishes the screen.
 */
package com.evrobex.jumai.xixiche;

import static com.evrobex.jumai.xixiche.AppTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.evrobex.jumai.xixiche.main.activity.MainActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {

	/** The coupon page's help button: the page is loaded, the title stays blank, back closes it. */
	@Test
	public void helpButtonShowsItsPage() {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.layout_item_three).performClick();
		AppTestSupport.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The tag follows FragmentPagerAdapter's naming of pager fragments (container id
				// plus position), so position 1 is the page the tab click selects; the fragment
				// may be added a few looper turns later, hence the wait.
				return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1") != null;
			}
		});
		// The help button is looked up inside the fragment's own view, because the top bar there
		// belongs to the fragment.
		main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1").getView()
				.findViewById(R.id.btn_public_topbar_right).performClick();
		WebviewActivity page = next(main, WebviewActivity.class);
		assertEquals("http://web.carwash.example/xichequan.htm",
				shadowOf((WebView) page.findViewById(R.id.wv_agreement)).getLastLoadedUrl());
		assertEquals("", ((TextView) page.findViewById(R.id.tv_public_topbar_title)).getText().toString());
		// The finish happens within the click, so no wait is needed before the check.
		page.findViewById(R.id.btn_public_topbar_left).performClick();
		assertTrue(page.isFinishing());
	}
}
