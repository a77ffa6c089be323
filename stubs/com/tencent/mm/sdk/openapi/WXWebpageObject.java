// Stand-in for the WeChat share SDK of this package (not served by any registry): a webpage to share.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;
}
