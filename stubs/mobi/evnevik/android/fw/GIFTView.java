// Stand-in for the maker's gift/OPEN view (not served by any registry): a plain dialog that names
// its category, really shows and closes, and reports whether it is showing.
package mobi.evnevik.android.fw;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.TextView;

public class GIFTView {
	private final Context context;
	private Activity host;
	private Dialog dialog;

	public GIFTView(Context context) {
		this.context = context;
	}

	public void setHost(Activity host) {
		this.host = host;
	}

	public void initGIFTFrame(TCUManager.TC_GIFT_CATEGORY category) {
		dialog = new Dialog(host != null ? host : context);
		TextView text = new TextView(dialog.getContext());
		text.setText(category.name());
		text.setPadding(48, 48, 48, 48);
		dialog.setContentView(text);
	}

	public void showGIFT(boolean show) {
		if (show) {
			dialog.show();
		} else {
			dialog.dismiss();
		}
	}

	public boolean shows() {
		return dialog != null && dialog.isShowing();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && shows()) {
			dialog.dismiss();
			return true;
		}
		return false;
	}

	public void destory() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
