// Stand-in for the WeChat share SDK of this package (not served by any registry): creates an API
// that hands each share request to the WeChat app (package com.tencent.mm) when it is installed.
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class WXAPIFactory {
	private static final String WECHAT_PKG = "com.tencent.mm";

	/**
	 * Unlike the WeChat SDK, which verifies WeChat's signature when checkSignature is set and
	 * sends text, images and other media, this stub ignores checkSignature and handles only
	 * webpage messages.
	 */
	public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			private String registeredId = appId;

			@Override
			public boolean registerApp(String id) {
				registeredId = id;
				return installed();
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				if (!installed()) {
					return false;
				}
				WXWebpageObject page = (WXWebpageObject) req.message.mediaObject;
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setPackage(WECHAT_PKG);
				intent.setType("text/plain");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra(Intent.EXTRA_SUBJECT, req.message.title);
				intent.putExtra(Intent.EXTRA_TEXT, req.message.description + " " + page.webpageUrl);
				intent.putExtra("appId", registeredId);
				intent.putExtra("transaction", req.transaction);
				intent.putExtra("scene", req.scene);
				intent.putExtra("thumbData", req.message.thumbData);
				try {
					context.startActivity(intent);
					return true;
				} catch (ActivityNotFoundException e) {
					return false;
				}
			}

			private boolean installed() {
				try {
					context.getPackageManager().getPackageInfo(WECHAT_PKG, 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}
		};
	}
}
