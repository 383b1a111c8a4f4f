/*
 * Drives LoginActivity through the SMS-code login against the test backend. Each test opens the
 * screen with open(), fills the phone and code fields, and clicks the get-code and start buttons.
 * Network replies land asynchronously, so waitUntil and waitForToast poll for their effects. The
 * countdown is advanced by idling the main looper's clock instead. SERVER.smsCode reads the code
 * the backend issued for a phone, and SERVER.replyNext makes the next reply a given body.
 */
package com.evrobex.jumai.xixiche.login;

import static com.evrobex.jumai.xixiche.AppTestSupport.SERVER;
import static com.evrobex.jumai.xixiche.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.evrobex.jumai.xixiche.R;
import com.evrobex.jumai.xixiche.common.util.TAIConfig;
import com.evrobex.jumai.xixiche.common.util.TAPreferenceConfig;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 2: log in with phone and SMS code, and the login screen's refusals. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	/**
	 * Waits until the top-bar title is set, so no test acts before the screen has finished its
	 * setup.
	 */
	private LoginActivity open() {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(login, R.id.tv_public_topbar_title).length() > 0;
			}
		});
		return login;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Setting the text fires the field's text watchers, so button state changes at once, as if
	 * typed.
	 */
	private static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/**
	 * Polls the latest toast, because the reply that raises it lands asynchronously. An earlier
	 * toast with the same text would satisfy the wait immediately.
	 */
	private static void waitForToast(final String text) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** The code arrives by SMS, the button counts down, a 6-digit code logs in and the user is stored. */
	@Test
	public void logInWithSmsCode() {
		String phone = "13710000001";
		final LoginActivity login = open();
		assertEquals("登录", text(login, R.id.tv_public_topbar_title));
		type(login, R.id.et_account, phone);
		login.findViewById(R.id.check_code).performClick();
		waitForToast("验证码已发送");
		// Advances one second of looper time so the countdown has ticked: the button then ends in
		// "s" and is disabled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(text(login, R.id.check_code).endsWith("s"));
		assertFalse(login.findViewById(R.id.check_code).isClickable());

		String code = SERVER.smsCode(phone);
		// Five digits leave the start button disabled; the full six-digit code enables it.
		type(login, R.id.et_code, code.substring(0, 5));
		assertFalse(login.findViewById(R.id.btn_start).isClickable());
		type(login, R.id.et_code, code);
		assertTrue(login.findViewById(R.id.btn_start).isClickable());
		login.findViewById(R.id.btn_start).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		// A successful login finishes with RESULT_OK and stores the user in prefs. It also sets
		// the push alias to the phone.
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		TAIConfig config = TAPreferenceConfig.getPreferenceConfig(login);
		assertTrue(config.getInt("userId", 0) > 0);
		assertEquals("用户0001", config.getString("userName", ""));
		assertEquals(phone, config.getString("mobile_number", ""));
		assertTrue(config.getString("createDate", "").length() > 0);
		// The -1 default tells a stored zero apart from a missing key.
		assertEquals(0, config.getInt("normalCardCount", -1));
		assertEquals(phone, JPushInterface.getAlias());
	}

	/** Empty phone, empty code and a wrong code are refused with their toasts; the countdown ends after 60 s; a refusal the app has no message for shows its code. */
	@Test
	public void refusedInputs() {
		String phone = "13710000002";
		LoginActivity login = open();
		login.findViewById(R.id.check_code).performClick();
		// With no phone entered, both buttons are refused before any request is made.
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		login.findViewById(R.id.btn_start).performClick();
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_account, phone);
		login.findViewById(R.id.btn_start).performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

		login.findViewById(R.id.check_code).performClick();
		waitForToast("验证码已发送");
		String code = SERVER.smsCode(phone);
		// Any six digits other than the real code, so the server is sure to reject them.
		type(login, R.id.et_code, code.equals("000000") ? "111111" : "000000");
		login.findViewById(R.id.btn_start).performClick();
		waitForToast(login.getString(R.string.sms_code_invalided));
		assertFalse(login.isFinishing());
		assertEquals(0, TAPreferenceConfig.getPreferenceConfig(login).getInt("userId", 0));

		// Past the 60-second countdown, the button returns to its idle label and is clickable
		// again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("获取验证码", text(login, R.id.check_code));
		assertTrue(login.findViewById(R.id.check_code).isClickable());
		// The next reply carries only a status; the toast then shows that status text itself.
		SERVER.replyNext("{\"status\":\"100116\"}");
		login.findViewById(R.id.check_code).performClick();
		waitForToast("100116");
	}
}
