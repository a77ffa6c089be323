// Stand-in for the WeChat share SDK of this package (not served by any registry; the served SDK
// lives under another package): the API that the app registers and sends share requests through.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(SendMessageToWX.Req req);
}
