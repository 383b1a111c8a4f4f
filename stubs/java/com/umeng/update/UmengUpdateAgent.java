/* Stand-in for the Umeng update SDK's UmengUpdateAgent (discontinued service, no served jar): every check
 * answers "no update" (status 1, no response) on the main looper to the listener current at that time. */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
	private static final int STATUS_NO_UPDATE = 1;
	private static UmengUpdateListener listener;

	/**
	 * Ignored here, whereas in the SDK it limits update checks to Wi-Fi connections.
	 */
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static synchronized void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void update(Context context) {
		answer();
	}

	public static void forceUpdate(Context context) {
		answer();
	}

	private static void answer() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				UmengUpdateListener l;
				synchronized (UmengUpdateAgent.class) {
					l = listener;
				}
				if (l != null) {
					l.onUpdateReturned(STATUS_NO_UPDATE, null);
				}
			}
		});
	}
}
