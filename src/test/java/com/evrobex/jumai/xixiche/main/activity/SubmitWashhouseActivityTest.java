/*
 * Covers SubmitWashhouseActivity: reaching it from a search with no result, submitting a house,
 * its refusals and the customer-service dial. Submissions are read back from the shared backend's
 * "unfound" records. Each test notes the record count first and compares afterwards, so records
 * left by other tests don't matter. The first test reuses WashhouseDetailActivityTest.mainList to
 * open the list screen.
 */
package com.evrobex.jumai.xixiche.main.activity;

import static com.evrobex.jumai.xixiche.AppTestSupport.next;
import static com.evrobex.jumai.xixiche.AppTestSupport.texts;
import static com.evrobex.jumai.xixiche.AppTestSupport.waitForText;
import static com.evrobex.jumai.xixiche.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import backend.BackendServer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrobex.jumai.xixiche.AppTestSupport;
import com.evrobex.jumai.xixiche.R;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 7: submitting a wash house the search did not find, and the customer-service call. */
@RunWith(RobolectricTestRunner.class)
public class SubmitWashhouseActivityTest {

	private final BackendServer server = AppTestSupport.SERVER;

	@Test
	public void submitFromEmptySearch() {
		// A one-element array lets mainList hand back the main activity as well as the list it
		// returns.
		Activity[] main = new Activity[1];
		WashhouseDetailActivityTest.mainList(main, "人民广场洗车店");
		TextView search = (TextView) main[0].findViewById(R.id.et_list_search);
		// The search field is given focus and the search action is fired on it, as the keyboard
		// would do.
		shadowOf(main[0]).setCurrentFocus(search);
		search.setText("火星洗车");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// No house matches, so the empty message with the submit button appears.
		waitForText(main[0], "附近没有找到洗车店");
		main[0].findViewById(R.id.btn_submit).performClick();
		final SubmitWashhouseActivity submit = next(main[0], SubmitWashhouseActivity.class);
		((TextView) submit.findViewById(R.id.et_info_name)).setText("火星洗车店");
		// The phone checkbox is ticked before the number is typed.
		submit.findViewById(R.id.cb_info_phone).performClick();
		((TextView) submit.findViewById(R.id.et_info_phone)).setText("021-66660000");
		// Counting first makes the new record the one at index before.
		int before = server.records("unfound").size();
		submit.findViewById(R.id.btn_buy).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return submit.isFinishing();
			}
		});
		assertEquals("提交成功，感谢您的支持", ShadowToast.getTextOfLatestToast());
		List<String> sent = server.records("unfound");
		assertEquals(before + 1, sent.size());
		JSONObject house = JSON.parseObject(sent.get(before));
		// The address was left empty, so the joined string ends with a single space after the
		// phone.
		assertEquals("火星洗车店 021-66660000 ", house.getString("name") + " " + house.getString("tel") + " " + house.getString("address"));
	}

	/** An empty name sends nothing; a refused submit keeps the screen open; customer service dials 4000000000. */
	@Test
	public void emptyNameRefusalAndCustomerService() {
		final SubmitWashhouseActivity submit = Robolectric.buildActivity(SubmitWashhouseActivity.class).setup().get();
		int before = server.records("unfound").size();
		// An empty name is refused by a toast, and the count check below shows no request reached
		// the backend.
		submit.findViewById(R.id.btn_buy).performClick();
		assertEquals("洗车店名称不能为空", ShadowToast.getTextOfLatestToast());

		((TextView) submit.findViewById(R.id.et_info_name)).setText("火星洗车店");
		// The next reply carries a failure status: the screen shows the failure toast, stays open
		// and nothing is recorded.
		server.replyNext("{\"status\":\"107102\"}");
		submit.findViewById(R.id.btn_buy).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "提交信息失败".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertFalse(submit.isFinishing());
		assertEquals(before, server.records("unfound").size());

		submit.findViewById(R.id.btn_public_topbar_right).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog shows the hyphenated number, while the dial intent carries the digits alone.
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("400-0000-000"));
		dialog.findViewById(R.id.btn_pos).performClick();
		// Confirming dismisses the dialog and starts the dial.
		assertFalse(dialog.isShowing());
		Intent dial = shadowOf(submit).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
	}
}
