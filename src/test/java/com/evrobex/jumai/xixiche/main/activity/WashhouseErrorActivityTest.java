/*
 * Drives the wash-house error report screen under Robolectric and checks both what the screen
 * shows and what the backend replacement records under errorReports. The first test starts from a
 * wash house's detail screen and taps the report button. It then ticks the address, picks a new
 * point on the chooser's map and hands the chooser's result back by hand. Finally it submits and
 * reads the recorded JSON. The second test starts the report screen directly and covers the paths
 * that must send nothing. Both take the errorReports count before submitting and compare against
 * it, since the server instance may already hold records.
 */
package com.evrobex.jumai.xixiche.main.activity;

import static com.evrobex.jumai.xixiche.AppTestSupport.next;
import static com.evrobex.jumai.xixiche.AppTestSupport.waitForText;
import static com.evrobex.jumai.xixiche.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import backend.BackendServer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.evrobex.jumai.xixiche.AppTestSupport;
import com.evrobex.jumai.xixiche.R;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Job 6: reporting a wash house's wrong details. */
@RunWith(RobolectricTestRunner.class)
public class WashhouseErrorActivityTest {

	/**
	 * The same static instance as AppTestSupport.SERVER, so its records are not emptied between
	 * tests; counts are always taken relative to a size read first.
	 */
	private final BackendServer server = AppTestSupport.SERVER;

	/**
	 * Blocks through waitUntil until the newest toast equals text exactly; used where the toast
	 * only follows an asynchronous server reply.
	 */
	private static void waitForToast(final String text) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void reportAddressAndPickedPoint() {
		WashhouseDetailActivity detail = Robolectric.buildActivity(WashhouseDetailActivity.class,
				new Intent().putExtra("vcid", 1)).setup().get();
		// Waiting for the stored address ensures the detail has loaded before its report button is
		// used.
		waitForText(detail, "上海市黄浦区人民大道100号");
		detail.findViewById(R.id.report_error).performClick();
		final WashhouseErrorActivity error = next(detail, WashhouseErrorActivity.class);
		error.findViewById(R.id.cb_address).performClick();
		((TextView) error.findViewById(R.id.et_address)).setText("上海市黄浦区人民大道120号");

		error.findViewById(R.id.ll_map_info).performClick();
		// Robolectric records the startActivityForResult instead of launching it; the request code
		// and intent are reused both to build the chooser and to deliver its result.
		IntentForResult pick = shadowOf(error).getNextStartedActivityForResult();
		assertEquals(1, pick.requestCode);
		ChoseWashhouseActivity chooser = Robolectric.buildActivity(ChoseWashhouseActivity.class, pick.intent).setup().get();
		BaiduMap map = ((MapView) chooser.findViewById(R.id.wash_house_place_mv)).getMap();
		// The chooser's first marker is placed from pick.intent, so it sits at the wash house's
		// stored latitude 31.2317 before any click.
		assertEquals(31.2317, map.getMarkers().get(0).getPosition().latitude, 1e-9);
		map.performMapClick(new LatLng(31.2333, 121.4744));
		chooser.findViewById(R.id.btn_public_topbar_right).performClick();
		assertTrue(chooser.isFinishing());
		// Robolectric does not route results back by itself, so the chooser's result code and
		// intent are fed in by hand; the ticked map checkbox shows the report screen accepted
		// them.
		shadowOf(error).receiveResult(pick.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		assertTrue(((CheckBox) error.findViewById(R.id.cb_map_info)).isChecked());

		// Counted before submitting so the new record is found at index before, whatever earlier
		// tests stored.
		int before = server.records("errorReports").size();
		// The screen finishes only after the server's reply, hence the wait before reading the
		// toast.
		error.findViewById(R.id.btn_buy).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return error.isFinishing();
			}
		});
		assertEquals("提交成功，感谢您的纠错", ShadowToast.getTextOfLatestToast());
		List<String> reports = server.records("errorReports");
		assertEquals(before + 1, reports.size());
		JSONObject sent = JSON.parseObject(reports.get(before));
		assertEquals(1, sent.getIntValue("washroomid"));
		assertEquals("上海市黄浦区人民大道120号", sent.getString("address"));
		// The three flags are joined into one string so one assertion shows all of them: address
		// and map ticked, phone not.
		assertEquals("1 1 0", sent.getIntValue("isaddresserror") + " " + sent.getIntValue("ismaperror") + " " + sent.getIntValue("isphoneerror"));
		// position_y carries the latitude and position_x the longitude of the clicked point, not
		// of the wash house's original point.
		assertEquals(31.2333, sent.getDoubleValue("position_y"), 1e-9);
		assertEquals(121.4744, sent.getDoubleValue("position_x"), 1e-9);
	}

	/** Nothing ticked sends nothing; unticking clears the field; a cancelled map pick ticks nothing; a refused report keeps the screen open. */
	@Test
	public void nothingTickedAndRefusedReport() {
		// Started without the detail screen: vcid and the coordinates come straight from the
		// intent.
		Activity error = Robolectric.buildActivity(WashhouseErrorActivity.class,
				new Intent().putExtra("vcid", 2).putExtra("latitude", 31.22).putExtra("longitude", 121.475)).setup().get();
		int before = server.records("errorReports").size();
		error.findViewById(R.id.btn_buy).performClick();
		// With nothing ticked the prompt toast appears at once, without waiting, and no request is
		// made.
		assertEquals("请选择报错类型", ShadowToast.getTextOfLatestToast());

		error.findViewById(R.id.cb_phone).performClick();
		((TextView) error.findViewById(R.id.et_phone)).setText("021-63500099");
		// The second click unticks: the typed number is cleared and the field disabled, so it
		// cannot be sent.
		error.findViewById(R.id.cb_phone).performClick();
		assertEquals("", ((TextView) error.findViewById(R.id.et_phone)).getText().toString());
		assertFalse(error.findViewById(R.id.et_phone).isEnabled());

		error.findViewById(R.id.ll_map_info).performClick();
		// A cancelled result with a null intent must leave the map checkbox unticked.
		shadowOf(error).receiveResult(shadowOf(error).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertFalse(((CheckBox) error.findViewById(R.id.cb_map_info)).isChecked());

		error.findViewById(R.id.cb_closed).performClick();
		// replyNext makes the server's next reply a non-success status; the screen must then show
		// the failure toast, stay open, and no report may be recorded.
		server.replyNext("{\"status\":\"107102\"}");
		error.findViewById(R.id.btn_buy).performClick();
		waitForToast("提交信息失败");
		assertFalse(error.isFinishing());
		assertEquals(before, server.records("errorReports").size());
	}
}
