/*
 * Helpers for Robolectric tests that drive the app against the replacement backend. waitUntil is
 * the core loop: it drains the main looper, checks a condition and sleeps, so results posted back
 * from worker threads get a chance to run. next, waitForText and login are built on it. texts
 * walks the view tree to collect visible text. buy and login set up a user and tickets, buy
 * through the facade and login through the login screen.
 */
package com.evrobex.jumai.xixiche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.evrobex.jumai.xixiche.common.config.GlobalConstant;
import com.evrobex.jumai.xixiche.login.LoginActivity;
import com.syberel.common.facade.exception.DxException;
import com.syberel.common.facade.impl.UserServiceProviderImpl;
import com.syberel.common.facade.model.MyCouponDetail;

import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the app tests share: the backend replacement, running the main looper while worker threads
 * answer, following the screens the app starts, reading a screen's texts and logging in.
 */
public final class AppTestSupport {

	/**
	 * One shared backend instance for all tests; they read smsCode and queue replyNext through it.
	 */
	public static final BackendServer SERVER = BackendServer.shared();

	private AppTestSupport() {
	}

	/** Runs the main looper until the condition holds; fails after 20 s. */
	public static void waitUntil(Callable<Boolean> condition) {
		// The deadline is fixed before the first check, so a slow condition fails after about 20 s
		// plus one last idle and check.
		long end = System.currentTimeMillis() + 20000;
		try {
			while (true) {
				// Idling runs the tasks already posted to the main thread, such as callbacks from
				// background requests; without it, UI-thread results could not change the
				// condition.
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					fail("condition not met in time");
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			// fail throws an Error, which this catch does not wrap; only exceptions from the
			// condition or the sleep become an AssertionError here.
			throw new AssertionError(e);
		}
	}

	/** Waits until the activity has started a screen of the given class, then creates it. */
	public static <T extends Activity> T next(final Activity from, Class<T> screen) {
		// A one-element array lets the anonymous Callable hand the found intent back out.
		final Intent[] started = new Intent[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadowOf(from).getNextStartedActivity();
				return started[0] != null;
			}
		});
		// getNextStartedActivity consumes intents, so this checks the first one started, and a
		// screen of another class fails here.
		assertEquals(screen.getName(), started[0].getComponent().getClassName());
		// setup runs create, start and resume with the started intent, so the new screen sees the
		// same extras.
		return Robolectric.buildActivity(screen, started[0]).setup().get();
	}

	/** Waits until the screen shows the text somewhere. */
	public static void waitForText(final Activity screen, final String text) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return texts(screen.getWindow().getDecorView()).contains(text);
			}
		});
	}

	/** The texts of the shown views under root, one a line. */
	public static String texts(View root) {
		StringBuilder out = new StringBuilder();
		collect(root, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// Hidden or gone views are skipped together with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out, so the output has no blank lines.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** The logged-in user (login) buys and pays count items of a product through the facade; returns that user's tickets of the type (1 car tickets, 2 coupons), newest first. */
	public static List<MyCouponDetail> buy(int productId, int count, int type) throws DxException {
		UserServiceProviderImpl users = new UserServiceProviderImpl();
		// The user id is read from the app's stored login, so login must have run first.
		int user = GlobalConstant.getUserId(RuntimeEnvironment.getApplication());
		// Creates an order for count items and finishes it at once, with the same plate on both
		// calls.
		users.finishOrder(users.createOrder(null, user, productId, count, "沪A12345", "上海").getOrderno(), "沪A12345");
		// Only page 0 with up to 20 tickets comes back.
		return users.getMyCouponList(user, type, 0, 20);
	}

	/** Logs in through the login screen as a user does, with the code the server sent by SMS. */
	public static void login(final String phone) {
		login(Robolectric.buildActivity(LoginActivity.class).setup().get(), phone);
	}

	/** Logs in on the given login screen (e.g. one the app started, see next). */
	public static void login(final LoginActivity login, final String phone) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Waiting for a non-empty title makes sure the screen has finished its setup
				// before typing.
				return ((TextView) login.findViewById(R.id.tv_public_topbar_title)).getText().length() > 0;
			}
		});
		((TextView) login.findViewById(R.id.et_account)).setText(phone);
		// Asks for a code; the loop below polls the backend until it holds one for this phone.
		login.findViewById(R.id.check_code).performClick();
		final String[] code = new String[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				code[0] = SERVER.smsCode(phone);
				return code[0] != null;
			}
		});
		((TextView) login.findViewById(R.id.et_code)).setText(code[0]);
		login.findViewById(R.id.btn_start).performClick();
		// The wait ends once the login screen finishes itself.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
	}
}
