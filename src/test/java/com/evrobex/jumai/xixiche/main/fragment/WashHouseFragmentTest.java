/*
 * Checks the wash-house tab on both map and list: the advertisement dialog, price markers, the
 * list toggle, search, sort, pull-to-refresh, paging then panning, a city without service and
 * choosing another city. Each test starts from the splash screen through start; most switch to the
 * list and wait for rows to equal an expected string. rows reads each data row's VehicleCleaning
 * nickname between header and footer views. Tests that locate elsewhere call
 * LocationClient.setLocation before start, and rely on the @After method to locate in Shanghai
 * again for the next test. NEAR is the default list expected there.
 */
package com.evrobex.jumai.xixiche.main.fragment;

import static com.evrobex.jumai.xixiche.AppTestSupport.SERVER;
import static com.evrobex.jumai.xixiche.AppTestSupport.next;
import static com.evrobex.jumai.xixiche.AppTestSupport.waitForText;
import static com.evrobex.jumai.xixiche.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.evrobex.jumai.xixiche.R;
import com.evrobex.jumai.xixiche.WebviewActivity;
import com.evrobex.jumai.xixiche.common.view.BannerDialog;
import com.evrobex.jumai.xixiche.common.view.BannerSlideShowView;
import com.evrobex.jumai.xixiche.main.activity.CityActivity;
import com.evrobex.jumai.xixiche.main.activity.MainActivity;
import com.evrobex.jumai.xixiche.main.activity.SubmitWashhouseActivity;
import com.evrobex.jumai.xixiche.splash.activity.SplashActivity;
import com.syberel.common.facade.model.CityListModel;
import com.syberel.common.facade.model.VehicleCleaningAndProductList.VehicleCleaning;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3 and 4: wash houses near the located city on map and list, search, sort, and choosing a city. */
@RunWith(RobolectricTestRunner.class)
public class WashHouseFragmentTest {

	/** Shanghai's houses within 10 km of the located point, nearest first. */
	private static final String NEAR = "人民广场洗车店,新天地汽车美容,陆家嘴精洗中心,静安寺快洗,徐家汇洗车坊,";

	/** Starts the backend replacement before the app's first call. */
	private final Object server = SERVER;

	@After
	public void locateInShanghaiAgain() {
		// Runs after every test, so one that locates elsewhere never leaves the next test outside
		// Shanghai.
		LocationClient.setLocation(31.2304, 121.4737, 30, "上海市");
	}

	private static MainActivity start() {
		return next(Robolectric.buildActivity(SplashActivity.class).setup().get(), MainActivity.class);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static BaiduMap map(Activity main) {
		return ((MapView) main.findViewById(R.id.bmapView)).getMap();
	}

	/** The list's rows, e.g. "a,b,". */
	private static String rows(Activity main) {
		ListView list = (ListView) main.findViewById(R.id.lv_washhouse);
		StringBuilder out = new StringBuilder();
		// Only items between header and footer views are data rows; e.g. one header, five houses
		// and one footer give count 7 and i from 1 to 5.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			out.append(((VehicleCleaning) list.getItemAtPosition(i)).getNickName()).append(',');
		}
		return out.toString();
	}

	private static void waitForRows(final Activity main, final String expected) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return expected.equals(rows(main));
			}
		});
	}

	private static void search(Activity main, String keyword) {
		TextView box = (TextView) main.findViewById(R.id.et_list_search);
		box.requestFocus();
		shadowOf(main).setCurrentFocus(box);
		box.setText(keyword);
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	/** Job 3: the advertisement, the located city, price markers on the map and the list behind the toggle. */
	@Test
	public void nearbyHouses() throws Exception {
		MainActivity main = start();
		final Dialog[] shown = new Dialog[1];
		// The banner dialog is shown asynchronously, possibly among other dialogs; the loop keeps
		// the last BannerDialog found and the wait ends once one exists.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				for (Dialog dialog : ShadowDialog.getShownDialogs()) {
					shown[0] = dialog instanceof BannerDialog ? dialog : shown[0];
				}
				return shown[0] != null;
			}
		});
		Dialog ad = shown[0];
		ViewPager slides = (ViewPager) ad.findViewById(R.id.viewPager);
		assertEquals(2, slides.getAdapter().getCount());
		// A down then an up at the same point counts as a tap on the slide, which starts
		// WebviewActivity with that slide's url extra.
		slides.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
		slides.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 50, 0));
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://web.carwash.example/activity1.htm", web.getStringExtra("url"));
		// the tap started the auto-scroll; closing the dialog ends its thread
		Field executor = BannerSlideShowView.class.getDeclaredField("scheduledExecutorService");
		// The field is private, so reflection reads the executor from the banner view inside the
		// dialog.
		executor.setAccessible(true);
		ExecutorService scrolling = (ExecutorService) executor.get(ad.findViewById(R.id.banner_advertisement));
		assertFalse(scrolling.isShutdown());
		ad.findViewById(R.id.iv_close_banner).performClick();
		assertFalse(ad.isShowing());
		// Closing the dialog must have shut the executor down.
		assertTrue(scrolling.isShutdown());
		// The top bar's right button shows the same dialog again.
		main.findViewById(R.id.btn_public_topbar_right).performClick();
		assertTrue(ad.isShowing());

		final BaiduMap map = map(main);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Five markers, one per nearby house.
				return map.getMarkers().size() == 5;
			}
		});
		assertEquals("上海", text(main, R.id.btn_public_topbar_left));
		// The first marker is the nearest house, the first in NEAR.
		assertEquals("人民广场洗车店", map.getMarkers().get(0).getTitle());
		assertEquals(View.GONE, main.findViewById(R.id.ll_washhouse_list).getVisibility());
		// The list toggle hides the map frame and shows the list.
		main.findViewById(R.id.btn_washhouse_list).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.fl_washhouse_map).getVisibility());
		assertEquals(NEAR, rows(main));
		waitForText(main, "¥25.00");
		main.findViewById(R.id.btn_washhouse_map).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.fl_washhouse_map).getVisibility());
	}

	/** Empty keyword, a keyword, nothing found (submit button), clearing the keyword and the sort popup. */
	@Test
	public void searchAndSort() {
		MainActivity main = start();
		main.findViewById(R.id.btn_washhouse_list).performClick();
		waitForRows(main, NEAR);
		// An empty keyword only gives the prompt toast.
		search(main, "");
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		search(main, "静安");
		waitForRows(main, "静安寺快洗,");
		search(main, "没有这家店");
		// No match shows the not-found text and a submit button that starts
		// SubmitWashhouseActivity.
		waitForText(main, "附近没有找到洗车店");
		assertEquals(View.VISIBLE, main.findViewById(R.id.btn_submit).getVisibility());
		main.findViewById(R.id.btn_submit).performClick();
		assertEquals(SubmitWashhouseActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// An empty keyword after a search restores the NEAR list.
		search(main, "");
		waitForRows(main, NEAR);

		main.findViewById(R.id.btn_filter).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView sorts = (ListView) popup.getContentView().findViewById(R.id.lv_sort);
		// Position 3 is the lowest-price sort; choosing it closes the popup.
		assertEquals("价格最低", sorts.getItemAtPosition(3));
		sorts.performItemClick(null, 3, 3);
		assertFalse(popup.isShowing());
		// Ascending price order of the five houses.
		waitForRows(main, "静安寺快洗,徐家汇洗车坊,人民广场洗车店,新天地汽车美容,陆家嘴精洗中心,");
		main.findViewById(R.id.btn_filter).performClick();
		sorts = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.lv_sort);
		// Position 4 gives the exact reverse of the ascending order, so it sorts by price
		// descending.
		sorts.performItemClick(null, 4, 4);
		waitForRows(main, "陆家嘴精洗中心,新天地汽车美容,人民广场洗车店,徐家汇洗车坊,静安寺快洗,");
	}

	/** Pulling the list down reloads the first page in place; a short page ends the list. */
	@Test
	public void pullToRefreshAndListEnd() {
		MainActivity main = start();
		main.findViewById(R.id.btn_washhouse_list).performClick();
		waitForRows(main, NEAR);
		ListView list = (ListView) main.findViewById(R.id.lv_washhouse);
		// With only five rows the footer shows loadFull and hides more, marking the end of the
		// list.
		assertEquals(View.VISIBLE, list.findViewById(R.id.loadFull).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.more).getVisibility());
		final TextView tip = (TextView) list.findViewById(R.id.tip);
		// A drag from y 20 down to y 400 sets the release tip; the up starts the refresh and the
		// refreshing tip.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 20, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 400, 0));
		assertEquals("松开刷新", tip.getText().toString());
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 400, 0));
		assertEquals("正在刷新…", tip.getText().toString());
		// The tip returns to its pull text when the reload ends; the rows are then NEAR again,
		// replaced rather than appended.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "下拉刷新".equals(tip.getText().toString());
			}
		});
		assertEquals(NEAR, rows(main));
	}

	/** After a second page, panning the map lists the new place from its first page. */
	@Test
	public void panAfterNextPage() {
		// Located in another city before start; the @After method restores Shanghai.
		LocationClient.setLocation(23.1367, 113.323, 30, "广州市");
		MainActivity main = start();
		main.findViewById(R.id.btn_washhouse_list).performClick();
		final ListView list = (ListView) main.findViewById(R.id.lv_washhouse);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The count includes header and footer views; after more it grows to 25 as the
				// second page is appended.
				return list.getCount() == 22;
			}
		});
		main.findViewById(R.id.more).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getCount() == 25;
			}
		});
		// Panning the map reloads from the new centre's first page, so the count drops back to 22
		// instead of growing.
		map(main).setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(23.15, 113.34)));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getCount() != 25;
			}
		});
		assertEquals(22, list.getCount());
	}

	/** A located city that is not open shows city_not_open and disables sorting. */
	@Test
	public void cityNotOpen() {
		// Located in a city where the service is not open.
		LocationClient.setLocation(30.2741, 120.1551, 30, "杭州市");
		MainActivity main = start();
		main.findViewById(R.id.btn_washhouse_list).performClick();
		waitForText(main, "当前城市暂未开通服务");
		assertEquals("杭州", text(main, R.id.btn_public_topbar_left));
		// The sort button is not clickable and no submit button appears, unlike an empty search
		// result.
		assertFalse(main.findViewById(R.id.btn_filter).isClickable());
		assertEquals(View.GONE, main.findViewById(R.id.btn_submit).getVisibility());
	}

	/** Job 4: the city label opens the open cities; the chosen one reloads the list there and centres the map. */
	@Test
	public void chooseCity() {
		MainActivity main = start();
		main.findViewById(R.id.btn_washhouse_list).performClick();
		waitForRows(main, NEAR);
		main.findViewById(R.id.btn_public_topbar_left).performClick();
		// peek leaves the started request queued, so next below can still take it.
		IntentForResult request = shadowOf(main).peekNextStartedActivityForResult();
		// Only the low 16 bits are compared, since the support library puts extra bits above them
		// for requests made from a fragment.
		assertEquals(21, request.requestCode & 0xffff);
		final CityActivity cities = next(main, CityActivity.class);
		final ListView list = (ListView) cities.findViewById(R.id.list_view);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Three open cities are listed, Beijing first.
				return list.getCount() == 3;
			}
		});
		assertEquals("北京", ((CityListModel) list.getItemAtPosition(0)).getAreaName());
		// Choosing finishes the city screen; Robolectric does not route its result, so it is
		// delivered by hand.
		list.performItemClick(null, 0, 0);
		assertTrue(cities.isFinishing());
		shadowOf(main).receiveResult(request.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		waitForRows(main, "王府井洗车店,西单快洗,国贸汽车美容,");
		assertEquals("北京", text(main, R.id.btn_public_topbar_left));
		// The map is centred near Beijing, within 0.01 degrees of latitude.
		assertEquals(39.9042, map(main).getMapStatus().target.latitude, 0.01);

		// locate: back to the located city
		main.findViewById(R.id.btn_washhouse_map).performClick();
		// btn_locate returns to the located city: its list and its name in the top bar.
		main.findViewById(R.id.btn_locate).performClick();
		waitForRows(main, NEAR);
		assertEquals("上海", text(main, R.id.btn_public_topbar_left));
	}
}
