/*
 * Checks the car-ticket tab: the tickets listed for the located city, a ticket's detail, searching
 * through the IME search action, clearing a search after a further page, and the sort popup.
 * openTab fills main and page, and every test calls it first. page is the parent of the ticket
 * list, where the tab's top bar, search box and sort button are found. rows flattens the list's
 * texts into one string through texts, so every check is a substring or indexOf order test on that
 * string.
 */
package com.evrobex.jumai.xixiche.main.fragment;

import static com.evrobex.jumai.xixiche.AppTestSupport.next;
import static com.evrobex.jumai.xixiche.AppTestSupport.texts;
import static com.evrobex.jumai.xixiche.AppTestSupport.waitForText;
import static com.evrobex.jumai.xixiche.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.evrobex.jumai.xixiche.R;
import com.evrobex.jumai.xixiche.main.activity.CarTicketDetailActivity;
import com.evrobex.jumai.xixiche.main.activity.MainActivity;
import com.evrobex.jumai.xixiche.splash.activity.SplashActivity;

import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 9: the car tickets for sale in the located city, searched and sorted, and a ticket's detail. */
@RunWith(RobolectricTestRunner.class)
public class CarTicketFragmentTest {

	/**
	 * Null until openTab runs; rows and the helpers read it.
	 */
	private MainActivity main;
	/**
	 * Parent view of lv_car_ticket, holding this tab's own top bar, search box and filter button.
	 */
	private View page;

	/** Starts the app and opens the car-ticket tab (the second); waits for its first page. */
	private void openTab() {
		main = next(Robolectric.buildActivity(SplashActivity.class).setup().get(), MainActivity.class);
		main.findViewById(R.id.layout_item_two).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The list may not exist until the fragment builds it, so the null check comes
				// first; the list counts as loaded once the plain-wash ticket appears.
				return main.findViewById(R.id.lv_car_ticket) != null && rows().contains("普洗爱车票");
			}
		});
		page = (View) main.findViewById(R.id.lv_car_ticket).getParent();
	}

	private String rows() {
		return texts(main.findViewById(R.id.lv_car_ticket));
	}

	@Test
	public void listAndDetail() {
		openTab();
		assertEquals("上海", ((TextView) page.findViewById(R.id.btn_public_topbar_left)).getText().toString());
		// Captures the sold and remaining counts after the ticket name; e.g. sold 120 and
		// remaining 880 pass because they add up to 1000.
		Matcher sold = Pattern.compile("普洗爱车票\n已售(\\d+) 剩余(\\d+)").matcher(rows());
		assertTrue(rows(), sold.find());
		assertEquals(1000, Integer.parseInt(sold.group(1)) + Integer.parseInt(sold.group(2)));
		// No ticket from another city may be listed.
		assertTrue(rows(), !rows().contains("北京"));
		ListView list = (ListView) main.findViewById(R.id.lv_car_ticket);
		list.performItemClick(null, 0, 0); // the pull-to-refresh header opens nothing
		// Positions include the header at 0, so position 3 is a ticket row and must open its
		// detail.
		list.performItemClick(null, 3, 3);
		CarTicketDetailActivity detail = next(main, CarTicketDetailActivity.class);
		waitForText(detail, "上海市内合作洗车店普洗一次");
		String shown = texts(detail.getWindow().getDecorView());
		// Both prices are shown formatted with two decimals.
		assertTrue(shown, shown.contains("19.90") && shown.contains("35.00"));
		// The page indicator under the detail has two children.
		assertEquals(2, ((ViewGroup) detail.findViewById(R.id.page_dot)).getChildCount());
	}

	/** Search: empty input is refused with a prompt, a keyword narrows the list, no match shows the no-data text. */
	@Test
	public void search() {
		openTab();
		TextView search = (TextView) page.findViewById(R.id.et_search);
		// The user taps into the field (Robolectric keeps the activity's focus apart from the views').
		search.requestFocus();
		shadowOf(main).setCurrentFocus(search);
		// An empty box gives the input_search_text toast at once, without a request.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(main.getString(R.string.input_search_text), ShadowToast.getTextOfLatestToast());
		search.setText("精洗");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The search is asynchronous; the list counts as narrowed once the plain-wash ticket is
		// gone.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !rows().contains("普洗爱车票");
			}
		});
		assertTrue(rows(), rows().contains("精洗爱车票"));
		search.setText("洗车年卡");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// no_data is made visible instead of rows when the search matches nothing.
		final TextView noData = (TextView) page.findViewById(R.id.no_data);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return noData.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(main.getString(R.string.no_search_carticket_data), noData.getText().toString());
	}

	/** After a search's next page, clearing it (empty input, then the clear icon) lists every ticket again. */
	@Test
	public void clearSearchAfterNextPage() {
		openTab();
		TextView search = (TextView) page.findViewById(R.id.et_search);
		search.requestFocus();
		shadowOf(main).setCurrentFocus(search);
		searchAndNextPage(search);
		// Unlike the first empty search, one made after a keyword lists every ticket again.
		search.setText("");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitForRow("普洗爱车票");
		searchAndNextPage(search);
		// An ACTION_UP one pixel inside the right padding, where the clear icon sits, at y 1.
		search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
				search.getWidth() - search.getPaddingRight() - 1, 1, 0));
		waitForRow("普洗爱车票");
	}

	/** Searches 精洗, then the list asks for the next page (as it does at the end of a full page). */
	private void searchAndNextPage(TextView search) {
		search.setText("精洗");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !rows().contains("普洗爱车票");
			}
		});
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		((CarTicketFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(2)).onLoad();
	}

	private void waitForRow(final String row) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rows().contains(row);
			}
		});
	}

	/** The sort popup's fourth entry lists the dearest first. */
	@Test
	public void sortByPriceDescending() {
		openTab();
		// The default order puts the free ticket before the plain-wash one.
		assertTrue(rows(), rows().indexOf("免费洗车体验票") < rows().indexOf("普洗爱车票"));
		page.findViewById(R.id.btn_filter).performClick();
		// The popup is reached through the application's shadow, since it is not among the
		// activity's views.
		ListView sorts = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.lv_sort);
		sorts.performItemClick(null, 3, 3);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				String r = rows();
				// Descending price: the fine-wash ticket first, then plain-wash, then the free
				// one.
				return r.indexOf("精洗爱车票") < r.indexOf("普洗爱车票") && r.indexOf("普洗爱车票") < r.indexOf("免费洗车体验票");
			}
		});
	}
}
