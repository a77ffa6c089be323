/*
 * Result screen for a scanned calendar event. On each resume it shows the scanned text that the
 * base class read. Its add button builds a calendar insert intent from the parsed event that
 * CaptureActivityPortrait holds statically. Other clicks, copy and the star, go to the base class.
 */
package mobi.evnevik.android.qrcode.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.client.result.CalendarParsedResult;

import mobi.evnevik.android.qrcode.CaptureActivityPortrait;
import mobi.evnevik.android.qrcode.R;

/**
 * Shows a scanned calendar event and offers adding it to the calendar, copy and favourite.
 */
public class Result_calendarActivity extends ResultScreenActivity {

	private TextView result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result_calendar);
		// This must follow setContentView, because it and setupCommonViews look up views of this
		// layout.
		setupViews();
	}

	private void setupViews() {
		result = (TextView) findViewById(R.id.result);
		findViewById(R.id.jump).setOnClickListener(this);
		setupCommonViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		result.setText(content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jump:
			// The cast relies on the last scan being a calendar event; CaptureActivityPortrait
			// routes CALENDAR results to this screen.
			CalendarParsedResult calendarResult = (CalendarParsedResult) CaptureActivityPortrait.result_P;
			Intent intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI);
			// putExtra leaves out a null or empty summary, location or description. The begin time
			// is always put.
			putExtra(intent, CalendarContract.Events.TITLE, calendarResult.getSummary());
			intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, calendarResult.getStartTimestamp());
			// zxing gives -1 for an event without an end.
			if (calendarResult.getEndTimestamp() >= 0) {
				intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, calendarResult.getEndTimestamp());
			}
			putExtra(intent, CalendarContract.Events.EVENT_LOCATION, calendarResult.getLocation());
			putExtra(intent, CalendarContract.Events.DESCRIPTION, calendarResult.getDescription());
			launchIntent(intent);
			break;
		default:
			super.onClick(v);
		}
	}
}
