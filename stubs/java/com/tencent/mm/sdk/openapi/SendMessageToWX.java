/* Stand-in for the WeChat SDK's SendMessageToWX (no served jar). */
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {
	public static class Req extends BaseReq {
		public WXMediaMessage message;
		public int scene;
	}
}
