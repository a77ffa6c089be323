package mobi.evnevik.android.qrcode.util;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkTextView extends TextView {
	/**
	 * Only the one-argument constructor sets this, so it is null when the view is inflated from
	 * XML.
	 */
	private Context context;

	public LinkTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public LinkTextView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * If the superclass handler throws, the error is logged and the event counts as not handled.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		boolean ret;
		try {
			ret = super.onTouchEvent(event);
		} catch (Exception e) {
			Log.e("LinkTextView", "Error", e);
			ret = false;
		}

		return ret;
	}
}
