/* Stand-in for the JPush SDK's JPushInterface (a push service, no served jar): records the alias, tags and
 * stopped state and acknowledges setAliasAndTags on the main looper with code 0 (setResultCode changes it). */
package cn.jpush.android.api;

import java.util.Set;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {
	private static String alias;
	private static Set<String> tags;
	private static boolean stopped;
	private static int resultCode = 0;

	/**
	 * Empty in this stub; JPush's own init starts the push service for the app.
	 */
	public static synchronized void init(Context context) {
	}

	public static void setDebugMode(boolean debug) {
	}

	public static synchronized void setAliasAndTags(Context context, final String alias, final Set<String> tags,
			final TagAliasCallback callback) {
		final int code = resultCode;
		if (code == 0) {
			JPushInterface.alias = alias;
			JPushInterface.tags = tags;
		}
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.gotResult(code, alias, tags);
				}
			});
		}
	}

	public static synchronized void stopPush(Context context) {
		// Only sets a flag here, while JPush's own stopPush stops the push service.
		stopped = true;
	}

	public static synchronized void resumePush(Context context) {
		stopped = false;
	}

	public static synchronized boolean isPushStopped(Context context) {
		return stopped;
	}

	/** The alias last set with code 0, or null. */
	public static synchronized String getAlias() {
		return alias;
	}

	public static synchronized Set<String> getTags() {
		return tags;
	}

	/** The code the next setAliasAndTags answers with (0 success, 6002 timeout, ...). */
	public static synchronized void setResultCode(int code) {
		resultCode = code;
	}
}
