// Stand-in for the maker's ad/gift and tracking service (not served by any registry): it keeps the
// gift callback, reports no gift of its own and writes each request and tracked map to the log.
package mobi.evnevik.android.fw;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TCUManager {
	private static final String TAG = "TCUManager";
	private static final TCUManager INSTANCE = new TCUManager();

	public enum TC_GIFT_CATEGORY {
		GIFT, OPEN
	}

	public interface GIFTStateCallBack {
		void onGIFTStateChange(boolean giftAvil);

		void onOPENStateChange(boolean openAvil);
	}

	private GIFTStateCallBack callback;

	public static TCUManager getInstance() {
		return INSTANCE;
	}

	public void setContext(Context context) {
		Log.i(TAG, "setContext " + context.getPackageName());
	}

	public void issueTCCKU(Context context) {
		Log.i(TAG, "issueTCCKU " + context.getPackageName());
	}

	public void issueTCCKUFromNOTDE(Context context, String rid) {
		Log.i(TAG, "issueTCCKUFromNOTDE " + rid);
	}

	public void setGIFTStateCallback(GIFTStateCallBack callback) {
		this.callback = callback;
	}

	public void trackGeneric(Map<String, String> params) {
		Log.i(TAG, "trackGeneric " + params);
	}

	public void trackWeixinShare(Map<String, String> params) {
		Log.i(TAG, "trackWeixinShare " + params);
	}
}
