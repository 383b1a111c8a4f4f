/*
 * Exercises the settings screen end to end: version label, update check, about and contact pages,
 * logout and cache clearing. The first test walks every action on one SettingActivity, with logout
 * last. Logout clears the stored user and starts LoginActivity; on its result it restarts
 * MainActivity and finishes settings. The second test seeds cards in the app's FinalDb and a file
 * in the cache folder. It then checks that a cancelled confirmation leaves both, and a confirmed
 * one removes them along with the stored user id. Push, which logout stops, is resumed after every
 * test.
 */
package com.evrobex.jumai.xixiche.account.activity;

import static com.evrobex.jumai.xixiche.AppTestSupport.next;
import static com.evrobex.jumai.xixiche.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.evrobex.jumai.xixiche.R;
import com.evrobex.jumai.xixiche.WebviewActivity;
import com.evrobex.jumai.xixiche.common.util.GlobalConfig;
import com.evrobex.jumai.xixiche.common.util.TAIConfig;
import com.evrobex.jumai.xixiche.common.util.TAPreferenceConfig;
import com.evrobex.jumai.xixiche.login.LoginActivity;
import com.evrobex.jumai.xixiche.main.activity.MainActivity;
import com.evrobex.jumai.xixiche.main.fragment.AccountFragmentTest;
import com.syberel.common.facade.model.Card;

import java.io.File;
import java.util.concurrent.Callable;

import net.tsz.afinal.FinalDb;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	@After
	public void tearDown() {
		// Logout stops push. Resuming it here keeps that state from carrying into the next test.
		JPushInterface.resumePush(null);
	}

	@Test
	public void settingsCheckUpdateAboutContactAndLogOut() throws Exception {
		// An unseen ticket gives the badge something to count. So the badge being hidden at the
		// end of the test comes from the logout, not from an empty account.
		AccountFragmentTest.buyUnseenTicket("13750000021");
		MainActivity main = AccountFragmentTest.openAccount("13750000021");
		// Row 4 of the account list opens settings.
		AccountFragmentTest.tapRow(main, 4);
		final SettingActivity setting = next(main, SettingActivity.class);
		assertEquals("v1.0", ((TextView) setting.findViewById(R.id.setting_version_tv)).getText().toString());

		setting.findViewById(R.id.setting_check_version).performClick();
		// The update check answers asynchronously, so wait for its toast rather than asserting at
		// once.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "暂无更新".equals(ShadowToast.getTextOfLatestToast());
			}
		});

		setting.findViewById(R.id.setting_about_us).performClick();
		WebviewActivity about = next(setting, WebviewActivity.class);
		assertEquals("关于我们", ((TextView) about.findViewById(R.id.tv_public_topbar_title)).getText().toString());
		assertEquals("http://web.shop.example/useraboutus.htm",
				shadowOf((WebView) about.findViewById(R.id.wv_agreement)).getLastLoadedUrl());

		setting.findViewById(R.id.setting_contact_us).performClick();
		// Contact asks first; only the dialog's positive button leads to the dial intent.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		Intent dial = shadowOf(setting).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());

		setting.findViewById(R.id.setting_logout).performClick();
		// Confirming logout stops push, zeroes the user id and empties the stored phone and name.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		assertTrue(JPushInterface.isPushStopped(setting));
		TAIConfig config = TAPreferenceConfig.getPreferenceConfig(setting);
		assertEquals(0, config.getInt("userId", 0));
		// Both reads default to "x", so an empty result proves each key holds an empty string
		// rather than being absent.
		assertEquals("", config.getString("mobile_number", "x") + config.getString("userName", "x"));
		Intent login = shadowOf(setting).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// Returning RESULT_OK for the login request makes settings start a fresh MainActivity and
		// finish itself.
		shadowOf(setting).receiveResult(login, Activity.RESULT_OK, null);
		Intent restart = shadowOf(setting).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue(setting.isFinishing());
		// the new main screen's own update check reports to no one
		ShadowToast.reset();
		MainActivity loggedOut = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
		// Runs the pending main-looper work before the toast is checked, giving the new screen's
		// update reply the chance to show.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotEquals("暂无更新", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, loggedOut.findViewById(R.id.unread_card_count).getVisibility());
	}

	/** Clearing asks first: cancel keeps everything; confirm empties the cache folder, the cards and the prefs. */
	@Test
	public void clearCacheOnlyAfterConfirming() throws Exception {
		MainActivity main = AccountFragmentTest.openAccount("13750000022");
		// Uses the same DAO config as the app, so the test reads the cards the app saved.
		final FinalDb db = FinalDb.create(GlobalConfig.getInstance().getGlobalDaoConfig());
		// Cards are stored after the account opens. Waiting for some makes the later empty check
		// meaningful.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !db.findAll(Card.class).isEmpty();
			}
		});
		AccountFragmentTest.tapRow(main, 4);
		SettingActivity setting = next(main, SettingActivity.class);
		// The file sits in a subfolder so the test can check that clearing removes folders too,
		// not only files.
		File cached = new File(setting.getCacheDir(), "img/a.png");
		cached.getParentFile().mkdirs();
		assertTrue(cached.createNewFile());

		setting.findViewById(R.id.setting_clear_cache).performClick();
		assertEquals("确定要清除缓存?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg)).getText().toString());
		// Cancel must leave both the file and the stored cards in place.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
		assertTrue(cached.exists());
		assertFalse(db.findAll(Card.class).isEmpty());

		setting.findViewById(R.id.setting_clear_cache).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
		// Both the file and its img folder must be gone after confirming.
		assertFalse(cached.exists() || cached.getParentFile().exists());
		assertTrue(db.findAll(Card.class).isEmpty());
		assertEquals(0, TAPreferenceConfig.getPreferenceConfig(setting).getInt("userId", 0));
	}
}
