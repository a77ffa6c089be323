/*
 * Result screen for a scanned SMS. On each resume it shows the scanned text. Its jump button opens
 * a messaging composer to the first parsed number, with the body prefilled.
 */
package mobi.evnevik.android.qrcode.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.client.result.SMSParsedResult;

import mobi.evnevik.android.qrcode.CaptureActivityPortrait;
import mobi.evnevik.android.qrcode.R;

/**
 * Shows a scanned SMS and offers writing it, copy and favourite.
 */
public class result_smsActivity extends ResultScreenActivity {

	private TextView sms;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms);
		setupViews();
	}

	private void setupViews() {
		sms = (TextView) findViewById(R.id.sms);
		findViewById(R.id.jump).setOnClickListener(this);
		setupCommonViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		sms.setText(content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jump:
			SMSParsedResult smsResult = (SMSParsedResult) CaptureActivityPortrait.result_P;
			// smsto: addresses only the first of the parsed numbers, even when the scan lists
			// several.
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + smsResult.getNumbers()[0]));
			// The body goes in the "sms_body" extra and is left out when it is null or empty.
			putExtra(intent, "sms_body", smsResult.getBody());
			launchIntent(intent);
			break;
		default:
			super.onClick(v);
		}
	}
}
