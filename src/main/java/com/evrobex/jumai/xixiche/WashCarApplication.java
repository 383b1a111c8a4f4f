/*
 * The application object is created once per process. It makes the "Crypto" SecureRandom provider
 * available, then runs the setup of the library's MyApplication, then routes every uncaught
 * exception to the crash handler. exitAllActivity relies on BaseActivity.onCreate having added
 * each screen through addActivityToLists.
 */
package com.evrobex.jumai.xixiche;

import android.app.Activity;

import com.syberel.common.MyApplication;
import com.testin.agent.crash.CrashHandler;

import java.security.Provider;
import java.security.Security;

/**
 * The application: the library's MyApplication (static context, tracked activities, social
 * connection store) plus the crash handler.
 */
public class WashCarApplication extends MyApplication {

	@Override
	public void onCreate() {
		// AndroidEncryptors.text asks for SecureRandom "SHA1PRNG" from a provider named "Crypto",
		// which Android has and this JVM lacks: register it as an alias of the JDK's SHA1PRNG.
		if (Security.getProvider("Crypto") == null) {
			Provider crypto = new Provider("Crypto", 1.0, "SHA1PRNG alias") {
				private static final long serialVersionUID = 1L;
			};
			crypto.put("SecureRandom.SHA1PRNG", "sun.security.provider.SecureRandom");
			Security.addProvider(crypto);
		}
		super.onCreate();
		// This is set after super.onCreate, so it replaces any default handler that was installed
		// there.
		Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance(this));
	}

	/**
	 * Finishes every tracked activity and the given one.
	 */
	public void exitAllActivity(Activity activity) {
		finishActivityLists();
		// The given activity is finished explicitly as well, whether or not it is in the tracked
		// list.
		activity.finish();
	}
}
