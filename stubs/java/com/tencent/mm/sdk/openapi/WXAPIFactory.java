/* Stand-in for the WeChat SDK's WXAPIFactory (no served jar): WeChat counts as installed only when the
 * package com.tencent.mm is installed; sendReq records the request (getLastReq) and sends nothing. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

public class WXAPIFactory {
	private static BaseReq lastReq;

	/**
	 * appId is unused in this stub, whereas the SDK's API uses it to identify the app to WeChat.
	 */
	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean isWXAppInstalled() {
				try {
					context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			@Override
			public boolean sendReq(BaseReq req) {
				synchronized (WXAPIFactory.class) {
					lastReq = req;
				}
				return isWXAppInstalled();
			}
		};
	}

	/** The request last passed to sendReq, or null. */
	public static synchronized BaseReq getLastReq() {
		return lastReq;
	}
}
