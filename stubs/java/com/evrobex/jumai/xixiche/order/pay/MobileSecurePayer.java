/* Stand-in for the vendor secure-pay service behind MobileSecurePayer (billing service, no served jar): takes
 * no payment; answers the handler with message `what` holding {"ret_code":"1006","ret_msg":"cancel"} unless
 * a test called setResult. */
package com.evrobex.jumai.xixiche.order.pay;

import android.app.Activity;
import android.os.Handler;

public class MobileSecurePayer {
	public static final String CANCELLED = "{\"ret_code\":\"1006\",\"ret_msg\":\"cancel\"}";
	private static String result = CANCELLED;
	private static String lastContent;

	/** Sets the JSON the next payments answer with. For tests only. */
	public static synchronized void setResult(String json) {
		result = json;
	}

	/** The order JSON last passed to pay, or null. */
	public static synchronized String getLastContent() {
		return lastContent;
	}

	public boolean pay(String content, Handler handler, int what, Activity activity, boolean isTestMode) {
		String answer;
		synchronized (MobileSecurePayer.class) {
			lastContent = content;
			answer = result;
		}
		handler.sendMessage(handler.obtainMessage(what, answer));
		return true;
	}
}
