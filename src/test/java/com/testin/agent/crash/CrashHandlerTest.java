/*
 * Runs WashCarApplication.onCreate so that it installs CrashHandler as the default uncaught
 * exception handler. A recording handler is installed just before that and is where crashes are
 * passed on to afterwards. Tests hand crashes and caught exceptions to the handler directly, then
 * poll the BackendServer's crash records. New reports are found by index, counting from the number
 * of records before the test. The handler's static instance is cleared by reflection before each
 * simulated start and after each test, and tearDown restores report mode 0 and the earlier default
 * handler.
 */
package com.testin.agent.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import backend.BackendServer;

import com.evrobex.jumai.xixiche.AppTestSupport;
import com.evrobex.jumai.xixiche.WashCarApplication;
import com.testin.agent.util.DeviceUtils;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 22: the crash handler WashCarApplication installs, against the crash host of the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

	private final BackendServer server = BackendServer.shared();
	/**
	 * A one-slot array, so the anonymous handler can store the last throwable it receives.
	 */
	private final Throwable[] passedOn = new Throwable[1];
	/** The platform's handler, which a crash goes on to after it is reported. */
	private final Thread.UncaughtExceptionHandler platform = new Thread.UncaughtExceptionHandler() {
		public void uncaughtException(Thread t, Throwable e) {
			passedOn[0] = e;
		}
	};
	/**
	 * The default handler from before the test, put back in tearDown.
	 */
	private Thread.UncaughtExceptionHandler before;
	private WashCarApplication app;
	private CrashHandler handler;

	@Before
	public void setUp() throws Exception {
		before = Thread.getDefaultUncaughtExceptionHandler();
		start();
	}

	/** A process start: the handler is a singleton, so the one of an earlier start is dropped first. */
	private void start() throws Exception {
		dropInstance();
		// Set before onCreate; the cast below relies on onCreate replacing it with a CrashHandler
		// as the default.
		Thread.setDefaultUncaughtExceptionHandler(platform);
		app = (WashCarApplication) RuntimeEnvironment.getApplication();
		app.onCreate();
		handler = (CrashHandler) Thread.getDefaultUncaughtExceptionHandler();
	}

	@After
	public void tearDown() throws Exception {
		// Puts the report mode back to 0, the value the tests run with unless they change it.
		DeviceUtils.setReportMode(0);
		dropInstance();
		Thread.setDefaultUncaughtExceptionHandler(before);
	}

	private static void dropInstance() throws Exception {
		// Clearing the private static field instance makes the next start create a new
		// CrashHandler.
		Field instance = CrashHandler.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Waits until the crash host has stored more than n reports, and returns them. */
	private List<String> reportsAfter(final int n) {
		AppTestSupport.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Reports are found by count, so a report's index is the number of records that
				// existed before it was sent.
				return server.records("crash").size() > n;
			}
		});
		return server.records("crash");
	}

	@Test
	public void crashAndCaughtExceptionReachTheCrashHost() {
		int n = server.records("crash").size();
		IllegalStateException crash = new IllegalStateException("t6 crash");
		// Called directly rather than by throwing, so the test thread survives; the crash must
		// still reach the recording handler.
		handler.uncaughtException(Thread.currentThread(), crash);
		assertSame(crash, passedOn[0]);
		List<String> reports = reportsAfter(n);
		// The uncaught crash is sent as type submit with reportType 10, and sendException's report
		// carries reportType 11.
		assertTrue(reports.get(n).contains("\"type\":\"submit\"") && reports.get(n).contains("t6 crash"));
		assertTrue(reports.get(n).contains("\"reportType\":10"));

		handler.sendException(0, "t6 caught", "detail");
		reports = reportsAfter(n + 1);
		assertTrue(reports.get(n + 1).contains("\"reportType\":11") && reports.get(n + 1).contains("t6 caught"));
	}

	@Test
	public void savedReportsGoWithTheNextReport() throws Exception {
		int n = server.records("crash").size();
		// In report mode 1 the caught exception is kept rather than sent. Waiting on
		// exceptionReported makes sure it was handled before the mode goes back to 0.
		DeviceUtils.setReportMode(1);
		handler.sendException(0, "t6 stored", "");
		AppTestSupport.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return handler.exceptionReported;
			}
		});
		DeviceUtils.setReportMode(0);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network the crash is still passed on, but nothing reaches the server, so
		// the count stays at n.
		shadowOf(cm).setActiveNetworkInfo(null);
		handler.uncaughtException(Thread.currentThread(), new RuntimeException("t6 offline"));
		assertEquals("t6 offline", passedOn[0].getMessage());
		assertEquals(n, server.records("crash").size());

		// Once the network is back and the process has started again, the next report goes out
		// first. Both kept exceptions then follow together as a single report of type saved.
		shadowOf(cm).setActiveNetworkInfo(network);
		start();
		handler.sendException(0, "t6 next", "");
		List<String> reports = reportsAfter(n + 1);
		assertTrue(reports.get(n).contains("t6 next"));
		String saved = reports.get(n + 1);
		assertTrue(saved.contains("\"type\":\"saved\"") && saved.contains("t6 stored") && saved.contains("t6 offline"));
	}
}
