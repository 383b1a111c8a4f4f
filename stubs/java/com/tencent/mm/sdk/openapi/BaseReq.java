/* Stand-in for the WeChat SDK's BaseReq (no served jar). */
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
	public String transaction;
}
