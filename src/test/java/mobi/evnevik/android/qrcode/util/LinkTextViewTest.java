/*
 * Checks that a tap on a link in a LinkTextView, whose click starts an activity no installed app
 * can handle, is swallowed instead of crashing, with onTouchEvent returning false.
 */
package mobi.evnevik.android.qrcode.util;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LinkTextViewTest {

	@Test
	public void tappingALinkThatNoAppOpensDoesNotCrash() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		// With activity checking on, Robolectric throws ActivityNotFoundException for an intent no
		// activity resolves, as a device without the store app would.
		shadowOf(activity.getApplication()).checkActivities(true);
		LinkTextView view = new LinkTextView(activity);
		SpannableString text = new SpannableString("get the app");
		text.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				widget.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=x")));
			}
		}, 0, text.length(), 0);
		view.setText(text);
		view.setMovementMethod(LinkMovementMethod.getInstance());
		// Measuring and laying out builds the text layout, so the touch at (5,5) falls on the
		// clickable span.
		view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 400, 100);
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// The ACTION_UP after the ACTION_DOWN fires the span's click; the test fails if the
		// exception escapes.
		assertFalse(view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0)));
	}
}
