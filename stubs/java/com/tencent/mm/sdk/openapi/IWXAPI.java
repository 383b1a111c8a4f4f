/* Stand-in for the WeChat SDK's IWXAPI (old com.tencent.mm.sdk package, no served jar). */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean isWXAppInstalled();

	boolean sendReq(BaseReq req);
}
