/*
 * Single smoke test: launches the splash screen, follows it to MainActivity, opens the car-wash
 * list and prints the visible texts once the expected shop name appears.
 */
package com.evrobex.jumai.xixiche;

import static com.evrobex.jumai.xixiche.AppTestSupport.SERVER;
import static com.evrobex.jumai.xixiche.AppTestSupport.next;
import static com.evrobex.jumai.xixiche.AppTestSupport.texts;
import static com.evrobex.jumai.xixiche.AppTestSupport.waitForText;

import com.evrobex.jumai.xixiche.main.activity.MainActivity;
import com.evrobex.jumai.xixiche.splash.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start example: starts the backend replacement, launches the launcher under Robolectric,
 * follows it to the main screen and prints what that screen shows.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	/** Starts the backend replacement before the app's first call. */
	private final Object server = SERVER;

	@Test
	public void start() {
		// The splash screen must start MainActivity by itself; next fails after about 20 s if it
		// does not.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		MainActivity main = next(splash, MainActivity.class);
		main.findViewById(R.id.btn_washhouse_list).performClick();
		// Printing only after this name shows keeps the output from capturing the screen before
		// the list has loaded.
		waitForText(main, "人民广场洗车店");
		System.out.println(texts(main.getWindow().getDecorView()));
	}
}
