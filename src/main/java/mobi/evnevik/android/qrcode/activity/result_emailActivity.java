/*
 * Result screen for a scanned email. On each resume it shows the scanned text. Its write button
 * opens a composer addressed to the first parsed recipient, with the subject and body prefilled
 * when they are present.
 */
package mobi.evnevik.android.qrcode.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.client.result.EmailAddressParsedResult;

import mobi.evnevik.android.qrcode.CaptureActivityPortrait;
import mobi.evnevik.android.qrcode.R;

/**
 * Shows a scanned email and offers writing it, copy and favourite.
 */
public class result_emailActivity extends ResultScreenActivity {

	private TextView email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.email);
		setupViews();
	}

	private void setupViews() {
		email = (TextView) findViewById(R.id.email);
		findViewById(R.id.imail_jump).setOnClickListener(this);
		setupCommonViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		email.setText(content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imail_jump:
			EmailAddressParsedResult emailResult = (EmailAddressParsedResult) CaptureActivityPortrait.result_P;
			// ACTION_SENDTO with a mailto: URI offers only apps that handle email addresses, and
			// only the first of the recipients is addressed.
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + emailResult.getTos()[0]));
			// A null or empty subject or body is left out rather than sent as an empty extra.
			putExtra(intent, Intent.EXTRA_SUBJECT, emailResult.getSubject());
			putExtra(intent, Intent.EXTRA_TEXT, emailResult.getBody());
			launchIntent(intent);
			break;
		default:
			super.onClick(v);
		}
	}
}
