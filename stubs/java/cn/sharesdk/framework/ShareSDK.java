/* Stand-in for ShareSDK's framework entry (a share service, no served jar): nothing to set up. */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	/**
	 * Empty here; ShareSDK's own initSDK initializes the SDK.
	 */
	public static void initSDK(Context context) {
	}
}
